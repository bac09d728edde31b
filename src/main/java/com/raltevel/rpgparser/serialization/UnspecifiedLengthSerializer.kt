/*
 * Writes UnspecifiedLength as a JSON object with only its canonical class name under "type", which
 * SubfieldLengthDeserializer recognises by the "UnspecifiedLength" suffix; a null source throws at
 * src!!.
 */
package com.raltevel.rpgparser.serialization

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.raltevel.rpgparser.model.UnspecifiedLength
import java.lang.reflect.Type

class UnspecifiedLengthSerializer : JsonSerializer<UnspecifiedLength> {

    override fun serialize(src: UnspecifiedLength?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val result = JsonObject()
        result.add("type", JsonPrimitive(src!!.javaClass.canonicalName))
        return result
    }
}
