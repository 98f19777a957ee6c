/*
 * Converts between a RealmList of RealmString wrappers and a plain JSON array of strings, in both
 * directions, for Gson.
 */
package org.ralnonor.hackthenorth.util

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import io.realm.RealmList
import org.ralnonor.hackthenorth.model.RealmString
import java.lang.reflect.Type

class RealmStringListConverter : JsonSerializer<RealmList<RealmString>>, JsonDeserializer<RealmList<RealmString>> {

    override fun serialize(src: RealmList<RealmString>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonArray = JsonArray()
        // Each element is written as its wrapped value, so a list holding "a" and "b" becomes
        // ["a","b"].
        src.forEach { jsonArray.add(context.serialize(it.value)) }
        return jsonArray
    }

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): RealmList<RealmString> {
        val realmStrings = RealmList<RealmString>()
        // asJsonArray fails if the JSON is not an array. Each element is read as a String and
        // wrapped in a new RealmString.
        json.asJsonArray.forEach {
            val s: String = context.deserialize<String>(it, String::class.java)
            realmStrings.add(RealmString(s))
        }
        return realmStrings
    }
}
