// Stand-in for Realm's RealmMigration: the in-memory store is always new, so it is never called.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
