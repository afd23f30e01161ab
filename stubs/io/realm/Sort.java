// Stands in for Realm Java's io.realm.Sort (Realm is not served; see Realm.java).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
