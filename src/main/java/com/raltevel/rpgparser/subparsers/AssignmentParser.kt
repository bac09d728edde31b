/*
 * Parses a single RPG expression and turns it into an assignment node. The TranslatableParser
 * hooks supply an RPGLexer whose placeholder switch follows the shared RPGKolasuParser setting, a
 * plain RPGParser and the expressionRoot start rule. parseTreeToAst converts the tree with the
 * generic expression toAst and then reshapes the result: equality comparisons become Assignment
 * nodes, placeholders pass through unchanged, and any other kind of expression is rejected with an
 * exception.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.parsing.withParseTreeNode
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.RPGLexer
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.toAst
import com.raltevel.rpgparser.model.AssignableExpression
import com.raltevel.rpgparser.model.Assignment
import com.raltevel.rpgparser.model.ComparisonExpr
import com.raltevel.rpgparser.model.ComparisonType
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.RPGPlaceholderExpr
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.TokenStream

class AssignmentParser :
    TranslatableParser<Expression, RPGParser, RPGParser.ExpressionRootContext>() {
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
    ): Expression {
        val ret = parseTreeRoot.expression().toAst(issues)
        // When the text comes back as an equality comparison such as A = B, it is rebuilt as
        // Assignment(A, B).
        return when (ret) {
            is Assignment -> ret
            is ComparisonExpr, is RPGPlaceholderExpr -> {
                if (ret is ComparisonExpr) {
                    // Only an equality is accepted; any other comparison type fails require with
                    // IllegalArgumentException.
                    require(ret.comparisonType == ComparisonType.Equality)
                    // The left operand is cast to AssignableExpression, and the new node is linked
                    // to the expression parse tree node.
                    Assignment(ret.left as AssignableExpression, ret.right)
                        .withParseTreeNode(parseTreeRoot.expression())
                } else {
                    ret
                }
            }

            else -> throw IllegalArgumentException("Parsed $ret")
        }
    }
}
