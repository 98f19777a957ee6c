// Stand-in for Realm's RealmModel: marker interface for classes kept in the in-memory store.
package io.realm;

public interface RealmModel {
}
