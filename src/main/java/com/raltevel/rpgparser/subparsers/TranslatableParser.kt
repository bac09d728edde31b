/*
 * Lexes RPG source into RPGToken lists through a lexer from createANTLRLexer, and parses code
 * fragments whose node and issue positions are then moved to where the fragment sits in a larger
 * source. Both lex overloads read tokens until EOF, keep only default-channel tokens when asked,
 * and add a syntactic issue if the last kept token is not EOF. The parseWithTranslation methods
 * call parse, then translate every issue and the whole node tree. The Node.translate extensions
 * walk that tree recursively and overwrite each position in place.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.children
import com.raltevel.kolasu.parsing.KolasuParser
import com.raltevel.kolasu.parsing.LexingResult
import com.raltevel.kolasu.parsing.ParsingResult
import com.raltevel.kolasu.parsing.TokenCategory
import com.raltevel.kolasu.parsing.endPoint
import com.raltevel.kolasu.parsing.getOriginalText
import com.raltevel.kolasu.parsing.position
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.RPGToken
import com.raltevel.rpgparser.parsing.translate

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.nio.charset.Charset
import java.util.LinkedList

import org.antlr.v4.runtime.CharStreams
import org.antlr.v4.runtime.Parser
import org.antlr.v4.runtime.ParserRuleContext
import org.antlr.v4.runtime.Token

abstract class TranslatableParser<R : Node, P : Parser, C : ParserRuleContext>
    : KolasuParser<R, P, C, RPGToken>(MyTokenFactory()) {

    var activatePlaceholders = false
        private set

    /**
     * Reads with the given charset and stores the EOF token with its own text, unlike the String
     * overload, which stores "<EOF>". The elapsed time is measured in milliseconds around lexing.
     */
    override fun lex(inputStream: InputStream, charset: Charset, onlyFromDefaultChannel: Boolean): LexingResult<RPGToken> {
        val issues = LinkedList<Issue>()
        val tokens = LinkedList<RPGToken>()
        var last: Token? = null
        val startTime = System.currentTimeMillis()

        val stream = CharStreams.fromStream(inputStream, charset)
        val lexer = createANTLRLexer(stream)
        attachListeners(lexer, issues)

        do {
            // A null token ends the loop at once; break skips the EOF test in the while condition.
            val t = lexer.nextToken() ?: break
            if (!onlyFromDefaultChannel || t.channel == Token.DEFAULT_CHANNEL) {
                tokens.add(RPGToken(t.getOriginalText(), categoryOf(t), position = t.position))
                last = t
            }
        } while (t.type != Token.EOF)

        // last stays null when no token was kept, so no issue is added. A non-EOF last means the
        // lexer returned null, or the EOF token was dropped for being off the default channel.
        if (last != null && last.type != Token.EOF) {
            val message: String = "The parser didn't consume the entire input"
            issues.add(
                Issue(
                    type = IssueType.SYNTACTIC,
                    message = message,
                    position = last.endPoint.asPosition
                )
            )
        }
        val endTime = System.currentTimeMillis()
        return LexingResult(issues, tokens, null, endTime - startTime)
    }

    /**
     * The column goes to translate reduced by one, so a fragment starting at column 7 is
     * translated with 6. The root is translated in place, then cast to R.
     */
    fun parseWithTranslation(code: String, lineNumber: Int, column: Int, inline: Boolean = false) : ParsingResult<R> {
        val untranslatedResult = this.parse(code)
        return ParsingResult(
            untranslatedResult.issues.map { it.translate(lineNumber, column - 1, inline) },
            untranslatedResult.root?.translate(lineNumber, column - 1, inline) as? R,
            code
        )
    }

    /**
     * Unlike parseWithTranslation, this passes column unchanged and gives translate the per-line
     * list changesOfLine instead of the inline flag.
     */
    fun parseWithTranslationMultiline(code: String, lineNumber: Int, column: Int, changesOfLine: List<Int>) : ParsingResult<R> {
        val untranslatedResult = this.parse(code)
        return ParsingResult(
            untranslatedResult.issues.map { it.translate(lineNumber, column, changesOfLine) },
            untranslatedResult.root?.translate(lineNumber, column, changesOfLine) as? R,
            code
        )
    }

    /**
     * Every token is PLAIN_TEXT unless a subclass overrides this.
     */
    open fun categoryOf(t: Token) = TokenCategory.PLAIN_TEXT

    override fun lex(code: String, onlyFromDefaultChannel: Boolean): LexingResult<RPGToken> {
        val issues = LinkedList<Issue>()
        val tokens = LinkedList<RPGToken>()
        var last: Token? = null
        val startTime = System.currentTimeMillis()

        // toByteArray encodes as UTF-8, and fromStream without a charset decodes as UTF-8.
        val stream = CharStreams.fromStream(ByteArrayInputStream(code.toByteArray()))
        val lexer = this.createANTLRLexer(stream)
        attachListeners(lexer, issues)

        do {
            val t = lexer.nextToken() ?: break
            if (!onlyFromDefaultChannel || t.channel == Token.DEFAULT_CHANNEL) {
                if (t.type != Token.EOF) {
                    tokens.add(RPGToken(t.getOriginalText(), categoryOf(t), position = t.position))
                } else {
                    // The EOF token is kept with the fixed text "<EOF>" and the EOF token's own
                    // position.
                    tokens.add(RPGToken("<EOF>", categoryOf(t), position = t.position))
                }
                last = t
            }
        } while (t.type != Token.EOF)

        if (last != null && last.type != Token.EOF) {
            val message: String = "The parser didn't consume the entire input"
            issues.add(
                Issue(
                    type = IssueType.SYNTACTIC,
                    message = message,
                    position = last.endPoint.asPosition
                )
            )
        }
        val endTime = System.currentTimeMillis()
        // The source string is passed along as input with the tokens.
        return LexingResult(issues, tokens, time = endTime - startTime, input = code)
    }

}

/**
 * Translates this node's position if it has one, then recurses into every child. Children are
 * visited even when the parent has no position. The same node is returned, mutated.
 */
fun Node.translate(lineNumber: Int, column: Int, inline: Boolean = false): Node {
    this.position?.let {
        this.position = it.translate(lineNumber, column, inline)
    }
    this.children.forEach { it.translate(lineNumber, column, inline) }
    return this
}

/**
 * Same walk as the inline overload, but each position is translated using changesOfLine.
 */
fun Node.translate(lineNumber: Int, column: Int, changesOfLine: List<Int>): Node {
    this.position?.let {
        this.position = it.translate(lineNumber, column, changesOfLine)
    }
    this.children.forEach { it.translate(lineNumber, column, changesOfLine) }
    return this
}
