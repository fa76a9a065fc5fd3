// Stands in for io.realm.Sort from Realm Java 4.x (not served; see stubs/io/realm/Realm.java).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
