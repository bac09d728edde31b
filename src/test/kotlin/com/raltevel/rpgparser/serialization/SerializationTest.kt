/*
 * Tests that ASTs parsed from the /ser resources survive serialization. The first test runs the
 * CLI for each source, format and --ignore-positions setting. It compares the node classes and
 * position count found in the output with those of the parsed tree, where tree gives the expected
 * counts and jsonNodes and xmlNodes give the written ones. The other two tests round-trip through
 * createRPGJsonGenerator and createRPGJsonDeserializer, once as written and once with the type
 * field removed from six value classes, and each requires an equal CompilationUnit.
 */
package com.raltevel.rpgparser.serialization

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.children
import com.raltevel.kolasu.traversing.walk
import com.raltevel.kolasu.validation.Result
import com.raltevel.rpgparser.RPGFileType
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.cli.CLI
import com.raltevel.rpgparser.model.AbsoluteNotation
import com.raltevel.rpgparser.model.AlphabeticEditCode
import com.raltevel.rpgparser.model.CompilationUnit
import com.raltevel.rpgparser.model.ImpliedLength
import com.raltevel.rpgparser.model.InputSpecificationFieldDescriptionProgram
import com.raltevel.rpgparser.model.LengthNotation
import com.raltevel.rpgparser.model.MultiPosition
import com.raltevel.rpgparser.model.NumericEditCode
import com.raltevel.rpgparser.model.OutputSpecificationFieldDescription
import com.raltevel.rpgparser.model.SinglePosition
import com.raltevel.rpgparser.model.Subfield
import com.raltevel.rpgparser.model.UnspecifiedLength
import org.junit.jupiter.api.io.TempDir
import org.w3c.dom.Element
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.test.Test
import kotlin.test.assertEquals

class SerializationTest {
    private fun source(name: String) = File(javaClass.getResource("/ser/$name")!!.toURI())

    private fun parse(name: String) = RPGKolasuParser(RPGFileType.RPGLE).parse(source(name))

    /** The nodes as a serializer writes them: a node held by two parents comes twice. */
    private fun Node.tree(): List<Node> = listOf(this) + children.flatMap { it.tree() }

    /**
     * Class.forName throws for a name it cannot load, so any type value that does not name a class
     * on the classpath fails the test.
     */
    private fun isNode(className: String) = Node::class.java.isAssignableFrom(Class.forName(className))

    /** The node classes written under a JSON element, and how many positions. */
    private fun jsonNodes(json: JsonElement, nodes: MutableList<String>): Int =
        when {
            // An array adds up the positions found under its elements.
            json.isJsonArray -> json.asJsonArray.sumOf { jsonNodes(it, nodes) }
            json.isJsonObject -> {
                val type = json.asJsonObject["type"]
                // An object is listed only when its type names a Node subclass. Other typed
                // objects are still walked for nested nodes.
                if (type != null && type.isJsonPrimitive && isNode(type.asString)) nodes += type.asString
                // A position counts by its key alone, one per key. Recursion continues into every
                // value, including the position object itself.
                json.asJsonObject.entrySet().sumOf { (key, value) -> (if (key == "position") 1 else 0) + jsonNodes(value, nodes) }
            }
            else -> 0
        }

    /**
     * Does the same walk over XML: a type attribute marks a node, and each child element named
     * position counts one.
     */
    private fun xmlNodes(element: Element, nodes: MutableList<String>): Int {
        if (element.hasAttribute("type") && isNode(element.getAttribute("type"))) nodes += element.getAttribute("type")
        // childNodes also holds text nodes, so only Element children are kept.
        val children = (0 until element.childNodes.length).map { element.childNodes.item(it) }.filterIsInstance<Element>()
        return children.sumOf { (if (it.tagName == "position") 1 else 0) + xmlNodes(it, nodes) }
    }

    @Test
    fun `the command line writes the whole AST as JSON and XML, with no positions when told to ignore them`(@TempDir dir: File) {
        for (name in listOf("fixed.rpgle", "free.rpgle")) {
            val root = parse(name).root!!
            // Both lists are sorted, so only which node classes appear and how often matters, not
            // their order.
            val expectedNodes = root.tree().map { it.javaClass.canonicalName }.sorted()
            // Repeats from tree() are counted too, which matches one written position per written
            // node.
            val positioned = root.tree().count { it.position != null }
            for (format in listOf("json", "xml")) {
                for (ignorePositions in listOf(false, true)) {
                    val out = File(dir, "$format-$ignorePositions")
                    // Each pair of format and flag gets its own folder, so one run cannot
                    // overwrite another run's output.
                    val args = listOf("-f", format, "-o", out.path) + (if (ignorePositions) listOf("--ignore-positions") else emptyList())
                    CLI().main(args + source(name).path)
                    // A single input file is written directly under out, named after the source
                    // plus the format.
                    val written = File(out, "$name.$format")
                    val nodes = mutableListOf<String>()
                    val positions =
                        if (format == "json") {
                            jsonNodes(JsonParser.parseString(written.readText()).asJsonObject["root"], nodes)
                        } else {
                            val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(written)
                            val rootElement = document.documentElement.getElementsByTagName("root").item(0) as Element
                            xmlNodes(rootElement, nodes)
                        }
                    assertEquals(expectedNodes, nodes.sorted(), "$name $format")
                    // With --ignore-positions, no position entry may appear at all.
                    assertEquals(if (ignorePositions) 0 else positioned, positions, "$name $format ignorePositions=$ignorePositions")
                }
            }
        }
    }

    @Test
    fun `createRPGJsonGenerator and createRPGJsonDeserializer give back an equal CompilationUnit`(@TempDir dir: File) {
        val fixed = parse("fixed.rpgle").root!!
        // These checks make sure fixed.rpgle contains every variant of subfield length, edit code
        // and field location, so the round trip below exercises each of them.
        assertEquals(
            setOf(AbsoluteNotation(1, 10), LengthNotation(5), ImpliedLength, UnspecifiedLength),
            fixed.walk().filterIsInstance<Subfield>().map { it.length }.toSet(),
        )
        assertEquals(
            listOf(NumericEditCode(1), AlphabeticEditCode('Z')),
            fixed.walk().filterIsInstance<OutputSpecificationFieldDescription>().map { it.editCode }.toList(),
        )
        assertEquals(
            listOf(MultiPosition(1, 10), SinglePosition(11)),
            fixed.walk().filterIsInstance<InputSpecificationFieldDescriptionProgram>().map { it.fieldLocation }.toList(),
        )
        for (name in listOf("fixed.rpgle", "free.rpgle")) {
            val result = parse(name)
            val file = File(dir, "$name.json")
            createRPGJsonGenerator().generateFile(Result(result.issues, result.root), file)
            val back = createRPGJsonDeserializer().deserializeResult(file, CompilationUnit::class)
            assertEquals(result.root, back.root, name)
            assertEquals(result.issues, back.issues, name)
            // Positions are compared separately, node by node in tree order.
            assertEquals(result.root!!.tree().map { it.position }, back.root!!.tree().map { it.position }, name)
        }
    }

    @Test
    fun `the registered deserializers read subfield lengths, field locations and edit codes by their keys alone`(@TempDir dir: File) {
        val root = parse("fixed.rpgle").root!!
        val file = File(dir, "fixed.json")
        createRPGJsonGenerator().generateFile(Result(emptyList(), root), file)
        val json = JsonParser.parseString(file.readText())
        val byKeys = listOf("AbsoluteNotation", "LengthNotation", "MultiPosition", "SinglePosition", "NumericEditCode", "AlphabeticEditCode")
        // Children are processed before the object's own type is removed. The entries are iterated
        // before remove is called, so the removal does not disturb the loop.
        fun dropTypes(element: JsonElement) {
            when {
                element.isJsonArray -> element.asJsonArray.forEach { dropTypes(it) }
                element is JsonObject -> {
                    element.entrySet().forEach { dropTypes(it.value) }
                    val type = element["type"]
                    // Only the six classes in byKeys lose their type, so the deserializer must
                    // recognize them from their remaining keys alone.
                    if (type != null && type.isJsonPrimitive && type.asString.substringAfterLast('.') in byKeys) element.remove("type")
                }
            }
        }
        dropTypes(json)
        // This time the deserializer is given JSON text rather than a file.
        assertEquals(root, createRPGJsonDeserializer().deserializeResult(json.toString(), CompilationUnit::class).root)
    }
}
