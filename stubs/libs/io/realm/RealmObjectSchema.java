// Stand-in for Realm's RealmObjectSchema; a new field is simply absent (null) in stored objects.
package io.realm;

public class RealmObjectSchema {

    RealmObjectSchema() {
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // The field and attributes are ignored, while Realm adds the field to the schema.
        return this;
    }
}
