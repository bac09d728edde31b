/*
 * Parses one or two expressions through the expressionPairRoot rule and converts them into an
 * ExpressionPair. The TranslatableParser hooks supply an RPGLexer following the shared placeholder
 * flag and a plain RPGParser. parseTreeToAst calls the internal toAst extension below, which
 * converts the first expression and converts the second only when it is present.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.RPGLexer
import com.raltevel.rpgparser.RPGParser
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.TokenStream
import com.raltevel.rpgparser.toAst

class ExpressionPairParser : TranslatableParser<ExpressionPair, RPGParser, RPGParser.ExpressionPairRootContext>() {
    override fun invokeRootRule(parser: RPGParser): RPGParser.ExpressionPairRootContext? {
        return parser.expressionPairRoot()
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
        parseTreeRoot: RPGParser.ExpressionPairRootContext,
        considerPosition: Boolean,
        issues: MutableList<Issue>,
        source: Source?,
    ): ExpressionPair? {
        // The declared result is nullable, but the extension builds a pair whenever conversion of
        // its expressions does not throw.
        return parseTreeRoot.toAst(issues)
    }
}

/**
 * The second expression of the pair is optional and stays null when absent.
 */
internal fun RPGParser.ExpressionPairRootContext.toAst(issues: MutableList<Issue>): ExpressionPair =
    ExpressionPair(
        this.first.toAst(issues),
        this.second?.toAst(issues),
    )
