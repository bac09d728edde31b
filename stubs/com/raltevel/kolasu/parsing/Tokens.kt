// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.parsing

import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.validation.Issue
import org.antlr.v4.runtime.Token
import java.io.InputStream
import java.nio.charset.Charset

enum class TokenCategory {
    COMMENT,
    KEYWORD,
    NUMERIC_LITERAL,
    STRING_LITERAL,
    PLAIN_TEXT,
}

open class KolasuToken(open val category: TokenCategory, open val position: Position, open val text: String?)

/**
 * Turns ANTLR tokens into tokens of type T.
 */
interface TokenFactory<T : KolasuToken> {
    fun convertToken(t: Token): T
}

class LexingResult<T : KolasuToken>(
    val issues: List<Issue>,
    val tokens: List<T>,
    val input: String? = null,
    val time: Long? = null,
)

interface KolasuLexer<T : KolasuToken> {
    fun lex(
        inputStream: InputStream,
        charset: Charset = Charsets.UTF_8,
        onlyFromDefaultChannel: Boolean = true,
    ): LexingResult<T>

    fun lex(code: String, onlyFromDefaultChannel: Boolean = true): LexingResult<T> =
        lex(code.byteInputStream(Charsets.UTF_8), Charsets.UTF_8, onlyFromDefaultChannel)
}
