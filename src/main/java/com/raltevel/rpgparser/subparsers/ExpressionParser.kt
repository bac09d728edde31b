/*
 * Parses a single RPG expression on its own. It plugs the RPG lexer and parser into
 * TranslatableParser, starts at the expressionRoot rule and converts only that root's inner
 * expression through the shared toAst converter. Each new lexer copies the placeholder setting
 * from RPGKolasuParser when it is created, so a later change to that flag affects only later
 * parses.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.RPGLexer
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.toAst
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.TokenStream

class ExpressionParser : TranslatableParser<Expression, RPGParser, RPGParser.ExpressionRootContext>() {
    override fun invokeRootRule(parser: RPGParser): RPGParser.ExpressionRootContext? {
        return parser.expressionRoot()
    }

    override fun createANTLRLexer(charStream: CharStream): Lexer {
        val lexer = RPGLexer(charStream)
        lexer.parsePlaceholders = RPGKolasuParser.parsePlaceholders
        return lexer
    }

    override fun createANTLRParser(tokenStream: TokenStream): RPGParser {
        return RPGParser(tokenStream)
    }

    override fun parseTreeToAst(
        parseTreeRoot: RPGParser.ExpressionRootContext,
        considerPosition: Boolean,
        issues: MutableList<Issue>,
        source: Source?,
    ): Expression? {
        // Only the expression inside the root context is converted, and conversion problems are
        // appended to issues rather than thrown.
        return parseTreeRoot.expression().toAst(issues)
    }
}
