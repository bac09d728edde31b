package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGPreprocessorLexer
import com.raltevel.rpgparser.RPGPreprocessorParser
import com.raltevel.rpgparser.model.CompilerDirective
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.TokenStream

/**
 * Builds a compiler directive node from one preprocessor line using the generated lexer and
 * parser.
 */
class PreprocessorParser : TranslatableParser<CompilerDirective, RPGPreprocessorParser, RPGPreprocessorParser.DirectiveRootContext>() {
    override fun invokeRootRule(parser: RPGPreprocessorParser): RPGPreprocessorParser.DirectiveRootContext? {
        return parser.directiveRoot()
    }

    override fun createANTLRLexer(charStream: CharStream): Lexer {
        return RPGPreprocessorLexer(charStream)
    }

    override fun createANTLRParser(tokenStream: TokenStream): RPGPreprocessorParser {
        return RPGPreprocessorParser(tokenStream)
    }

    /**
     * Position tracking, issues and source are not used; the node comes only from the parse tree.
     */
    override fun parseTreeToAst(parseTreeRoot: RPGPreprocessorParser.DirectiveRootContext, considerPosition: Boolean, issues: MutableList<Issue>, source: Source?): CompilerDirective? {
        return parseTreeRoot.toAst()
    }
}
