// Stands in for io.realm.Realm from Realm Java 4.x. The registry serves only Realm 10 (no findAllSorted,
// Android-only native library, Gradle bytecode transformer), so this is a small in-memory store:
// the stored instance is the "managed" object, so field writes on a queried object persist.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide object store keyed by class and primary key.
 */
public class Realm {

    private static final Map<Class<?>, LinkedHashMap<Object, RealmObject>> store = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Does nothing here. In the library, init loads the native code and sets the default
     * configuration, and getDefaultInstance throws until it has run.
     */
    public static void init(Context context) {
    }

    /**
     * A new instance on every call; the library keeps one instance per thread and counts the opens
     * until close.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /**
     * Runs the transaction; when it throws, every stored object and field is put back as it was
     * and the exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
            Map<RealmObject, Object[]> values = new HashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> table : store.entrySet()) {
                tables.put(table.getKey(), new LinkedHashMap<>(table.getValue()));
                for (RealmObject object : table.getValue().values()) {
                    values.put(object, snapshot(object));
                }
            }
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                store.clear();
                store.putAll(tables);
                for (Map.Entry<RealmObject, Object[]> value : values.entrySet()) {
                    restore(value.getKey(), value.getValue());
                }
                throw e;
            }
        }
    }

    /**
     * Copies the object's fields into the stored object with the same primary key (a new one when
     * none) and returns the stored object; the argument stays detached.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (store) {
            // There is no check for an open write transaction; the library throws
            // IllegalStateException when this runs outside one.
            Object key = read(object, primaryKey(object.getClass()).getName());
            LinkedHashMap<Object, RealmObject> table = store.computeIfAbsent(object.getClass(), c -> new LinkedHashMap<>());
            E stored = (E) table.get(key);
            if (stored == null) {
                stored = newInstance(object);
                table.put(key, stored);
            }
            if (stored != object) {
                restore(stored, snapshot(object));
            }
            return stored;
        }
    }

    /**
     * Detached copies: changing them does not change the store.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        // Any object is copied here; the library throws IllegalArgumentException for an object
        // that is not managed.
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            E copy = newInstance(object);
            restore(copy, snapshot(object));
            copies.add(copy);
        }
        return copies;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Does nothing here; in the library, the last close on a thread releases the instance's
     * resources.
     */
    public void close() {
    }

    /**
     * Tests only: empties the store.
     */
    public static void reset() {
        synchronized (store) {
            store.clear();
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> all(Class<E> clazz) {
        synchronized (store) {
            LinkedHashMap<Object, RealmObject> table = store.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((java.util.Collection<E>) table.values());
        }
    }

    static void delete(RealmObject object) {
        synchronized (store) {
            LinkedHashMap<Object, RealmObject> table = store.get(object.getClass());
            if (table != null) {
                table.remove(read(object, primaryKey(object.getClass()).getName()));
            }
        }
    }

    static Object read(RealmObject object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey");
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object[] snapshot(RealmObject object) {
        List<Field> fields = fields(object.getClass());
        Object[] values = new Object[fields.size()];
        try {
            for (int i = 0; i < values.length; i++) {
                values[i] = fields.get(i).get(object);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void restore(RealmObject object, Object[] values) {
        List<Field> fields = fields(object.getClass());
        try {
            for (int i = 0; i < values.length; i++) {
                fields.get(i).set(object, values[i]);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E newInstance(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return (E) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
