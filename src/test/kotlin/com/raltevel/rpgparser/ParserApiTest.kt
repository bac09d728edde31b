/*
 * Covers RPGKolasuParser's public calls: parsing from a File, an InputStream and a String,
 * choosing a parser from a file extension, and the two switches parseComments and
 * parsePlaceholders. The switches live on the companion object, so they persist across tests;
 * resetSwitches sets both back to false after each test. The shared fixed.rpgle and free.rpgle
 * resources serve as inputs. Several tests check that roots parsed through different entry points
 * are equal.
 */
package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.model.Assignment
import com.raltevel.rpgparser.model.DefaultActivationGroupSpecification
import com.raltevel.rpgparser.model.EvalStatement
import com.raltevel.rpgparser.model.ExpressionStatement
import com.raltevel.rpgparser.model.FigurativeConst
import com.raltevel.rpgparser.model.InitializationKeyword
import com.raltevel.rpgparser.model.RPGPlaceholderExpr
import com.raltevel.rpgparser.model.ReferenceExpr
import com.raltevel.rpgparser.model.StringLiteral
import com.raltevel.rpgparser.subparsers.FreeFileParser
import java.io.File
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

/**
 * The calls RPGKolasuParser offers to other programs.
 */
class ParserApiTest {
    /**
     * getResource returns null for an absent resource, so !! fails when the test class is created.
     */
    private val fixedFile = File(javaClass.getResource("/api/fixed.rpgle")!!.toURI())
    private val freeFile = File(javaClass.getResource("/api/free.rpgle")!!.toURI())

    @AfterTest
    fun resetSwitches() {
        RPGKolasuParser.parseComments = false
        RPGKolasuParser.parsePlaceholders = false
    }

    @Test
    fun `parse a file`() {
        val result = RPGKolasuParser().parse(fixedFile)
        assertEquals(emptyList(), result.issues)
        val cu = result.root!!
        assertEquals(listOf<Any>(DefaultActivationGroupSpecification(FigurativeConst("*NO"))), cu.controlSpecifications)
        assertEquals(listOf(InitializationKeyword(StringLiteral("AB"))), cu.dataDefinitions.single { it.name == "X" }.keywords)
        assertEquals(listOf("EvalStatement", "SetOnStatement"), cu.mainStatements.map { it.javaClass.simpleName })
        val eval = (cu.mainStatements[0] as EvalStatement).expression
        assertEquals(Assignment(ReferenceExpr("X"), StringLiteral("CD")), eval)
        assertEquals(Position(Point(4, 35), Point(4, 43)), eval.position)
        // With parseComments off, no comments or sequence numbers are collected.
        assertEquals(emptyList(), cu.comments + cu.sequenceNumbers)

        // An empty file still gives a root, and that root reports itself empty.
        val empty = File.createTempFile("empty", ".rpgle").apply { deleteOnExit() }
        assertTrue(RPGKolasuParser().parse(empty).root!!.isEmpty())
    }

    @Test
    fun `a byte order mark is dropped from an input stream and from a FREE file`() {
        val bom = byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte())
        // The bom bytes prepended to the file bytes must give no issue and the same tree as the
        // plain file.
        val result = RPGKolasuParser().parse((bom + fixedFile.readBytes()).inputStream())
        assertEquals(emptyList(), result.issues)
        assertEquals(RPGKolasuParser().parse(fixedFile).root, result.root)

        val freeWithBom = File.createTempFile("bom", ".rpgle").apply { deleteOnExit(); writeBytes(bom + freeFile.readBytes()) }
        val freeResult = RPGKolasuParser().parse(freeWithBom)
        assertEquals(emptyList(), freeResult.issues)
        assertEquals(RPGKolasuParser().parse(freeFile).root, freeResult.root)
    }

    @Test
    fun `parse code, fixed-format or FREE`() {
        listOf(fixedFile, freeFile).forEach { file ->
            val result = RPGKolasuParser().parse(file.readText())
            assertEquals(emptyList(), result.issues)
            assertEquals(RPGKolasuParser().parse(file).root, result.root)
        }
        assertEquals(listOf("count"), RPGKolasuParser().parse(freeFile.readText()).root!!.dataDefinitions.map { it.name })
    }

    @Test
    fun `parser chosen from the file extension`() {
        // Both lower- and upper-case extensions are recognised; an unknown one throws
        // IllegalArgumentException.
        mapOf("a.rpgle" to RPGFileType.RPGLE, "b.SQLRPGLE" to RPGFileType.SQLRPGLE, "c.dds" to RPGFileType.DDS)
            .forEach { (name, type) -> assertEquals(type, RPGKolasuParser.parserFromExtension(File(name)).fileType) }
        assertFailsWith<IllegalArgumentException> { RPGKolasuParser.parserFromExtension(File("d.txt")) }
    }

    @Test
    fun `parseComments keeps comments and sequence numbers`() {
        // The switch is set before parsing, since it takes effect when parse runs.
        RPGKolasuParser.parseComments = true
        val fixed = RPGKolasuParser().parse(fixedFile).root!!
        // The comment text keeps the space after the marker, hence the double space before "a
        // comment".
        assertEquals(
            listOf("InlineComment field x 2", "CommentLine  a comment 3"),
            fixed.comments.map { "${it.javaClass.simpleName} ${it.text} ${it.position!!.start.line}" },
        )
        assertEquals(listOf("00010", "00020", "00030", "00040"), fixed.sequenceNumbers.map { it.text })
        assertEquals(listOf(1, 2, 3, 4), fixed.sequenceNumbers.map { it.position!!.start.line })
        val free = RPGKolasuParser().parse(freeFile).root!!
        assertEquals(listOf("counter 2"), free.comments.map { "${it.text} ${it.position!!.start.line}" })

        // Using one FreeFileParser twice must not carry the first source's comments into the
        // second result.
        val freeFileParser = FreeFileParser()
        freeFileParser.parse("// first\nx = 1;\n")
        assertEquals(listOf("second"), freeFileParser.parse("// second\nx = 2;\n").root!!.comments.map { it.text })
    }

    @Test
    fun `comments at the end of a source, or with no node at all, are associated with the unit`() {
        RPGKolasuParser.parseComments = true
        listOf("     C                   EVAL      X = 1\n     C* end\n", "     C* one\n     C* two\n").forEach {
            val cu = RPGKolasuParser().parse(it).root!!
            // Comments are linked to nodes only on this call. A comment after the last statement,
            // or in a source with no statements, goes to the CompilationUnit itself.
            cu.associateNodesToComments()
            assertTrue(cu.comments.isNotEmpty() && cu.comments.all { comment -> comment.associatedNode === cu })
        }
    }

    @Test
    fun `parsePlaceholders lets a backquoted placeholder stand for an expression`() {
        val code = "**FREE\nx = `EXPR:value`;\n"
        // Without the switch, backquoted text is an error.
        assertTrue(RPGKolasuParser().parse(code).issues.isNotEmpty())
        RPGKolasuParser.parsePlaceholders = true
        val result = RPGKolasuParser().parse(code)
        assertEquals(emptyList(), result.issues)
        val value = ((result.root!!.mainStatements.single() as ExpressionStatement).expression as Assignment).value
        // For `EXPR:value`, the placeholder name is the part after the colon.
        assertEquals("value", (value as RPGPlaceholderExpr).placeholderName)
    }
}
