/*
 * Rebuilds a FieldLocation from a JSON object, choosing MultiPosition when a "toPosition" key is
 * present and SinglePosition otherwise.
 */
package com.raltevel.rpgparser.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.raltevel.rpgparser.model.FieldLocation
import com.raltevel.rpgparser.model.MultiPosition
import com.raltevel.rpgparser.model.SinglePosition
import java.lang.reflect.Type

class FieldLocationDeserializer : JsonDeserializer<FieldLocation> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FieldLocation {
        require(json is JsonObject)
        // For example, {"fromPosition":1,"toPosition":10} gives MultiPosition(1, 10) and
        // {"fromToPosition":5} gives SinglePosition(5); the single form reads a different key, so
        // "fromToPosition" must be present.
        return if (json.has("toPosition"))
            MultiPosition(json.get("fromPosition").asInt, json.get("toPosition").asInt)
        else
            SinglePosition(json.get("fromToPosition").asInt)
    }

}
