// Stand-in for Realm's RealmObject, base class of stored models.
package io.realm;

/**
 * Empty here, while Realm's class adds methods such as isValid and deleteFromRealm.
 */
public abstract class RealmObject {
}
