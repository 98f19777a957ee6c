// Stand-in for Realm's storage engine: one in-memory table per model class, guarded by one lock,
// plus the reflection that copies and compares model objects and the registry of live results that
// are refreshed on the main looper after every commit. Not a Realm API; package-private.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class InMemoryStore {
    static final Object LOCK = new Object();

    private static final Map<Class<?>, List<RealmModel>> TABLES = new HashMap<>();
    private static final List<WeakReference<RealmResults<?>>> LIVE_RESULTS = new ArrayList<>();
    private static final List<WeakReference<RealmObject>> LIVE_OBJECTS = new ArrayList<>();
    /** Results with change listeners are held strongly until their last listener is removed. */
    private static final Set<RealmResults<?>> LISTENED =
            Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Field[]> PRIMARY_KEYS = new ConcurrentHashMap<>();

    private InMemoryStore() {
    }

    /**
     * Rows live only in memory, so a new process, or any reset from Realm.init, starts empty,
     * whereas Realm reopens the rows saved in its file.
     */
    static void reset() {
        synchronized (LOCK) {
            TABLES.clear();
            LIVE_RESULTS.clear();
            LIVE_OBJECTS.clear();
            LISTENED.clear();
        }
    }

    // ---- tables (callers that write hold LOCK through Realm's transaction) ----

    static List<RealmModel> rows(Class<?> clazz) {
        synchronized (LOCK) {
            List<RealmModel> rows = TABLES.get(clazz);
            return rows == null ? Collections.<RealmModel>emptyList() : new ArrayList<>(rows);
        }
    }

    /**
     * The copy holds the row lists but not the rows themselves. A restore therefore brings back
     * rows that were deleted or replaced, but it keeps any field changes made directly on a stored
     * row. Realm's rollback undoes those changes too.
     */
    static Map<Class<?>, List<RealmModel>> snapshot() {
        synchronized (LOCK) {
            Map<Class<?>, List<RealmModel>> copy = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> e : TABLES.entrySet()) {
                copy.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
            return copy;
        }
    }

    static void restore(Map<Class<?>, List<RealmModel>> snapshot) {
        synchronized (LOCK) {
            TABLES.clear();
            TABLES.putAll(snapshot);
        }
    }

    /** Stores a detached copy, replacing the row with the same primary key if the class has one. */
    static void upsert(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        RealmModel copy = deepCopy(object);
        Class<?> clazz = copy.getClass();
        synchronized (LOCK) {
            List<RealmModel> rows = TABLES.get(clazz);
            if (rows == null) {
                rows = new ArrayList<>();
                TABLES.put(clazz, rows);
            }
            Field key = primaryKey(clazz);
            if (key != null) {
                Object id = read(key, copy);
                for (int i = 0; i < rows.size(); i++) {
                    if (Objects.equals(read(key, rows.get(i)), id)) {
                        rows.set(i, copy);
                        return;
                    }
                }
            }
            rows.add(copy);
        }
    }

    static void deleteAll(Class<?> clazz) {
        synchronized (LOCK) {
            TABLES.remove(clazz);
        }
    }

    /** Removes exactly these stored instances (by identity). */
    static boolean deleteRows(Collection<?> objects) {
        boolean removed = false;
        synchronized (LOCK) {
            for (Object object : objects) {
                List<RealmModel> rows = object == null ? null : TABLES.get(object.getClass());
                if (rows == null) {
                    continue;
                }
                for (Iterator<RealmModel> it = rows.iterator(); it.hasNext(); ) {
                    if (it.next() == object) {
                        it.remove();
                        removed = true;
                        break;
                    }
                }
            }
        }
        return removed;
    }

    // ---- live results ----

    static void register(RealmResults<?> results) {
        synchronized (LOCK) {
            LIVE_RESULTS.add(new WeakReference<RealmResults<?>>(results));
        }
    }

    static void register(RealmObject object) {
        synchronized (LOCK) {
            LIVE_OBJECTS.add(new WeakReference<>(object));
        }
    }

    /**
     * Realm itself keeps no such strong reference: results held only by their listener can be
     * collected there and stop notifying, while here they stay reachable until setListened(false).
     */
    static void setListened(RealmResults<?> results, boolean listened) {
        synchronized (LOCK) {
            if (listened) {
                LISTENED.add(results);
            } else {
                LISTENED.remove(results);
            }
        }
    }

    /** After a commit: every live result re-runs its query on the main looper and notifies. */
    static void afterCommit() {
        final List<RealmResults<?>> results;
        final List<RealmObject> objects;
        synchronized (LOCK) {
            results = alive(LIVE_RESULTS);
            objects = alive(LIVE_OBJECTS);
        }
        if (results.isEmpty() && objects.isEmpty()) {
            return;
        }
        // Every live result and object is refreshed on the main looper, whichever thread created
        // it or committed the change; Realm notifies each one on the looper of its own thread.
        postToMain(new Runnable() {
            @Override
            public void run() {
                for (RealmResults<?> r : results) {
                    r.refresh();
                }
                for (RealmObject o : objects) {
                    o.refreshFromQuery();
                }
            }
        });
    }

    /** The referents still reachable; cleared references are dropped from the list. Caller holds LOCK. */
    private static <T> List<T> alive(List<WeakReference<T>> references) {
        List<T> alive = new ArrayList<>();
        for (Iterator<WeakReference<T>> it = references.iterator(); it.hasNext(); ) {
            T referent = it.next().get();
            if (referent == null) {
                it.remove();
            } else {
                alive.add(referent);
            }
        }
        return alive;
    }

    /** Posts to the main looper; runs at once where there is none (plain JVM, no Android). */
    static void postToMain(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }

    // ---- reflection ----

    /** Non-static, non-transient fields of the class and its superclasses below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> cached = FIELDS.get(clazz);
        if (cached != null) {
            return cached;
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        fields = Collections.unmodifiableList(fields);
        FIELDS.put(clazz, fields);
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name '" + name + "' for " + clazz.getSimpleName());
    }

    static Field primaryKey(Class<?> clazz) {
        Field[] key = PRIMARY_KEYS.get(clazz);
        if (key == null) {
            key = new Field[1];
            for (Field f : fields(clazz)) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    key[0] = f;
                    break;
                }
            }
            PRIMARY_KEYS.put(clazz, key);
        }
        return key[0];
    }

    static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read " + field, e);
        }
    }

    static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T deepCopy(T source) {
        if (source == null) {
            return null;
        }
        T copy = newInstance((Class<T>) source.getClass());
        copyInto(source, copy);
        return copy;
    }

    /** Sets each field of target to a deep copy of the same field of source (same class). */
    static void copyInto(Object source, Object target) {
        try {
            for (Field f : fields(source.getClass())) {
                f.set(target, copyValue(f.get(source)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot copy " + source.getClass().getName(), e);
        }
    }

    private static Object copyValue(Object value) {
        if (value instanceof RealmModel) {
            return deepCopy(value);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copyValue(element));
            }
            return list;
        }
        return value;
    }

    /** Field-by-field comparison, descending into models and lists. */
    static boolean sameValues(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof RealmModel) {
            if (a.getClass() != b.getClass()) {
                return false;
            }
            for (Field f : fields(a.getClass())) {
                if (!sameValues(read(f, a), read(f, b))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof List && b instanceof List) {
            List<?> la = (List<?>) a;
            List<?> lb = (List<?>) b;
            if (la.size() != lb.size()) {
                return false;
            }
            for (int i = 0; i < la.size(); i++) {
                if (!sameValues(la.get(i), lb.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return a.equals(b);
    }

    /** equalTo semantics: numbers compare by value whatever their boxed type. */
    static boolean matches(Object fieldValue, Object wanted) {
        if (fieldValue instanceof Number && wanted instanceof Number) {
            Number x = (Number) fieldValue;
            Number y = (Number) wanted;
            if (x instanceof Double || x instanceof Float || y instanceof Double || y instanceof Float) {
                return x.doubleValue() == y.doubleValue();
            }
            return x.longValue() == y.longValue();
        }
        return Objects.equals(fieldValue, wanted);
    }
}
