// Stands in for io.realm.u1, the proxy interface Realm's annotation processor generates for
// app.chat.model.ChatRoom (minified name kept; Realm is not served, see Realm.java):
// the accessors the model overrides.
package io.realm;

import app.chat.model.ChatSession;

public interface u1 {
    Integer v();
    void y(Integer chatId);
    Integer I2();
    void j2(Integer roomId);
    Integer C2();
    void B1(Integer createdUser);
    String A();
    void z(String createdDate);
    Integer Z();
    void P1(Integer notificationUser1);
    Integer t0();
    void m1(Integer notificationUser2);
    Integer z0();
    void c1(Integer isRequested);
    Integer p1();
    void h2(Integer archiveUser1);
    Integer R1();
    void D2(Integer archiveUser2);
    Integer a();
    void b(Integer id);
    Integer e();
    void k(Integer type);
    ChatSession f0();
    void w0(ChatSession user);
    RealmList Y();
    Integer E1();
    void T1(Integer user1);
    Integer g2();
    void p2(Integer user2);
    void r2(RealmList messages);
    void O(boolean active);
    boolean w();
}
