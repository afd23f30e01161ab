// Stands in for io.realm.o1, the proxy interface Realm's annotation processor generates for
// app.chat.model.UserProfile (minified name kept; Realm is not served, see Realm.java):
// the accessors the model overrides.
package io.realm;

public interface o1 {
    Integer a();
    void b(Integer userId);
    String V2();
    void G1(String photo);
    String d();
    void c(String username);
    String K0();
    void Z2(String fullname);
    Integer J0();
    void Q0(Integer isVerified);
    String k1();
    void M1(String coverPhoto);
    Integer z2();
    void u2(Integer accountPrivacy);
    String T2();
    void t2(String birthdate);
    String q();
    void g(String gender);
    Integer T();
    void D0(Integer professionId);
    String W0();
    void f2(String bio);
    String h();
    void n(String location);
    String j();
    void i1(String status);
    String l();
    void o(String code);
    String p();
    void f(String number);
    String D();
    void Q(String email);
}
