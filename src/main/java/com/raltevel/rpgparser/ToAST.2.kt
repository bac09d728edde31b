package com.raltevel.rpgparser

import com.raltevel.kolasu.parsing.position
import com.raltevel.kolasu.parsing.toPosition
import com.raltevel.kolasu.parsing.withParseTreeNode
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.rpgparser.model.AssignableExpression
import com.raltevel.rpgparser.model.Assignment
import com.raltevel.rpgparser.model.AssignmentType
import com.raltevel.rpgparser.model.BuiltinFunctionCall
import com.raltevel.rpgparser.model.CallPrototypeStatement
import com.raltevel.rpgparser.model.DurationType
import com.raltevel.rpgparser.model.ErrorExpression
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.Keywords
import com.raltevel.rpgparser.model.ReferenceExpr
import com.raltevel.rpgparser.model.UserDefinedFunctionCall
import com.raltevel.rpgparser.subparsers.PartialCheckStatement

// Top-level conversion functions that turn parse-tree contexts into model nodes:
// expression statements, durations, prototype calls, check statements and DDS keyword lists.
fun RPGParser.ExpressionStatementContext.toAst(issues: MutableList<Issue>): Expression {
    return try {
        when {
            this is RPGParser.FuncCallStmtContext -> {
                // A null BUILTIN_FUNC_NAME token means the name is user-defined; both branches
                // convert the parameters the same way.
                if (this.BUILTIN_FUNC_NAME() == null) {
                    UserDefinedFunctionCall(this.functionName.text, this.params.map { it.toAst(issues) })
                        .withParseTreeNode(this)
                } else {
                    BuiltinFunctionCall(this.functionName.text, this.params.map { it.toAst(issues) })
                        .withParseTreeNode(this)
                }
            }
            this is RPGParser.ArithAssignmentExprStmtContext -> {
                // The cast throws for a target that is not assignable, and the catch below turns
                // that into an issue.
                val assigned = this.assigned.toAst(issues) as AssignableExpression
                val type = AssignmentType.fromOperatorType(this.operator.type)
                Assignment(assigned, this.value.toAst(issues), type).withParseTreeNode(this)
            }
            else -> {
                // Only the bare ExpressionContext class maps to ErrorExpression; this early return
                // skips withParseTreeNode, so the node carries no position.
                if (this::class.java == RPGParser.ExpressionContext::class.java) {
                    return ErrorExpression()
                }
                TODO("${this::class.java.canonicalName} ${this.text}")
            }
        }
    } catch (t: Throwable) {
        if (RPGKolasuParser.debugMode) {
            t.printStackTrace()
        }
        issues.add(
            Issue.semantic("problem processing expression: ${t.message}", IssueSeverity.ERROR, toPosition())
        )
        ErrorExpression().withParseTreeNode(this)
    }
}

/**
 * The branches are checked in order and the first duration token present decides the result; an
 * unmatched context throws.
 */
private fun RPGParser.DurationContext.toAst(): DurationType {
    return when {
        this.DURATION_YEARS() != null -> DurationType.Years
        this.DURATION_DAYS() != null -> DurationType.Days
        this.DURATION_HOURS() != null -> DurationType.Hours
        this.DURATION_MONTHS() != null -> DurationType.Months
        this.DURATION_SECONDS() != null -> DurationType.Seconds
        this.DURATION_MICROSECONDS() != null -> DurationType.Microseconds
        this.DURATION_MINUTES() != null -> DurationType.Minutes
        else -> TODO(this.text)
    }
}

fun AssignableExpression.asExpression(): Expression = this as Expression

fun RPGParser.CallPrototypeContext.toAst(issues: MutableList<Issue>): CallPrototypeStatement {
    return CallPrototypeStatement(
        ReferenceExpr(this.programName.text)
            .apply { position = this@toAst.programName.position },
        this.params.map { it.toAst(issues) }
    ).apply { position = this@toAst.toPosition() }
}

fun RPGParser.CheckContext.toAst(issues: MutableList<Issue>): PartialCheckStatement? {
    return PartialCheckStatement(
        this.baseString.toAst(issues),
        this.start?.toAst(issues)
    )
}

/**
 * considerPosition is not used here.
 */
fun RPGParser.DdsKeywordsContext.toAst(issues: MutableList<Issue>, considerPosition: Boolean = true): Keywords {
    return Keywords(this.ddsKeyword().map { it.toAst(issues) })
}
