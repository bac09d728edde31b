/*
 * Runs PlaygroundGeneratorCLI into a temporary export directory and reloads what it writes with
 * EMF. load registers the XMI and JSON resource factories by extension on a fresh ResourceSet.
 * eClasses indexes every EClass under an nsURI#//Name key, the form the JSON documents use for
 * eClass. The first test writes only the metamodel and validates it. The second parses the
 * playground sources and checks every object in each AST against the metamodel.
 */
package com.raltevel.rpgparser

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.eclipse.emf.common.util.Diagnostic
import org.eclipse.emf.common.util.URI
import org.eclipse.emf.ecore.EClass
import org.eclipse.emf.ecore.EPackage
import org.eclipse.emf.ecore.EReference
import org.eclipse.emf.ecore.resource.Resource
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl
import org.eclipse.emf.ecore.util.Diagnostician
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl
import org.eclipse.emfcloud.jackson.resource.JsonResourceFactory
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

class PlaygroundGeneratorTest {
    private fun load(file: File): Resource =
        ResourceSetImpl().apply {
            resourceFactoryRegistry.extensionToFactoryMap["xmi"] = XMIResourceFactoryImpl()
            resourceFactoryRegistry.extensionToFactoryMap["json"] = JsonResourceFactory()
        }.getResource(URI.createFileURI(file.absolutePath), true)

    /**
     * With keys in nsURI#//Name form, a JSON eClass value can be looked up directly.
     */
    private fun eClasses(metamodel: Resource): Map<String, EClass> =
        metamodel.contents.filterIsInstance<EPackage>().flatMap { p ->
            p.eClassifiers.filterIsInstance<EClass>().map { "${p.nsURI}#//${it.name}" to it }
        }.toMap()

    @Test
    fun `with --mm and no inputs only the metamodel is written, as XMI that EMF loads back`(@TempDir dir: File) {
        val export = File(dir, "export")
        // --mm with --mmxmi and no inputs must write metamodel.xmi alone.
        PlaygroundGeneratorCLI().main(arrayOf("--mm", "--mmxmi", "-e", export.path))
        assertEquals(listOf("metamodel.xmi"), export.list()!!.toList())
        val metamodel = load(File(export, "metamodel.xmi"))
        // Each root must pass Diagnostician validation with severity OK.
        metamodel.contents.forEach { assertEquals(Diagnostic.OK, Diagnostician.INSTANCE.validate(it).severity, "$it") }
        val compilationUnit = eClasses(metamodel).values.single { it.name == "CompilationUnit" }
        // CompilationUnit must inherit from kolasu's Node EClass, so the metamodel refers to
        // another package.
        assertTrue(compilationUnit.eAllSuperTypes.any { it.name == "Node" && it.ePackage.name == "kolasu" })
        val mainStatements = compilationUnit.getEStructuralFeature("mainStatements") as EReference
        assertTrue(mainStatements.isContainment && mainStatements.isMany)
        assertEquals("Statement", mainStatements.eReferenceType.name)
    }

    @Test
    fun `each source gives a JSON file whose AST is made of the metamodel's classes`(@TempDir dir: File) {
        val export = File(dir, "export")
        val sources = File(javaClass.getResource("/playground")!!.toURI())
        PlaygroundGeneratorCLI().main(arrayOf("-e", export.path, sources.path))
        // There is one JSON per source, named after it without its extension, plus metamodel.json.
        assertEquals(setOf("metamodel.json", "prog.json", "cust.json"), export.list()!!.toSet())
        val classes = eClasses(load(File(export, "metamodel.json")))
        for (name in listOf("prog", "cust")) {
            val document = JsonParser.parseString(File(export, "$name.json").readText()).asJsonObject
            assertEquals(name, document["name"].asString)
            // The code field must hold the source text unchanged.
            assertEquals(sources.listFiles()!!.single { it.nameWithoutExtension == name }.readText(), document["code"].asString)
            assertEquals(0, document["issues"].asJsonArray.size())
            val ast = document["ast"].asJsonObject
            assertEquals("CompilationUnit", classes[ast["eClass"].asString]?.name)
            val seen = mutableSetOf<String>()
            // Walks arrays and objects and skips $ref objects. Every other object must name a
            // concrete EClass of the metamodel and use only keys that are features of that class.
            fun check(json: JsonElement) {
                if (json.isJsonArray) json.asJsonArray.forEach { check(it) }
                if (!json.isJsonObject || json.asJsonObject.has("\$ref")) return
                val eClass = assertNotNull(classes[json.asJsonObject["eClass"].asString], "$json")
                assertFalse(eClass.isAbstract, eClass.name)
                json.asJsonObject.entrySet().filter { it.key != "eClass" }.forEach { (key, value) ->
                    assertNotNull(eClass.getEStructuralFeature(key), "${eClass.name}.$key")
                    check(value)
                }
                seen += eClass.name
            }
            check(ast)
            // The walk must reach classes nested below the root, not only the root itself.
            assertTrue(seen.containsAll(if (name == "prog") listOf("Subfield", "AbsoluteNotation", "InvokeSubroutineStatement") else listOf("RecordFormat")), "$seen")
        }
    }
}
