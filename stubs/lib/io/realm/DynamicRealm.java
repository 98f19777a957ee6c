// Stand-in for Realm's DynamicRealm: only hands a migration its schema to record names in.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    public DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
