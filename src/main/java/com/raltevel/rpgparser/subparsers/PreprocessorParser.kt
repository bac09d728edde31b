/*
 * Turns the text of one directive into a CompilerDirective, using the ANTLR lexer and parser that
 * this class supplies to the TranslatableParser base. The extension functions map each parse-tree
 * context subclass to its model node, recursing into condition expressions for if and else-if. A
 * context of exactly the base DirectiveContext type yields null. Any other unhandled kind throws
 * NotImplementedError, which the caller reports as an issue.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGPreprocessorLexer
import com.raltevel.rpgparser.RPGPreprocessorParser
import com.raltevel.rpgparser.model.CompilerDirective
import com.raltevel.rpgparser.model.CopyDirective
import com.raltevel.rpgparser.model.DefineDirective
import com.raltevel.rpgparser.model.DefinedCheckExpr
import com.raltevel.rpgparser.model.EOFDirective
import com.raltevel.rpgparser.model.EjectDirective
import com.raltevel.rpgparser.model.ElseDirective
import com.raltevel.rpgparser.model.ElseIfDirective
import com.raltevel.rpgparser.model.EndIfDirective
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.FreeEndDirective
import com.raltevel.rpgparser.model.FreeStartDirective
import com.raltevel.rpgparser.model.IfDirective
import com.raltevel.rpgparser.model.IncludeDirective
import com.raltevel.rpgparser.model.LogicalNegationExpr
import com.raltevel.rpgparser.model.TitleDirective
import com.raltevel.rpgparser.model.UndefineDirective
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.TokenStream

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
     * Positions, source and the issues list are not used here; only the tree shape decides the
     * result.
     */
    override fun parseTreeToAst(parseTreeRoot: RPGPreprocessorParser.DirectiveRootContext, considerPosition: Boolean, issues: MutableList<Issue>, source: Source?): CompilerDirective? {
        return parseTreeRoot.toAst()
    }
}

/**
 * Delegates to the single directive child, so the result may be null.
 */
internal fun RPGPreprocessorParser.DirectiveRootContext.toAst(): CompilerDirective? {
    return this.directive().toAst()
}

internal fun RPGPreprocessorParser.DirectiveContext.toAst(): CompilerDirective? {
    return when (this) {
        is RPGPreprocessorParser.IfDirectiveContext -> IfDirective(condition.toAst())
        is RPGPreprocessorParser.DefineDirectiveContext -> DefineDirective(symbol.text)
        is RPGPreprocessorParser.UndefineDirectiveContext -> UndefineDirective(symbol.text)
        is RPGPreprocessorParser.FreeStartDirectiveContext -> FreeStartDirective()
        is RPGPreprocessorParser.FreeEndDirectiveContext -> FreeEndDirective()
        is RPGPreprocessorParser.CopyDirectiveContext -> CopyDirective(membername!!.text, filename?.text, libraryname?.text)
        is RPGPreprocessorParser.IncludeDirectiveContext -> IncludeDirective(membername!!.text, filename?.text, libraryname?.text)
        is RPGPreprocessorParser.ElseIfDirectiveContext -> ElseIfDirective(condition.toAst())
        is RPGPreprocessorParser.ElseDirectiveContext -> ElseDirective()
        is RPGPreprocessorParser.EndIfDirectiveContext -> EndIfDirective()
        is RPGPreprocessorParser.EjectDirectiveContext -> EjectDirective()
        is RPGPreprocessorParser.TitleDirectiveContext -> TitleDirective(TITLE().text.substring(6))
        is RPGPreprocessorParser.EofDirectiveContext -> EOFDirective()
        else -> {
            // An exact class comparison rather than an is check, so any unlisted subclass of
            // DirectiveContext still throws below.
            if (this.javaClass == RPGPreprocessorParser.DirectiveContext::class.java) {
                null
            } else {
                TODO(this.javaClass.canonicalName)
            }
        }
    }
}

/**
 * Recursion lets negations nest to any depth, each ending in a defined-check.
 */
internal fun RPGPreprocessorParser.ExpressionContext.toAst(): Expression {
    return when (this) {
        is RPGPreprocessorParser.NegatedExprContext -> LogicalNegationExpr(expression().toAst())
        is RPGPreprocessorParser.DefinedCheckContext -> DefinedCheckExpr(symbol.text)
        else -> TODO(this.javaClass.canonicalName)
    }
}
