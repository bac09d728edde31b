package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.RPGLexer
import com.raltevel.rpgparser.RPGParser
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.TokenStream

/**
 * Parses a run of control specifications and wraps them in one ControlSpecificationsList node.
 */
class ControlSpecificationParser :
    TranslatableParser<ControlSpecificationsList, RPGParser, RPGParser.ControlSpecificationRootContext>() {
    override fun invokeRootRule(parser: RPGParser): RPGParser.ControlSpecificationRootContext? {
        return parser.controlSpecificationRoot()
    }

    override fun createANTLRLexer(charStream: CharStream): Lexer {
        val lexer = RPGLexer(charStream)
        // Placeholder lexing follows the shared RPGKolasuParser setting.
        lexer.parsePlaceholders = RPGKolasuParser.parsePlaceholders
        return lexer
    }

    override fun createANTLRParser(tokenStream: TokenStream): RPGParser {
        return RPGParser(tokenStream)
    }

    override fun parseTreeToAst(
        parseTreeRoot: RPGParser.ControlSpecificationRootContext,
        considerPosition: Boolean,
        issues: MutableList<Issue>,
        source: Source?,
    ): ControlSpecificationsList {
        val controlSpecification = parseTreeRoot.controlSpecification()
        // Specifications that convert to null are dropped, so the list can be shorter than the
        // parse tree, or empty; order is kept.
        return ControlSpecificationsList(controlSpecification.mapNotNull { it.toAst(issues) })
    }
}
