/*
 * Turns RPG source into a list of RPGToken values for the Kolasu lexing API, picking one of two
 * paths. The lex method reads the whole stream as lines. If the first line contains **FREE in any
 * case, the joined text goes through lexFreeFile, which runs the ANTLR RPGLexer, collects its
 * errors as issues and returns the source text. Otherwise the lines go to SimpleRPGLexer, which
 * returns tokens with no issues and no text. Both paths report elapsed milliseconds.
 */
package com.raltevel.rpgparser

import com.raltevel.kolasu.parsing.KolasuLexer
import com.raltevel.kolasu.parsing.LexingResult
import com.raltevel.kolasu.parsing.TokenCategory
import com.raltevel.kolasu.parsing.originalText
import com.raltevel.kolasu.parsing.position
import com.raltevel.kolasu.parsing.endPoint
import com.raltevel.kolasu.parsing.injectErrorCollectorInLexer
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.subparsers.categoryOf

import java.io.InputStream
import java.nio.charset.Charset
import java.util.LinkedList
import java.util.Locale

import kotlin.io.readLines
import kotlin.io.readText

import org.antlr.v4.runtime.CharStreams
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.Token

class RPGKolasuLexer : KolasuLexer<RPGToken> {

    fun createANTLRLexer(inputStream: InputStream, charset: Charset = Charsets.UTF_8): Lexer =
        RPGLexer(CharStreams.fromStream(inputStream, charset))

    /**
     * The issues list given here is the one lexFreeFile returns, and it is attached before the
     * first nextToken call.
     */
    private fun attachListeners(lexer: Lexer, issues: MutableList<Issue>) {
        injectErrorCollectorInLexer(lexer, issues)
    }

    private fun lexFreeFile(text: String, charset: Charset, onlyFromDefaultChannel: Boolean):
        LexingResult<RPGToken> {
        val issues = LinkedList<Issue>()
        val tokens = LinkedList<RPGToken>()
        val start = System.currentTimeMillis()
        // The text is encoded with the same charset the lexer then decodes with, so the characters
        // round-trip unchanged.
        val lexer = createANTLRLexer(text.byteInputStream(charset), charset)
        attachListeners(lexer, issues)
        var t: Token?
        var last: Token? = null
        do {
            t = lexer.nextToken()
            if (t == null) {
                break
            }
            // Tokens on other channels are kept only when onlyFromDefaultChannel is false; last
            // follows the latest kept token.
            if (!onlyFromDefaultChannel || t.channel == Token.DEFAULT_CHANNEL) {
                if (t.type != Token.EOF) {
                    tokens.add(
                        RPGToken(
                            text = t.originalText,
                            category = categoryOf(t),
                            position = t.position
                        )
                    )
                } else {
                    // The end-of-input token is recorded with the literal text "<EOF>" rather than
                    // its original text.
                    tokens.add(
                        RPGToken(
                            text = "<EOF>",
                            category = categoryOf(t),
                            position = t.position
                        )
                    )
                }
                last = t
            }
        } while (t!!.type != Token.EOF)
        // check if the entire input was consumed
        if (last?.type != null && last!!.type != Token.EOF) {
            // Added when the last kept token is not EOF, for example after nextToken returned
            // null; the issue sits at that token's end. If no token was kept, nothing is added.
            issues.add(
                Issue(
                    IssueType.SYNTACTIC,
                    message = "The parser didn't consume the entire input",
                    position = last!!.endPoint.asPosition
                )
            )
        }
        val time = System.currentTimeMillis() - start
        // Only the free-format path returns source text.
        return LexingResult(issues, tokens, text, time)
    }

    private fun createRPGLexer(lines: List<String>) = SimpleRPGLexer(lines)

    override fun lex(
        inputStream: InputStream,
        charset: Charset,
        onlyFromDefaultChannel: Boolean
    ): LexingResult<RPGToken> {
        val issues = LinkedList<Issue>()
        val tokens = LinkedList<RPGToken>()
        val start = System.currentTimeMillis()

        // readLines strips line terminators, so \r\n endings become \n once joined or re-appended
        // below.
        val originalLines: List<String> = inputStream.bufferedReader(charset).readLines()
        // If the first line mentions **FREE then we switch to free mode
        if (originalLines.isNotEmpty() && originalLines[0].uppercase(Locale.getDefault()).contains("**FREE")) {
            // lexFreeFile starts its own timer, so the time spent reading lines here is not
            // counted for free files.
            val text = originalLines.joinToString("\n")
            return lexFreeFile(text, charset, onlyFromDefaultChannel)
        }

        // Each line gets "\n" back, so ["A", "B"] becomes ["A\n", "B\n"].
        val lexer = createRPGLexer(originalLines.map { l -> l + "\n" })
        var t: RPGToken? = lexer.nextToken()
        // SimpleRPGLexer signals the end with null, and no EOF token is appended on this path.
        while (t != null) {
            tokens.add(t)
            t = lexer.nextToken()
        }
        val time = System.currentTimeMillis() - start
        return LexingResult(issues, tokens, null, time)
    }
}
