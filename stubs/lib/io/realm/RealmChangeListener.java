// Stand-in for Realm's RealmChangeListener: called on the main looper when a live result changes.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
