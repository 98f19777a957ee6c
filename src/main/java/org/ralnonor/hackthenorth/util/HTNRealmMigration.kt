/*
 * Upgrades the Realm schema. Starting from version 0, it adds the PostScanBodyFields and
 * PostScanBody classes; any other starting version passes through unchanged.
 */
package org.ralnonor.hackthenorth.util

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

class HTNRealmMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        if (oldVersion == 0L) {
            // Created first because PostScanBody links to it as its fields object.
            val fields = realm.schema.create("PostScanBodyFields")
                    .addField("activitySlug", String::class.java, FieldAttribute.REQUIRED)
                    .addField("userId", Int::class.javaPrimitiveType, FieldAttribute.REQUIRED)

            realm.schema.create("PostScanBody")
                    .addField("name", String::class.java, FieldAttribute.REQUIRED)
                    .addRealmObjectField("fields", fields)
        }
    }
}
