// Stands in for io.realm.q1, the proxy interface Realm's annotation processor generates for
// app.chat.model.ChatSession (minified name kept; Realm is not served, see Realm.java):
// the accessors the model overrides.
package io.realm;

import app.chat.model.UserProfile;

public interface q1 {
    Boolean F2();
    void X1(Boolean blockedByYou);
    UserProfile n1();
    void l2(UserProfile userInformation);
    Boolean M0();
    void e2(Boolean blocked);
    Boolean t();
    void d1(Boolean reported);
    Integer h0();
    void P0(Integer rateAvg);
    Integer N1();
    void K1(Integer followingByYou);
    Integer o1();
    void B2(Integer followByUser);
    boolean Z1();
    void y0(boolean ownProfile);
    boolean w();
    void O(boolean localFlag);
}
