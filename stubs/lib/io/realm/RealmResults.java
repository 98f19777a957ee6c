// Stand-in for Realm's RealmResults: a read-only list of the stored objects matching a query. It is
// live: after every committed transaction it re-runs its query on the main looper and calls its
// change listeners. Async results start empty and not loaded, and are filled the same way.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final Field sortField;
    private final CopyOnWriteArrayList<RealmChangeListener<RealmResults<E>>> listeners =
            new CopyOnWriteArrayList<>();
    private volatile List<E> rows = Collections.emptyList();
    private volatile boolean loaded;

    RealmResults(RealmQuery<E> query, Field sortField) {
        this.query = query;
        this.sortField = sortField;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Iterates over the rows as they were when iteration began. */
    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(rows).iterator();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.addIfAbsent(listener);
        InMemoryStore.setListened(this, true);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            InMemoryStore.setListened(this, false);
        }
    }

    /** Deletes these rows from the store; meant to be called inside a transaction. */
    public boolean deleteAllFromRealm() {
        List<E> gone = rows;
        rows = Collections.emptyList();
        return InMemoryStore.deleteRows(gone);
    }

    void load() {
        rows = Collections.unmodifiableList(query.select(sortField));
        loaded = true;
    }

    /** Main looper only: reload and notify. */
    void refresh() {
        load();
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
