// Stands in for io.realm.RealmQuery from Realm Java 4.x (not served; see stubs/io/realm/Realm.java).
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Equality (and inequality) filters over one class's stored objects.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private final List<Boolean> negated = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(fieldName);
        values.add(value);
        negated.add(false);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        fields.add(fieldName);
        values.add(value);
        negated.add(false);
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        equalTo(fieldName, value);
        negated.set(negated.size() - 1, true);
        return this;
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(find());
    }

    /**
     * Stable sort on the field; nulls come first in ascending order.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        List<E> found = find();
        Comparator<E> byField = (a, b) -> {
            Comparable x = (Comparable) Realm.read(a, fieldName);
            Comparable y = (Comparable) Realm.read(b, fieldName);
            if (x == null || y == null) {
                return x == y ? 0 : (x == null ? -1 : 1);
            }
            return x.compareTo(y);
        };
        found.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        return new RealmResults<>(found);
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (E object : Realm.all(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                // A field name that does not exist throws only here, and only once a stored object
                // is read. The library rejects it at equalTo.
                match = same(Realm.read(object, fields.get(i)), values.get(i)) != negated.get(i);
            }
            if (match) {
                found.add(object);
            }
        }
        return found;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
