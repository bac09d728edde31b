package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.parsing.toPosition
import com.raltevel.kolasu.parsing.withParseTreeNode
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.toAst as toAstFromRpg
import com.raltevel.rpgparser.model.ControlSpecification
import com.raltevel.rpgparser.model.ControlStatement
import com.raltevel.rpgparser.model.ParameterDefinition
import com.raltevel.rpgparser.model.Prototype
import com.raltevel.rpgparser.model.Statement

private fun RPGParser.PrototypeDefinitionContext.toAst(issues: MutableList<Issue>): Prototype {
    val position = this.toPosition()
    // Parameters are converted before the prototype exists, and are added afterwards to its
    // parameters list rather than passed to the constructor.
    val params = this.prototypeParam().map { it.toAst(issues) }
    val prototypeDefinition =
        Prototype(
            name = this.name.text,
            keywords = this.freeKeyword().map { it.toAst(issues) },
            endName = this.endName?.text,
        ).withParseTreeNode(this)
    // The position is set explicitly after withParseTreeNode, so it is the value that stays.
    prototypeDefinition.position = position
    prototypeDefinition.parameters.addAll(params)
    return prototypeDefinition
}

private fun RPGParser.PrototypeParamContext.toAst(issues: MutableList<Issue>): ParameterDefinition {
    val keywords = this.freeKeyword().map { it.toAst(issues) }
    val position = this.toPosition()
    val paramDefinition =
        ParameterDefinition(
            name = this.softKeyword().toAstFromRpg(issues),
            keywords = keywords,
        )
    paramDefinition.position = position
    return paramDefinition
}

private fun RPGParser.StatementElementContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true,
): Statement {
    // considerPosition is not used here; the position comes from the wrapped free statement's own
    // conversion.
    return this.freeStatement().toAst(issues)
}

private fun RPGParser.ControlStatementElementContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true,
): ControlStatement {
    // The position is taken before building the statement because it is only assigned after
    // construction.
    val position = this.toPosition(considerPosition)
    val result =
        ControlStatement(
            controlSpecifications =
                this
                    .freeKeyword()
                    .map { it.toControlSpecification(issues) }
                    .filterNotNull(),
        )
    result.position = position
    return result
}

/**
 * A control statement (such as the ctl-opt statement) is formed by a number of control specifications.
 * A free keyword that cannot be processed as a control specification yields null and an error issue.
 */
private fun RPGParser.FreeKeywordContext.toControlSpecification(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true,
): ControlSpecification? {
    // Any exception while reading this keyword is caught here, so one bad keyword costs only its
    // own specification and an error issue, never the whole statement.
    try {
        // The name is upper-cased so control keywords match whatever case they were written in.
        val name = this.name.text.uppercase()
        val params = this.params
        return processControlSpecification(name, params, issues, this.toPosition(considerPosition))
    } catch (e: Exception) {
        issues.add(
            Issue.syntactic(
                "Unable to process control specification",
                IssueSeverity.ERROR,
                position = this.toPosition(considerPosition),
            ),
        )

        return null
    }
}
