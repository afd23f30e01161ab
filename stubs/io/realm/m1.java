// Stands in for io.realm.m1, the proxy interface Realm's annotation processor generates for
// app.chat.model.ChatPostInfo (minified name kept; Realm is not served, see Realm.java):
// the accessors the model overrides.
package io.realm;

public interface m1 {
    Integer a();
    void b(Integer postId);
    Integer x();
    void E(Integer userId);
    String j1();
    void x0(String description);
    String h();
    void n(String location);
    String u();
    void L(String latitude);
    String M();
    void B(String longitude);
    String i();
    void m(String createdAt);
    String B0();
    void y2(String postDate);
    String U1();
    void d0(String timezone);
    Integer j();
    void I(Integer status);
    Integer e();
    void k(Integer type);
    String V1();
    void H0(String title);
    String P();
    void H(String mentionUserId);
    Integer T0();
    void x1(Integer feelingId);
    Integer J();
    void A2(Integer ratio);
}
