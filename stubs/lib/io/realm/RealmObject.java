// Stand-in for Realm's RealmObject: base class of the app's models. Its own fields are transient,
// so Gson and the store's copies skip them. An object from findFirstAsync() is live: it is filled on
// the main looper once loaded and refilled whenever a commit changes the row it matches.
package io.realm;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RealmObject implements RealmModel {
    private transient volatile boolean loading;
    private transient volatile RealmQuery<?> liveQuery;
    private transient volatile CopyOnWriteArrayList<RealmChangeListener<?>> changeListeners;

    public RealmObject() {
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners().addIfAbsent(listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners().remove(listener);
    }

    /** False only for a findFirstAsync() object whose query has not run yet. */
    public final boolean isLoaded() {
        return !loading;
    }

    private synchronized CopyOnWriteArrayList<RealmChangeListener<?>> listeners() {
        if (changeListeners == null) {
            changeListeners = new CopyOnWriteArrayList<>();
        }
        return changeListeners;
    }

    final void startAsync(RealmQuery<?> query) {
        liveQuery = query;
        loading = true;
    }

    /** Runs on the main looper: refills this object from its query's first match, if that changed. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    final void refreshFromQuery() {
        RealmQuery<?> query = liveQuery;
        if (query == null) {
            return;
        }
        boolean firstLoad = loading;
        synchronized (InMemoryStore.LOCK) {
            Object row = query.findFirst();
            loading = false;
            if (row == null || (!firstLoad && InMemoryStore.sameValues(row, this))) {
                return;
            }
            InMemoryStore.copyInto(row, this);
        }
        for (RealmChangeListener listener : listeners()) {
            listener.onChange(this);
        }
    }
}
