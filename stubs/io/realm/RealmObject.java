// Stands in for io.realm.RealmObject from Realm Java 4.x (not served; see stubs/io/realm/Realm.java).
package io.realm;

/**
 * Base of stored model classes. An object returned by a query is the stored one, so field writes
 * on it persist.
 */
public abstract class RealmObject {

    /**
     * Removes the stored object with this object's primary key.
     */
    public void deleteFromRealm() {
        // No transaction check; the library throws outside a write transaction.
        Realm.delete(this);
    }
}
