/*
 * Parses a check statement through the checkRoot rule and converts it into a
 * PartialCheckStatement, or null when conversion yields none. Lexer, parser and start rule are
 * supplied through the TranslatableParser hooks, with placeholder lexing following
 * RPGKolasuParser.parsePlaceholders.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.RPGLexer
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.toAst
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.TokenStream

class CheckParser : TranslatableParser<PartialCheckStatement, RPGParser, RPGParser.CheckRootContext>() {
    override fun createANTLRLexer(charStream: CharStream): Lexer {
        val lexer = RPGLexer(charStream)
        lexer.parsePlaceholders = RPGKolasuParser.parsePlaceholders
        return lexer
    }

    override fun createANTLRParser(tokenStream: TokenStream): RPGParser = RPGParser(tokenStream)

    /**
     * The return type is inferred from the context checkRoot returns.
     */
    override fun invokeRootRule(parser: RPGParser) = parser.checkRoot()

    override fun parseTreeToAst(
        parseTreeRoot: RPGParser.CheckRootContext,
        considerPosition: Boolean,
        issues: MutableList<Issue>,
        source: Source?,
    ): PartialCheckStatement? {
        // The nullable result of the check conversion is returned as is.
        return parseTreeRoot.check().toAst(issues)
    }
}
