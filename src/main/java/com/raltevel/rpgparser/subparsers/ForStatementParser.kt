/*
 * Parses a lone for statement with the same RPG lexer and parser, starting at the forStatement
 * rule and converting the resulting context with the shared toAst converter into a ForStatement.
 * As in the other sub-parsers, each new lexer reads the placeholder flag from RPGKolasuParser at
 * creation time, so the flag's value when lexing starts is the one that counts.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.RPGLexer
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.model.ForStatement
import com.raltevel.rpgparser.toAst
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.TokenStream

class ForStatementParser : TranslatableParser<ForStatement, RPGParser, RPGParser.ForStatementContext>() {
    override fun invokeRootRule(parser: RPGParser): RPGParser.ForStatementContext? {
        return parser.forStatement()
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
        parseTreeRoot: RPGParser.ForStatementContext,
        considerPosition: Boolean,
        issues: MutableList<Issue>,
        source: Source?,
    ): ForStatement? {
        return parseTreeRoot.toAst(issues)
    }
}
