/*
 * Writes a MainProcedureSpecification as a JSON object holding only its runtime class's canonical
 * name under "type" and no other property; src is non-nullable, so a null source fails Kotlin's
 * parameter check.
 */
package com.raltevel.rpgparser.serialization

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.raltevel.rpgparser.model.MainProcedureSpecification
import java.lang.reflect.Type

class MainProcedureSpecificationSerializer : JsonSerializer<MainProcedureSpecification> {

    override fun serialize(src: MainProcedureSpecification, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val result = JsonObject()
        result.add("type", JsonPrimitive(src.javaClass.canonicalName))
        return result
    }
}
