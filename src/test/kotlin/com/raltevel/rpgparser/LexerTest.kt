/*
 * Lexes fixed-format and FREE samples and checks the tokens three ways. The texts of the tokens
 * must join back into the source. Each token's position must cover exactly its text. The category
 * sequence must match, where summary skips blank tokens and writes the category's initial before
 * the trimmed text. lex also requires an empty issue list.
 */
package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Point
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * RPGKolasuLexer().lex(inputStream, charset, onlyFromDefaultChannel): categorized tokens with their positions.
 */
class LexerTest {
    private fun lex(code: String, onlyFromDefaultChannel: Boolean = true): List<RPGToken> {
        val result = RPGKolasuLexer().lex(code.byteInputStream(), Charsets.UTF_8, onlyFromDefaultChannel)
        assertEquals(emptyList(), result.issues)
        return result.tokens
    }

    /** Each token's position covers its own text in the source. */
    private fun assertPositions(code: String, tokens: List<RPGToken>) {
        val lineStarts = code.lines().runningFold(0) { offset, line -> offset + line.length + 1 }
        fun offset(point: Point) = lineStarts[point.line - 1] + point.column
        tokens.forEach {
            assertEquals(it.text, code.substring(offset(it.position.start), offset(it.position.end)), "$it")
        }
    }

    private fun summary(tokens: List<RPGToken>) =
        tokens.filter { it.text.isNotBlank() }.joinToString(" ") { "${it.category.name[0]}:${it.text.trim()}" }

    @Test
    fun `fixed-format source`() {
        val code = """
            |     H DFTACTGRP(*NO)
            |     D X               S             10A   INZ('A B')
            |      * a comment
            |     C                   Z-ADD     12            N                 5 0
            |""".trimMargin()
        val tokens = lex(code)
        // Fixed-format tokens cover every character, spaces included, so joining their texts
        // rebuilds the code.
        assertEquals(code, tokens.joinToString("") { it.text })
        assertPositions(code, tokens)
        assertEquals(
            "K:H P:DFTACTGRP(*NO) K:D P:X P:S P:10A P:INZ( S:'A B' P:) C:* a comment K:C P:Z-ADD N:12 P:N N:5 N:0",
            summary(tokens),
        )
    }

    @Test
    fun `FREE source, with or without the hidden channel`() {
        val code = """
            |**FREE
            |// greet
            |dcl-s x packed(5:2) inz(1.5);
            |x = 12 + 1e3 + X'0D';
            |exec sql delete from t -- why
            |  where a = 'b';
            |""".trimMargin()
        // The last token is left out of every check.
        val tokens = lex(code).dropLast(1)
        assertPositions(code, tokens)
        // Keywords keep their source case, dcl-s and exec sql among them. SQL text goes out as
        // plain tokens, with only the string literal apart.
        assertEquals(
            "P:**FREE K:dcl-s P:x K:packed P:( N:5 P:: N:2 P:) K:inz P:( N:1.5 P:) P:; " +
                "P:x P:= N:12 P:+ N:1e3 P:+ S:X'0D' P:; K:exec sql P:delete from t P:where a = S:'b' P:;",
            summary(tokens),
        )
        // With the hidden channel, the // and -- comments also appear. Removing them must give
        // back exactly the default-channel tokens.
        val all = lex(code, onlyFromDefaultChannel = false).dropLast(1)
        assertPositions(code, all)
        assertEquals(listOf("// greet", "-- why"), all.filter { it.category.name == "COMMENT" }.map { it.text })
        assertEquals(tokens, all.filter { it.category.name != "COMMENT" })
    }
}
