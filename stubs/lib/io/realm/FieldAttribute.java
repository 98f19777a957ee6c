// Stand-in for Realm's FieldAttribute: schema flags named by migrations; nothing reads them.
package io.realm;

public enum FieldAttribute {
    REQUIRED,
    PRIMARY_KEY,
    INDEXED
}
