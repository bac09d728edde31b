/*
 * Tests how the preprocessor's directive handling shows up in the parsed AST of two RPGLE
 * resources. The first test checks that only definitions and statements from true conditional
 * branches remain. The second checks that an unrecognized directive gives exactly one error while
 * the definitions and statements around it still parse.
 */
package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.validation.IssueSeverity
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals

private fun parseResource(path: String) =
    File(PreprocessorTest::class.java.getResource(path)!!.toURI()).let { RPGKolasuParser().parse(it) }

class PreprocessorTest {
    @Test
    fun `DEFINE, UNDEFINE, IF DEFINED, ELSEIF, ELSE, ENDIF, COPY and EJECT keep the lines of the true branches only`() {
        val result = parseResource("/parser/preprocessor.rpgle")
        // No issue of any severity may appear here, not just no error.
        assertEquals(emptyList(), result.issues)
        assertEquals(listOf("yes", "fallback", "elseif"), result.root!!.dataDefinitions.map { it.name })
        assertEquals(1, result.root!!.mainStatements.size)
    }

    @Test
    fun `an unknown directive gives an issue at its position and the rest parses`() {
        val result = parseResource("/parser/unknowndirective.rpgle")
        val issue = result.issues.single()
        assertEquals(IssueSeverity.ERROR, issue.severity)
        assertEquals(Point(3, 1), issue.position!!.start)
        assertEquals(listOf("a"), result.root!!.dataDefinitions.map { it.name })
        // The statement's line comes from the source file, so skipping the directive must not
        // shift the positions of later lines.
        assertEquals(4, result.root!!.mainStatements.single().position!!.start.line)
    }
}
