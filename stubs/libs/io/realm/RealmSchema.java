// Stand-in for Realm's RealmSchema; objects are stored by field name, so the schema holds nothing.
package io.realm;

public class RealmSchema {

    RealmSchema() {
    }

    public RealmObjectSchema get(String className) {
        // Never null, while Realm returns null for an unknown class.
        return new RealmObjectSchema();
    }
}
