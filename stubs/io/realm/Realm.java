// Stands in for Realm Java's io.realm.Realm: Realm is not served and its native core cannot run on
// a JVM. A small working replacement kept in memory for the life of the process: objects are
// stored per class in a store named by the configuration (a RealmObject is managed while it sits
// in one); one lock per store serializes write transactions; a cancelled transaction puts back the
// objects the store held when it began (field changes made on managed objects are not undone).
// Instances are cached per thread and counted like Realm's: close() releases one
// getDefaultInstance(), and the last close makes the instance unusable.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    static final String DEFAULT_REALM_NAME = "default.realm";

    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static RealmConfiguration defaultConfiguration;

    /** The objects of one Realm file, kept in memory. */
    static final class Store {
        final Map<Class<?>, List<RealmObject>> tables = new ConcurrentHashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();
        Map<Class<?>, List<RealmObject>> snapshot;

        List<RealmObject> table(Class<?> clazz) {
            return tables.computeIfAbsent(clazz, c -> new CopyOnWriteArrayList<>());
        }

        boolean inTransaction() {
            return writeLock.isHeldByCurrentThread();
        }

        void checkInTransaction() {
            if (!inTransaction()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        void delete(RealmObject object) {
            table(object.getClass()).removeIf(o -> o == object);
            object.realm$store = null;
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    private final String name;
    final Store store;
    private int openCount = 1;

    private Realm(String name, Store store) {
        this.name = name;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        String name;
        Store store;
        synchronized (Realm.class) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            name = defaultConfiguration.name;
            store = STORES.computeIfAbsent(name, n -> new Store());
        }
        Realm realm = OPEN.get().get(name);
        if (realm != null) {
            realm.openCount++;
            return realm;
        }
        realm = new Realm(name, store);
        OPEN.get().put(name, realm);
        return realm;
    }

    @Override
    public void close() {
        if (openCount > 0 && --openCount == 0) {
            if (store.inTransaction()) {
                cancelTransaction();
            }
            OPEN.get().remove(name, this);
        }
    }

    /**
     * Only the open count is checked here, so any thread may use this instance, unlike Realm,
     * which throws IllegalStateException when an instance is used from a thread other than the one
     * that opened it.
     */
    void checkOpen() {
        if (openCount == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (store.inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + name);
        }
        store.writeLock.lock();
        store.snapshot = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : store.tables.entrySet()) {
            store.snapshot.put(table.getKey(), new ArrayList<>(table.getValue()));
        }
    }

    public void commitTransaction() {
        checkOpen();
        store.checkInTransaction();
        store.snapshot = null;
        store.writeLock.unlock();
    }

    public void cancelTransaction() {
        checkOpen();
        store.checkInTransaction();
        for (List<RealmObject> table : store.tables.values()) {
            for (RealmObject object : table) {
                // Objects added during the cancelled transaction just go back to plain unmanaged
                // objects that can still be read, unlike Realm, where such objects become invalid
                // and throw IllegalStateException when accessed.
                object.realm$store = null;
            }
        }
        store.tables.clear();
        for (Map.Entry<Class<?>, List<RealmObject>> table : store.snapshot.entrySet()) {
            for (RealmObject object : table.getValue()) {
                object.realm$store = store;
            }
            store.tables.put(table.getKey(), new CopyOnWriteArrayList<>(table.getValue()));
        }
        store.snapshot = null;
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (store.inTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        if (store.inTransaction()) {
            commitTransaction();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkWrite(object);
        // Without update no primary key lookup is made, so copying an object whose @PrimaryKey
        // value is already stored adds a second object with the same key, unlike Realm, which
        // throws RealmPrimaryKeyConstraintException.
        return copy(object, store, false, new IdentityHashMap<>());
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkWrite(object);
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copy(object, store, true, new IdentityHashMap<>());
    }

    /** Detached deep copies of managed objects. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : realmObjects) {
            if (object.realm$store == null) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            copies.add(copy(object, null, false, done));
        }
        return copies;
    }

    public void deleteAll() {
        checkOpen();
        store.checkInTransaction();
        for (List<RealmObject> table : store.tables.values()) {
            for (RealmObject object : table) {
                object.realm$store = null;
            }
            table.clear();
        }
    }

    private void checkWrite(RealmObject object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkOpen();
        store.checkInTransaction();
    }

    /**
     * Copies object (and the RealmObjects and RealmLists it holds) into target, or into plain
     * unmanaged objects when target is null. With update, an object whose class has a
     * @PrimaryKey overwrites the stored one with the same key.
     */
    @SuppressWarnings("unchecked")
    static <E> E copy(E object, Store target, boolean update, Map<Object, Object> done) {
        if (target != null && ((RealmObject) object).realm$store == target) {
            return object;
        }
        Object copied = done.get(object);
        if (copied != null) {
            return (E) copied;
        }
        Class<?> clazz = object.getClass();
        Field key = update ? primaryKey(clazz) : null;
        RealmObject copy = null;
        if (key != null) {
            Object keyValue = get(key, object);
            for (RealmObject stored : target.table(clazz)) {
                if (Objects.equals(get(key, stored), keyValue)) {
                    copy = stored;
                    break;
                }
            }
        }
        boolean isNew = copy == null;
        if (isNew) {
            try {
                copy = (RealmObject) clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create an instance of " + clazz, e);
            }
        }
        done.put(object, copy);
        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = copy(value, target, update, done);
            } else if (value instanceof RealmList) {
                value = RealmList.copyOf((RealmList<?>) value, target, update, done);
            }
            try {
                field.set(copy, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (isNew && target != null) {
            copy.realm$store = target;
            target.table(clazz).add(copy);
        }
        return (E) copy;
    }

    /** The persisted fields of a model class: its own and its superclasses' below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException(String.format("Invalid query: field '%s' not found in class '%s'.",
                fieldName, clazz.getSimpleName()));
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
