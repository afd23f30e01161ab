// Stands in for Realm Java's io.realm.RealmObject (Realm is not served; see Realm.java). An object
// is managed while it sits in a Realm store; unmanaged objects are plain Java objects.
package io.realm;

public abstract class RealmObject {
    /** The store holding this object, or null while unmanaged (or after deletion). */
    transient Realm.Store realm$store;
}
