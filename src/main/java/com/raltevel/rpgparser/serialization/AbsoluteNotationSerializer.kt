/*
 * Writes an AbsoluteNotation as a flat JSON object holding its runtime class's canonical name
 * under "type" plus its fromPosition and toPosition numbers, which SubfieldLengthDeserializer
 * reads back because "fromPosition" is present.
 */
package com.raltevel.rpgparser.serialization

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.raltevel.rpgparser.model.AbsoluteNotation
import java.lang.reflect.Type

class AbsoluteNotationSerializer : JsonSerializer<AbsoluteNotation> {

    override fun serialize(src: AbsoluteNotation?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val result = JsonObject()
        result.add("type", JsonPrimitive(src!!.javaClass.canonicalName))
        result.add("fromPosition", JsonPrimitive(src.fromPosition))
        result.add("toPosition", JsonPrimitive(src.toPosition))
        return result
    }
}
