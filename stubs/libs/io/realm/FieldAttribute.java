// Stand-in for Realm's FieldAttribute (only the type is used).
package io.realm;

/**
 * No constants here, while Realm defines INDEXED, PRIMARY_KEY and REQUIRED.
 */
public enum FieldAttribute {
}
