// Stand-in for Realm's RealmConfiguration: file name, schema version and migration.
package io.realm;

public class RealmConfiguration {

    final String name = "default.realm";
    long schemaVersion;
    RealmMigration migration;

    public static class Builder {
        private final RealmConfiguration config = new RealmConfiguration();

        public Builder schemaVersion(long schemaVersion) {
            config.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            config.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            // Returns the same mutable object on every call, while Realm builds a new immutable
            // configuration.
            return config;
        }
    }
}
