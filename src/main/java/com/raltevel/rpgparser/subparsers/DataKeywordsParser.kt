/*
 * Parses a keyword list through the keywords rule and converts it into a Keywords node, using the
 * same RPGLexer and RPGParser as the other subparsers. The lexer follows the shared
 * RPGKolasuParser placeholder flag. Unlike DDSKeywordsParser, it starts from a different grammar
 * rule and calls toAst without considerPosition.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.RPGLexer
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.toAst
import com.raltevel.rpgparser.model.Keywords
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.TokenStream

class DataKeywordsParser : TranslatableParser<Keywords, RPGParser, RPGParser.KeywordsContext>() {
    override fun invokeRootRule(parser: RPGParser): RPGParser.KeywordsContext? {
        return parser.keywords()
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
        parseTreeRoot: RPGParser.KeywordsContext,
        considerPosition: Boolean,
        issues: MutableList<Issue>,
        source: Source?,
    ): Keywords {
        // Only issues is passed; considerPosition and source are not used.
        return parseTreeRoot.toAst(issues)
    }
}
