// Stands in for io.realm.s1, the proxy interface Realm's annotation processor generates for
// app.chat.model.PostStats (minified name kept; Realm is not served, see Realm.java):
// the accessors the model overrides.
package io.realm;

public interface s1 {
    Integer C();
    void F(Integer postId);
    Integer N0();
    void q1(Integer bookMarks);
    Integer b0();
    void v0(Integer isLike);
    Integer q0();
    void N2(Integer comment);
    Integer S1();
    void h1(Integer likes);
    Integer u1();
    void U2(Integer views);
    Integer t();
    void I1(Integer reported);
}
