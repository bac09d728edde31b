/*
 * Parses DDS keyword text through the ddsKeywords rule and converts it into a Keywords node.
 * Unlike the other subparsers here, it leaves the lexer's parsePlaceholders untouched and passes
 * the considerPosition flag on to the conversion.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGLexer
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.toAst
import com.raltevel.rpgparser.model.Keywords
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.TokenStream

class DDSKeywordsParser : TranslatableParser<Keywords, RPGParser, RPGParser.DdsKeywordsContext>() {
    override fun invokeRootRule(parser: RPGParser): RPGParser.DdsKeywordsContext? {
        return parser.ddsKeywords()
    }

    /**
     * No placeholder flag is set, so whatever default RPGLexer has applies.
     */
    override fun createANTLRLexer(charStream: CharStream): Lexer {
        return RPGLexer(charStream)
    }

    override fun createANTLRParser(tokenStream: TokenStream): RPGParser {
        return RPGParser(tokenStream)
    }

    override fun parseTreeToAst(
        parseTreeRoot: RPGParser.DdsKeywordsContext,
        considerPosition: Boolean,
        issues: MutableList<Issue>,
        source: Source?,
    ): Keywords {
        // considerPosition is forwarded to the conversion along with issues.
        return parseTreeRoot.toAst(issues, considerPosition)
    }
}
