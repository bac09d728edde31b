/*
 * Writes ImpliedLength as a JSON object carrying only its canonical class name under "type";
 * SubfieldLengthDeserializer maps any "type" value not ending in "UnspecifiedLength" back to
 * ImpliedLength.
 */
package com.raltevel.rpgparser.serialization

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.raltevel.rpgparser.model.ImpliedLength
import java.lang.reflect.Type

class ImpliedLengthSerializer : JsonSerializer<ImpliedLength> {

    override fun serialize(src: ImpliedLength?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val result = JsonObject()
        result.add("type", JsonPrimitive(src!!.javaClass.canonicalName))
        return result
    }
}
