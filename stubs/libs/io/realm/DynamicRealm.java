// Stand-in for Realm's DynamicRealm, handed to a migration.
package io.realm;

public class DynamicRealm {

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        // Each call makes a new empty schema, not one tied to the file as in Realm.
        return new RealmSchema();
    }
}
