/*
 * Parses a prototype call statement through the callPrototypeRoot rule and converts it into a
 * CallPrototypeStatement. The overridden hooks give the TranslatableParser base an RPGLexer
 * honouring the shared placeholder flag, a plain RPGParser and the start rule. parseTreeToAst
 * delegates conversion entirely to the callPrototype toAst extension, which reports problems into
 * the issues list.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.RPGLexer
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.toAst
import com.raltevel.rpgparser.model.CallPrototypeStatement
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.TokenStream

class CallPParser : TranslatableParser<CallPrototypeStatement, RPGParser, RPGParser.CallPrototypeRootContext>() {
    override fun invokeRootRule(parser: RPGParser): RPGParser.CallPrototypeRootContext? {
        return parser.callPrototypeRoot()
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
        parseTreeRoot: RPGParser.CallPrototypeRootContext,
        considerPosition: Boolean,
        issues: MutableList<Issue>,
        source: Source?,
    ): CallPrototypeStatement {
        // considerPosition and source are not used; only issues is passed on.
        return parseTreeRoot.callPrototype().toAst(issues)
    }
}
