/*
 * Rebuilds a SubfieldLength from JSON by testing which keys an object carries, reversing the four
 * serializers in this package. A null element throws at json!!, and a non-object element or a
 * keyless object falls back to UnspecifiedLength.
 */
package com.raltevel.rpgparser.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.raltevel.rpgparser.model.AbsoluteNotation
import com.raltevel.rpgparser.model.ImpliedLength
import com.raltevel.rpgparser.model.LengthNotation
import com.raltevel.rpgparser.model.SubfieldLength
import com.raltevel.rpgparser.model.UnspecifiedLength
import java.lang.reflect.Type

class SubfieldLengthDeserializer : JsonDeserializer<SubfieldLength?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SubfieldLength {
        if (json!!.isJsonObject) {
            val jo = json as JsonObject
            // Order matters here: an object with both "fromPosition" and "length" becomes
            // AbsoluteNotation, which also needs "toPosition".
            if (jo.has("fromPosition")) {
                return AbsoluteNotation(jo.get("fromPosition").asInt, jo.get("toPosition").asInt)
            } else if (jo.has("length")) {
                return LengthNotation(jo.get("length").asInt)
            } else if (jo.has("type")) {
                val type = jo.get("type").asString
                // The suffix check matches the canonical name that UnspecifiedLengthSerializer
                // writes; any other "type" value, including ImpliedLength's name, becomes
                // ImpliedLength.
                return if (type.endsWith("UnspecifiedLength")) {
                    UnspecifiedLength
                } else {
                    ImpliedLength
                }
            } else {
                return UnspecifiedLength
            }
        } else {
            return UnspecifiedLength
        }
    }
}
