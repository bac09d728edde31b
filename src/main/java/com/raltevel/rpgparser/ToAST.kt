package com.raltevel.rpgparser

import com.raltevel.kolasu.parsing.toPosition
import com.raltevel.kolasu.parsing.withParseTreeNode
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.rpgparser.RPGParser.*
import com.raltevel.rpgparser.model.ArrayAccessOrFunctionCallExpr
import com.raltevel.rpgparser.model.AssignableExpression
import com.raltevel.rpgparser.model.Assignment
import com.raltevel.rpgparser.model.AssignmentType
import com.raltevel.rpgparser.model.BuiltinFunctionCall
import com.raltevel.rpgparser.model.ComparisonExpr
import com.raltevel.rpgparser.model.ComparisonType
import com.raltevel.rpgparser.model.DateLiteral
import com.raltevel.rpgparser.model.DecLiteral
import com.raltevel.rpgparser.model.DivideExpr
import com.raltevel.rpgparser.model.DurationExpr
import com.raltevel.rpgparser.model.ErrorExpression
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.FieldAccessExpr
import com.raltevel.rpgparser.model.FigurativeConst
import com.raltevel.rpgparser.model.HexLiteral
import com.raltevel.rpgparser.model.IndicatorReference
import com.raltevel.rpgparser.model.IntLiteral
import com.raltevel.rpgparser.model.ListExpr
import com.raltevel.rpgparser.model.LogicalAndExpr
import com.raltevel.rpgparser.model.LogicalNegationExpr
import com.raltevel.rpgparser.model.LogicalOrExpr
import com.raltevel.rpgparser.model.MultiplyExpr
import com.raltevel.rpgparser.model.ParensExpr
import com.raltevel.rpgparser.model.PowerExpr
import com.raltevel.rpgparser.model.RPGPlaceholderExpr
import com.raltevel.rpgparser.model.ReferenceExpr
import com.raltevel.rpgparser.model.StringLiteral
import com.raltevel.rpgparser.model.SubtractionExpr
import com.raltevel.rpgparser.model.SumExpr
import com.raltevel.rpgparser.model.TimeLiteral
import com.raltevel.rpgparser.model.TimestampLiteral
import com.raltevel.rpgparser.model.UnaryMinusExpr
import com.raltevel.rpgparser.model.UnaryPlusExpr
import com.raltevel.rpgparser.model.UnicodeLiteral
import com.raltevel.rpgparser.model.UserDefinedFunctionCall
import com.raltevel.rpgparser.model.XmlEventExpr

// ============================================================
// 5. Expression Mapping
// ============================================================

fun RPGParser.ExpressionContext.toAst(issues: MutableList<Issue> = mutableListOf()): Expression {
    // Each branch sets the parse tree node on the node it builds, so positions and origins can be
    // traced back to the source.
    try {
        return when (this) {
            is FuncCallContext -> {
                // Whether the call is a built-in depends only on the BUILTIN_FUNC_NAME token being
                // present; the name text is stored as written in both cases.
                if (this.BUILTIN_FUNC_NAME() == null) {
                    UserDefinedFunctionCall(this.functionName.text, this.params.map { it.toAst(issues) }).withParseTreeNode(
                            this,
                        )
                } else {
                    // Built-in calls keep the function name as the token text, including its
                    // leading marker character.
                    BuiltinFunctionCall(this.functionName.text, this.params.map { it.toAst(issues) }).withParseTreeNode(this)
                }
            }
            is UnaryPlusExprContext -> UnaryPlusExpr(this.expression().toAst(issues)).withParseTreeNode(this)
            is UnaryMinusExprContext -> UnaryMinusExpr(this.expression().toAst(issues)).withParseTreeNode(this)

            is DecLiteralContext -> DecLiteral(
                this.DEC_NUMBER().text.replace(Regex("\n\\s*"), ""),
            ).withParseTreeNode(this)
            is IntLiteralContext -> IntLiteral(
                this.INT_NUMBER().text.replace(Regex("\n\\s*"), ""),
            ).withParseTreeNode(this)
            is FigurativeConstContext -> FigurativeConst(
                this.text.uppercase(),
            ).withParseTreeNode(this)
            is StringLiteralContext -> StringLiteral(
                // string may look like '''''' so single-quotes may have been doubled
                this.STRING().text.substring(1).dropLast(1).replace("-\n", "")
                    .replace(Regex("\\+\n\\s*"), "")
                    .replace("''", "'"),
            ).withParseTreeNode(this)
            is HexLiteralContext -> {
                // For some reason the HEX_LITERAL rule includes the opening X' and the final '
                val hex = this.HEX_LITERAL().text.substring(2).dropLast(1).replace(Regex("-\n\\s+"), "")
                // Continuation with "-" was removed above, and this removes "+" continuation; both
                // markers must be followed by at least one whitespace character here, unlike the
                // string case, which also accepts none.
                HexLiteral(hex.replace(Regex("\\+\n\\s+"), "")).withParseTreeNode(this)
            }
            is IndicatorLiteralContext -> IndicatorReference(
                when (this.INDICATOR_LITERAL().text.length) {
                    // *INxx
                    5 -> this.INDICATOR_LITERAL().text.substring(3)
                    // *IN(xx)
                    7 -> this.INDICATOR_LITERAL().text.substring(4, 6)
                    else -> TODO()
                },
            ).withParseTreeNode(this)
            is UserDateSpecialWordsContext -> FigurativeConst(
                when (this.specialWord.text.uppercase()) {
                    "UDATE" -> "UDATE"
                    "UDAY" -> "UDAY"
                    "UYEAR" -> "UYEAR"
                    "UMONTH" -> "UMONTH"
                    else -> TODO()
                },
            ).withParseTreeNode(this)
            is DateLiteralContext -> DateLiteral(this.DATE_LITERAL().text.substring(2).dropLast(1).replace("-\n", "").replace(Regex("\\+\n\\s+"), "")).withParseTreeNode(this)

            is SumSubExprContext -> if (this.PLUS() != null) {
                SumExpr(
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
            } else if (this.MINUS() != null) {
                // Operands keep their source order, with left as the minuend.
                SubtractionExpr(
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
            } else TODO(this.operator.text)
            is MulDivExprContext -> if (this.DIVIDE() != null) {
                // DIVIDE is checked before MULTIPLY; only one of the two is expected to be
                // present.
                DivideExpr(
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
            } else if (this.MULTIPLY() != null) {
                MultiplyExpr(
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
            } else TODO(this.operator.text)
            is PowerExprContext -> if (this.POWER() != null) {
                // Operands keep their source order: left is the base and right is the exponent.
                PowerExpr(
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
            } else TODO(this.operator.text)
            is ReferenceExprContext -> {
                // Each partial piece of a name that is continued across lines has its trailing
                // "..." removed before the pieces are joined, so "CUST..." then "NAME" give
                // "CUSTNAME".
                val prefix = partials.map { it.text.removeSuffix("...") }.joinToString("")
                // With no partial pieces, the prefix is empty and only the referred text is used.
                ReferenceExpr(prefix + this.referred.text).withParseTreeNode(this)
            }
            is NegatedExprContext -> LogicalNegationExpr(this.expression().toAst(issues)).withParseTreeNode(this)
            is ParensExprContext -> ParensExpr(this.expression().toAst(issues)).withParseTreeNode(this)
            is DurationExprContext -> DurationExpr(this.expression().toAst(issues), this.duration().toAst()).withParseTreeNode(this)
            is LogicalExprContext -> when (this.operator.text.uppercase()) {
                "AND" -> LogicalAndExpr(
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
                "OR" -> LogicalOrExpr(
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
                else -> throw NotImplementedError()
            }
            is ComparisonExprContext ->
                ComparisonExpr(
                    // raw token types of the comparison operators
                    when {
                        this.operator.type == 16 -> ComparisonType.Equality
                        // LessEq and LessThan use neighbouring token numbers, so getting them
                        // mixed up here would swap the two comparisons.
                        this.operator.type == 28 -> ComparisonType.LessEq
                        this.operator.type == 30 -> ComparisonType.LessThan
                        this.operator.type == 29 -> ComparisonType.MoreEq
                        this.operator.type == 31 -> ComparisonType.MoreThan
                        this.operator.type == 17 -> ComparisonType.Inequality
                        else -> TODO(this.text)
                    },
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
            is ArithAssignmentExprContext -> {
                // The operator token type is handed on unchanged, so the grammar's token numbering
                // must match what AssignmentType expects.
                val type = AssignmentType.fromOperatorType(this.operator.type)
                // The cast fails if the left side does not map to an assignable expression; the
                // catch then turns the whole assignment into an error node.
                Assignment(
                    this.assigned.toAst(issues) as AssignableExpression,
                    this.value.toAst(issues),
                    type,
                ).withParseTreeNode(this)
            }
            is FieldAccessExprContext ->
                FieldAccessExpr(
                    this.container.toAst(issues),
                    this.field.text,
                ).withParseTreeNode(this)
            is ArrayAccessExprContext ->
                ArrayAccessOrFunctionCallExpr(
                    this.array.toAst(issues),
                    this.index.toAst(issues),
                ).withParseTreeNode(this)
            is XmlEventExprContext ->
                XmlEventExpr(
                    this.XML_EVENT().text,
                ).withParseTreeNode(this)
            is TimestampLiteralContext ->
                TimestampLiteral(this.TIMESTAMP_LITERAL().text.replace("-\n", "").replace(Regex("\\+\n\\s+"), "")).withParseTreeNode(this)
            is TimeLiteralContext ->
                TimeLiteral(this.TIME_LITERAL().text.replace("-\n", "").replace(Regex("\\+\n\\s+"), "")).withParseTreeNode(this)
            is UnicodeLiteralContext ->
                UnicodeLiteral(this.UNICODE_LITERAL().text.replace(Regex("-\n\\s+"), "").replace(Regex("\\+\n\\s+"), ""))
                    .withParseTreeNode(this)
            is ListExprContext ->
                ListExpr(
                    this.elements.map { it.toAst(issues) },
                ).withParseTreeNode(this)
            is PlaceholderExprContext -> RPGPlaceholderExpr(this.text.removeSurrounding("`", "`").split(":").let {
                // Text is split on every colon, so `a` gives no name, `a:b` gives "b", and `a:b:c`
                // records an issue but still keeps "b".
                when (it.size) {
                    // With no colon there is no name, so null is stored.
                    1 -> null
                    2 -> it[1]
                    else -> {
                        // The issue carries no position, unlike the one recorded in the catch
                        // below.
                        issues.add(Issue.lexical("Invalid placeholder", IssueSeverity.ERROR))
                        // Extra segments after the second are discarded.
                        it[1]
                    }
                }
            })
            else -> {
                if (this.javaClass == ExpressionContext::class.java) {
                    // This error node is not linked to the parse tree, unlike the one returned
                    // from the catch.
                    ErrorExpression()
                } else TODO("${this.javaClass.canonicalName} ${this.text}")
            }
        }
    } catch (t: Throwable) {
        // The trace is also printed to standard error, as well as being recorded as an issue.
        t.printStackTrace()
        // The failure is recorded at this expression's position, and a placeholder node is
        // returned so the parent can still be built around it.
        issues.add(Issue.semantic("problem processing expression: ${t.message}", IssueSeverity.ERROR, this.toPosition()))
        // The position comes from this context, so the error spans the whole expression that
        // failed.
        return ErrorExpression().withParseTreeNode(this)
    }
}
