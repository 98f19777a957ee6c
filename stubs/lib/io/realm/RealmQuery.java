// Stand-in for Realm's RealmQuery: equality filters on model fields (read by reflection; names are
// the Java field names, i.e. the Kotlin property names) over the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    /**
     * No query is tied to the thread that made it; real Realm throws IllegalStateException when a
     * query is used from another thread.
     */
    RealmQuery(Class<E> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("A model class is required");
        }
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(InMemoryStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(copy(), null);
        results.load();
        InMemoryStore.register(results);
        return results;
    }

    public RealmResults<E> findAllAsync() {
        return async(null);
    }

    public RealmResults<E> findAllSortedAsync(String fieldName) {
        return async(InMemoryStore.field(clazz, fieldName));
    }

    private RealmResults<E> async(Field sortField) {
        final RealmResults<E> results = new RealmResults<>(copy(), sortField);
        InMemoryStore.register(results);
        InMemoryStore.postToMain(new Runnable() {
            @Override
            public void run() {
                results.refresh();
            }
        });
        return results;
    }

    /** The first stored match itself (this store has no managed proxies), or null. */
    public E findFirst() {
        List<E> found = select(null);
        return found.isEmpty() ? null : found.get(0);
    }

    /** An empty instance at once; filled on the main looper, then again when its match changes. */
    public E findFirstAsync() {
        final E object = InMemoryStore.newInstance(clazz);
        // Models that only implement RealmModel are rejected here; real Realm also loads those
        // asynchronously, with their state read through RealmObject's static methods.
        if (!(object instanceof RealmObject)) {
            throw new IllegalStateException(clazz.getName() + " must extend RealmObject to load asynchronously");
        }
        final RealmObject live = (RealmObject) object;
        live.startAsync(copy());
        InMemoryStore.register(live);
        InMemoryStore.postToMain(new Runnable() {
            @Override
            public void run() {
                live.refreshFromQuery();
            }
        });
        return object;
    }

    private RealmQuery<E> copy() {
        RealmQuery<E> copy = new RealmQuery<>(clazz);
        copy.fields.addAll(fields);
        copy.values.addAll(values);
        return copy;
    }

    /** Runs the query against the store now; ascending by sortField if given (nulls first). */
    @SuppressWarnings("unchecked")
    List<E> select(final Field sortField) {
        List<E> found = new ArrayList<>();
        for (RealmModel row : InMemoryStore.rows(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                match = InMemoryStore.matches(InMemoryStore.read(fields.get(i), row), values.get(i));
            }
            if (match) {
                found.add((E) row);
            }
        }
        if (sortField != null) {
            Collections.sort(found, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    Object x = InMemoryStore.read(sortField, a);
                    Object y = InMemoryStore.read(sortField, b);
                    if (x == null || y == null) {
                        return x == y ? 0 : (x == null ? -1 : 1);
                    }
                    return ((Comparable<Object>) x).compareTo(y);
                }
            });
        }
        return found;
    }
}
