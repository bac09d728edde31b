// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.model.ReferenceByName
import com.raltevel.kolasu.model.nodeProperties
import com.raltevel.kolasu.validation.Result
import java.io.File
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KVisibility
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField

/**
 * "type" holds the class name of an object, so a property named type is written under "#type".
 */
internal fun jsonKey(propertyName: String): String = if (propertyName == "type") "#type" else propertyName

/**
 * Writes a result as {"issues": [{"type", "message", "severity", "position"}], "root": node}. A node or other object
 * is {"type": canonical class name, "position" (nodes that have one), one key per property}; lists are arrays;
 * enums, strings, numbers, chars and booleans are values; a ReferenceByName is its name. A property pointing at the
 * node itself or at an ancestor is written as null. A position is {"start": {"line", "column"}, "end": {...}}.
 */
class JsonGenerator {
    private val customSerializers = mutableMapOf<KClass<*>, JsonSerializer<*>>()

    /**
     * The serializer writes the values whose runtime class is exactly the type's class.
     */
    fun registerCustomSerializer(type: KType, serializer: JsonSerializer<*>) {
        customSerializers[type.classifier as KClass<*>] = serializer
    }

    fun generateFile(result: Result<out Node>, file: File) {
        val gson = GsonBuilder().setPrettyPrinting().serializeNulls().disableHtmlEscaping().create()
        file.writeText(gson.toJson(generateJson(result)))
    }

    internal fun generateJson(result: Result<out Node>): JsonObject =
        JsonObject().apply {
            add(
                "issues",
                JsonArray().apply {
                    result.issues.forEach { issue ->
                        add(
                            JsonObject().apply {
                                addProperty("type", issue.type.name)
                                addProperty("message", issue.message)
                                addProperty("severity", issue.severity.name)
                                add("position", issue.position?.let { toJson(it) } ?: JsonNull.INSTANCE)
                            },
                        )
                    }
                },
            )
            add("root", toJson(result.root, emptyList()))
        }

    @Suppress("UNCHECKED_CAST")
    private fun toJson(value: Any?, ancestors: List<Node>): JsonElement {
        val serializer = value?.let { customSerializers[it::class] } as JsonSerializer<Any>?
        return when {
            value == null || ancestors.any { it === value } -> JsonNull.INSTANCE
            // The context is passed as null, unlike Gson, which always passes a context to a
            // JsonSerializer it calls, so a registered serializer that uses its context fails
            // here.
            serializer != null -> serializer.serialize(value, value.javaClass, null)
            value is Iterable<*> -> JsonArray().apply { value.forEach { add(toJson(it, ancestors)) } }
            value is ReferenceByName<*> -> JsonPrimitive(value.name)
            value is Enum<*> -> JsonPrimitive(value.name)
            value is String -> JsonPrimitive(value)
            value is Number -> JsonPrimitive(value)
            value is Boolean -> JsonPrimitive(value)
            value is Char -> JsonPrimitive(value)
            else ->
                JsonObject().apply {
                    addProperty("type", value.javaClass.canonicalName)
                    val properties =
                        if (value is Node) {
                            value.position?.let { add("position", toJson(it)) }
                            value.nodeProperties().map { (property, propertyValue) -> property.name to propertyValue }
                        } else {
                            value::class.memberProperties
                                .filter { it.visibility == KVisibility.PUBLIC && it.javaField != null }
                                .map { it.name to it.getter.call(value) }
                        }
                    val nested = if (value is Node) ancestors + value else ancestors
                    properties.forEach { (name, propertyValue) -> add(jsonKey(name), toJson(propertyValue, nested)) }
                }
        }
    }

    private fun toJson(position: Position): JsonObject =
        JsonObject().apply {
            listOf("start" to position.start, "end" to position.end).forEach { (name, point) ->
                add(
                    name,
                    JsonObject().apply {
                        addProperty("line", point.line)
                        addProperty("column", point.column)
                    },
                )
            }
        }
}
