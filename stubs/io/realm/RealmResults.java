// Stands in for io.realm.RealmResults from Realm Java 4.x (not served; see stubs/io/realm/Realm.java).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored objects a query matched, in query order.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> items;

    RealmResults(List<E> items) {
        // A fixed copy; real RealmResults update live as the stored data changes.
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * Removes every matched object from the store; true when there was any.
     */
    public boolean deleteAllFromRealm() {
        for (E item : items) {
            Realm.delete(item);
        }
        boolean any = !items.isEmpty();
        items.clear();
        return any;
    }
}
