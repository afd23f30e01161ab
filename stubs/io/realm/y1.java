// Stands in for io.realm.y1, the proxy interface Realm's annotation processor generates for
// app.cache.SearchHistory (minified name kept; Realm is not served, see Realm.java):
// the accessors the model overrides.
package io.realm;

public interface y1 {
    void A1(int status);
    String R0();
    void X(int id);
    int a();
    void c(String description);
    String d();
    int e();
    String f1();
    int g0();
    void k0(String keyword);
    void o2(String label);
    void s1(int kind);
}
