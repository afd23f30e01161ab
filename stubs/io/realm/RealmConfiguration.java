// Stands in for Realm Java's io.realm.RealmConfiguration (Realm is not served; see Realm.java).
// The name picks the in-memory store; nothing is written to disk, so there is no schema to
// migrate and the remaining settings are only recorded.
package io.realm;

public class RealmConfiguration {
    final String name;
    final long schemaVersion;
    final boolean allowWritesOnUiThread;
    final boolean deleteRealmIfMigrationNeeded;

    RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.allowWritesOnUiThread = builder.allowWritesOnUiThread;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private String name = Realm.DEFAULT_REALM_NAME;
        private long schemaVersion;
        private boolean allowWritesOnUiThread;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            this.allowWritesOnUiThread = allowWritesOnUiThread;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
