/*
 * Writes a LengthNotation as a JSON object with its canonical class name under "type" and its
 * length, and SubfieldLengthDeserializer uses the "length" key to rebuild the LengthNotation.
 */
package com.raltevel.rpgparser.serialization

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.raltevel.rpgparser.model.LengthNotation
import java.lang.reflect.Type

class LengthNotationSerializer : JsonSerializer<LengthNotation> {

    override fun serialize(src: LengthNotation?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val result = JsonObject()
        result.add("type", JsonPrimitive(src!!.javaClass.canonicalName))
        result.add("length", JsonPrimitive(src.length))
        return result
    }
}
