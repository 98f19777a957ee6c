// Stand-in for Realm: an instance is a cheap handle on one process-wide in-memory store (see
// InMemoryStore). Writes go through executeTransaction, which holds the store lock, rolls back on
// an exception, and after commit refreshes every live result on the main looper.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Realm {
    private static volatile RealmConfiguration defaultConfiguration;

    private Realm() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Starts the process with an empty store. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        InMemoryStore.reset();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /** Usable from any thread; every instance sees the same store. */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        synchronized (InMemoryStore.LOCK) {
            java.util.Map<Class<?>, List<RealmModel>> before = InMemoryStore.snapshot();
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                InMemoryStore.restore(before);
                throw e;
            }
        }
        InMemoryStore.afterCommit();
    }

    public void insertOrUpdate(RealmModel object) {
        write(() -> InMemoryStore.upsert(object));
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        write(() -> {
            for (RealmModel object : objects) {
                InMemoryStore.upsert(object);
            }
        });
    }

    public void delete(Class<? extends RealmModel> clazz) {
        write(() -> InMemoryStore.deleteAll(clazz));
    }

    /** A detached deep copy: changing it leaves the store alone. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        synchronized (InMemoryStore.LOCK) {
            return InMemoryStore.deepCopy(object);
        }
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        List<E> copies = new ArrayList<>();
        synchronized (InMemoryStore.LOCK) {
            for (E object : objects) {
                copies.add(InMemoryStore.deepCopy(object));
            }
        }
        return copies;
    }

    /** Nothing to release: the shared store and its live results carry on. */
    public void close() {
    }

    /** Inside executeTransaction this joins it; outside, it is its own small transaction. */
    private void write(Runnable change) {
        if (Thread.holdsLock(InMemoryStore.LOCK)) {
            change.run();
        } else {
            executeTransaction(realm -> change.run());
        }
    }
}
