// Stands in for io.realm.w1, the proxy interface Realm's annotation processor generates for
// app.chat.model.ChatMessage (minified name kept; Realm is not served, see Realm.java):
// the accessors the model overrides.
package io.realm;

public interface w1 {
    Integer v();
    void y(Integer chatId);
    String A();
    void z(String createdDate);
    Integer a();
    void b(Integer id);
    Integer s0();
    void v2(Integer isDelete);
    Integer j0();
    void a2(Integer isRead);
    Integer d2();
    void H2(Integer isReceived);
    Integer J2();
    void O2(Integer isSaved);
    Integer i0();
    void c2(Integer isSend);
    String O1();
    void J1(String messageContent);
    String w1();
    void S0(String messageText);
    Integer e1();
    void A0(Integer messageType);
    Integer t1();
    void p0(Integer receiverId);
    String e0();
    void m0(String receiverReadTime);
    String Y2();
    void V(String receiverTime);
    Integer E0();
    void C1(Integer senderId);
    String z1();
    void g1(String senderTime);
    void S2(boolean dirty);
    boolean R2();
    String a0();
    void Z0(String systemTime);
    Integer e();
    void k(Integer type);
    Integer C0();
    void U0(Integer user1Saved);
    Integer U();
    void n2(Integer user1Viewed);
    Integer E2();
    void Y1(Integer user2Saved);
    Integer O0();
    void D1(Integer user2Viewed);
    String L0();
    void W2(String uuid);
    boolean i2();
    void s2(boolean pending);
}
