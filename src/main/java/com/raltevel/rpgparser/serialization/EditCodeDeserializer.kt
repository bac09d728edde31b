/*
 * Turns the "code" entry of a JSON object into an EditCode, choosing the subclass by whether the
 * text parses as an integer.
 */
package com.raltevel.rpgparser.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.raltevel.rpgparser.model.AlphabeticEditCode
import com.raltevel.rpgparser.model.EditCode
import com.raltevel.rpgparser.model.NumericEditCode
import java.lang.reflect.Type

class EditCodeDeserializer : JsonDeserializer<EditCode> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): EditCode {
        require(json is JsonObject)
        // For example, "3" yields NumericEditCode(3), while "X" fails toIntOrNull and yields
        // AlphabeticEditCode('X') from its first character; input that is not an object fails
        // require.
        return if (json.get("code").asString.toIntOrNull() == null)
            AlphabeticEditCode(json.get("code").asString[0])
        else
            NumericEditCode(json.get("code").asInt)
    }

}
