// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.serialization

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.PossiblyNamed
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.model.Processing
import com.raltevel.kolasu.model.ReferenceByName
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.kolasu.validation.Result
import java.io.File
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KType
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.full.starProjectedType
import kotlin.reflect.jvm.javaField

/**
 * Reads back what JsonGenerator writes. An object is built from its "type": a Kotlin object is taken as it is,
 * another class through its primary constructor, with the parameters found by name (absent optional ones keep their
 * defaults), then the var properties that are not constructor parameters are set and a node gets its position back.
 * The parents are assigned in the tree read.
 */
class JsonDeserializer {
    private val customDeserializers = mutableMapOf<KClass<*>, com.google.gson.JsonDeserializer<*>>()

    /**
     * The deserializer reads the values whose declared type is the type's class, whatever their "type".
     */
    fun registerCustomDeserializer(type: KType, deserializer: com.google.gson.JsonDeserializer<*>) {
        customDeserializers[type.classifier as KClass<*>] = deserializer
    }

    fun <T : Node> deserializeResult(json: String, rootClass: KClass<T>): Result<T> {
        val document = JsonParser.parseString(json).asJsonObject
        val issues =
            document["issues"].asJsonArray.map { element ->
                val issue = element.asJsonObject
                Issue(
                    IssueType.valueOf(issue["type"].asString),
                    issue["message"].asString,
                    IssueSeverity.valueOf(issue["severity"].asString),
                    issue["position"].takeUnless { it.isJsonNull }?.let { readPosition(it) },
                )
            }
        val root = document["root"]?.let { rootClass.java.cast(read(it, rootClass.starProjectedType)) }
        root?.let { Processing.assignParents(it) }
        return Result(issues, root)
    }

    fun <T : Node> deserializeResult(file: File, rootClass: KClass<T>): Result<T> =
        deserializeResult(file.readText(), rootClass)

    private fun read(json: JsonElement, type: KType): Any? {
        val klass = type.classifier as KClass<*>
        val deserializer = customDeserializers[klass]
        return when {
            json.isJsonNull -> null
            // The context is passed as null, unlike Gson, which always passes a context to a
            // JsonDeserializer it calls, so a registered deserializer that uses its context fails
            // here.
            deserializer != null -> deserializer.deserialize(json, klass.java, null)
            klass == String::class -> json.asString
            klass == Char::class -> json.asString[0]
            klass == Int::class -> json.asInt
            klass == Long::class -> json.asLong
            klass == Boolean::class -> json.asBoolean
            klass.java.isEnum -> klass.java.enumConstants.first { (it as Enum<*>).name == json.asString }
            klass == ReferenceByName::class -> ReferenceByName<PossiblyNamed>(json.asString)
            klass.isSubclassOf(Collection::class) -> {
                @Suppress("UNCHECKED_CAST")
                val collection =
                    if (klass.java.isInterface) ArrayList() else klass.createInstance() as MutableCollection<Any?>
                json.asJsonArray.mapTo(collection) { read(it, type.arguments[0].type!!) }
            }
            else -> readObject(json.asJsonObject)
        }
    }

    private fun readObject(json: JsonObject): Any {
        val klass = Class.forName(json["type"].asString).kotlin
        klass.objectInstance?.let { return it }
        val constructor = klass.primaryConstructor!!
        val arguments =
            constructor.parameters
                .filter { json.has(jsonKey(it.name!!)) || !it.isOptional }
                .associateWith { parameter -> json[jsonKey(parameter.name!!)]?.let { read(it, parameter.type) } }
        val instance = constructor.callBy(arguments)
        val parameterNames = constructor.parameters.map { it.name }
        klass.memberProperties
            .filterIsInstance<KMutableProperty1<Any, Any?>>()
            .filter { it.name !in parameterNames && it.javaField != null && json.has(jsonKey(it.name)) }
            .forEach { it.set(instance, read(json[jsonKey(it.name)], it.returnType)) }
        if (instance is Node) {
            json["position"]?.let { instance.position = readPosition(it) }
        }
        return instance
    }

    private fun readPosition(json: JsonElement): Position {
        val (start, end) = listOf("start", "end").map { json.asJsonObject[it].asJsonObject }
        return Position(
            Point(start["line"].asInt, start["column"].asInt),
            Point(end["line"].asInt, end["column"].asInt),
        )
    }
}
