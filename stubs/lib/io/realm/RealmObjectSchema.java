// Stand-in for Realm's RealmObjectSchema: records field names added by a migration, for chaining.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    /**
     * The attributes are ignored and any field type is accepted here; real Realm rejects
     * unsupported field types and applies the attributes.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        record(fieldName, fieldType);
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        record(fieldName, objectSchema == null ? null : objectSchema.className);
        return this;
    }

    private void record(String fieldName, Object type) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("A field name is required in " + className);
        }
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in " + className + ": " + fieldName);
        }
        fields.put(fieldName, type);
    }
}
