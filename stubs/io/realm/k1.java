// Stands in for io.realm.k1, the proxy interface Realm's annotation processor generates for
// app.chat.model.PostMedia (minified name kept; Realm is not served, see Realm.java):
// the accessors the model overrides.
package io.realm;

public interface k1 {
    Integer a();
    void b(Integer mediaId);
    String M2();
    void W(String filePath);
    String w2();
    void W1(String fileType);
    String L2();
    void k2(String fileDescription);
    String h();
    void n(String location);
    String u();
    void L(String latitude);
    String M();
    void B(String longitude);
    String c0();
    void a3(String resolution);
    String F1();
    void S(String extension);
    String P();
    void H(String mentionUserId);
    String V0();
    void y1(String width);
    String u0();
    void X2(String height);
    String J();
    void v1(String ratio);
    String X0();
    void x2(String fileCoverImage);
    Integer C();
    void F(Integer postId);
}
