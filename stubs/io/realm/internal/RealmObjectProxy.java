// Stands in for Realm Java's io.realm.internal.RealmObjectProxy: the interface Realm's generated
// proxies implement. The in-memory stand-in makes no proxies, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
