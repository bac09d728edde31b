// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.playground

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.ReferenceByName
import com.raltevel.kolasu.parsing.ParsingResult
import org.eclipse.emf.ecore.EClass
import org.eclipse.emf.ecore.EPackage
import org.eclipse.emf.ecore.EReference
import org.eclipse.emf.ecore.EStructuralFeature
import org.eclipse.emf.ecore.resource.Resource
import java.io.Writer
import java.util.IdentityHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * Writes one JSON document for a parsed file: {"name", "code", "ast", "issues"}. The AST is written as instances of
 * the metamodel's classes: each object has "eClass" (nsURI#//ClassName) and its feature values; a reference to a node
 * held elsewhere is {"$ref": EMF fragment of that node, e.g. "//@mainStatements.0"}. Each issue has type, message,
 * severity and position. The writer is left open.
 */
fun ParsingResult<out Node>.saveForPlayground(metamodel: Resource, writer: Writer, name: String) {
    val document = JsonObject()
    document.addProperty("name", name)
    document.addProperty("code", code)
    val gson = GsonBuilder().disableHtmlEscaping().create()
    root?.let { document.add("ast", AstWriter(metamodel.contents.filterIsInstance<EPackage>()).write(it)) }
    document.add("issues", gson.toJsonTree(issues))
    gson.toJson(document, writer)
}

private class AstWriter(private val packages: List<EPackage>) {
    private val paths = IdentityHashMap<Any, String>()
    private val references = mutableListOf<() -> Unit>()
    private val properties = HashMap<Pair<KClass<*>, String>, KProperty1<Any, *>>()

    fun write(root: Node): JsonObject {
        val json = toJson(root, "/")
        references.forEach { it() }
        return json
    }

    private fun toJson(value: Any, path: String): JsonObject {
        paths[value] = path
        val eClass = packages.firstNotNullOf { it.getEClassifier(value::class.simpleName) as? EClass }
        val json = JsonObject()
        json.addProperty("eClass", "${eClass.ePackage.nsURI}#//${eClass.name}")
        eClass.eAllStructuralFeatures.forEach { feature ->
            val featureValue = property(value::class, feature.name).get(value) ?: return@forEach
            val values = if (feature.isMany) (featureValue as Iterable<*>).filterNotNull() else listOf(featureValue)
            val featurePath = "$path/@${feature.name}"
            if (feature is EReference && !feature.isContainment) {
                references += { json.add(feature.name, element(feature, values.map { reference(it) })) }
            } else if (feature is EReference) {
                val children = values.mapIndexed { i, it -> toJson(it, if (feature.isMany) "$featurePath.$i" else featurePath) }
                json.add(feature.name, element(feature, children))
            } else {
                json.add(feature.name, element(feature, values.map { primitive(it) }))
            }
        }
        return json
    }

    private fun element(feature: EStructuralFeature, elements: List<JsonElement>): JsonElement =
        if (feature.isMany) JsonArray().apply { elements.forEach { add(it) } } else elements.single()

    private fun reference(target: Any): JsonObject = JsonObject().apply { addProperty("\$ref", paths[target]) }

    private fun primitive(value: Any): JsonPrimitive =
        when (value) {
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is Char -> JsonPrimitive(value)
            is Enum<*> -> JsonPrimitive(value.name)
            is ReferenceByName<*> -> JsonPrimitive(value.name)
            else -> JsonPrimitive(value.toString())
        }

    @Suppress("UNCHECKED_CAST")
    private fun property(klass: KClass<*>, name: String): KProperty1<Any, *> =
        properties.getOrPut(klass to name) {
            (klass.memberProperties.first { it.name == name } as KProperty1<Any, *>).apply { isAccessible = true }
        }
}
