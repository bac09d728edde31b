package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.parsing.position
import com.raltevel.kolasu.parsing.toPosition
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.toAst
import com.raltevel.rpgparser.model.ConditionWhenClause
import com.raltevel.rpgparser.model.ElseBranch
import com.raltevel.rpgparser.model.ElseIfBranch
import com.raltevel.rpgparser.model.OnErrorClause
import com.raltevel.rpgparser.model.OtherClause
import com.raltevel.rpgparser.model.StandaloneField
import com.raltevel.rpgparser.model.WhenClause
import java.util.LinkedList

// Converts RPG clauses (other, when, on-error, else, else-if) and standalone field definitions
// to AST nodes, and parses the extenders written inside a free-format statement.

private fun RPGParser.OtherClauseContext.toAst(issues: MutableList<Issue>): OtherClause {
    // The position is read here because inside apply below, this refers to the new node, not the
    // parse context.
    val position = this.position
    val r = OtherClause(body = this.body.map { it.toAst(issues) }.toMutableList()).apply { this.position = position }
    return r
}

private fun RPGParser.WhenClauseContext.toAst(issues: MutableList<Issue>): WhenClause {
    val position = this.position
    val result = ConditionWhenClause(
        conditionExpression = condition.toAst(issues),
        body = this.body.map { it.toAst(issues) }.toMutableList()
    ).apply { this.position = position }
    return result
}

private fun RPGParser.OnErrorClauseContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true
): OnErrorClause {
    return OnErrorClause(
        this.conditions.map { it.toAst(issues) },
        this.body.map { it.toAst(issues) }.toMutableList()
    ).apply { position = this@toAst.toPosition() }
}

private fun RPGParser.ElseClauseContext.toAst(issues: MutableList<Issue>, considerPosition: Boolean = true): ElseBranch {
    val position = this.position
    return ElseBranch(body.map { it.toAst(issues) }.toMutableList()).apply { this.position = position }
}

private fun RPGParser.ElseIfClauseContext.toAst(issues: MutableList<Issue>, considerPosition: Boolean = true): ElseIfBranch {
    val position = this.position
    return ElseIfBranch(
        conditionExpression = this.condition.toAst(issues),
        body = this.body.map { it.toAst(issues) }.toMutableList()
    ).apply { this.position = position }
}

private fun RPGParser.StandaloneFieldDefinitionContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true
): StandaloneField {
    val result = StandaloneField(
        name = this.name.text,
        entries = this.freeKeyword().map { it.toAst(issues) }
    ).apply { position = this@toAst.toPosition() }
    return result
}

// Collects the letters between the parentheses, reporting duplicated and not accepted ones.
private fun parseExtendersInFreeStatement(
    codeAndExtenders: String,
    acceptedExtenders: Set<Char>,
    issues: MutableList<Issue>,
    position: Position
): List<Char> {
    // The +1 moves past the '(' so the substring starts at the first extender letter. For
    // "EVAL(HR)" this gives 5 and the close index is 7.
    val indexOfParentheseisOpen = codeAndExtenders.indexOf('(') + 1
    var indexOfParenteseisClose = codeAndExtenders.indexOf(')')

    if (indexOfParentheseisOpen == -1 || indexOfParenteseisClose == -1) {
        return emptyList()
    }
    // Each letter is uppercased below, so acceptedExtenders must hold uppercase letters. For
    // "eval(hr)" the result is ['H', 'R'].
    val extendersStr = codeAndExtenders.substring(indexOfParentheseisOpen, indexOfParenteseisClose).lowercase()
    var extenders = LinkedList<Char>()
    // Letters are compared after uppercasing, so "(hH)" counts as a duplicate.
    extendersStr.map { it.uppercaseChar() }.forEach { extender ->
        if (extenders.contains(extender)) {
            // Only the first copy of a letter is kept. Each further copy adds one error and
            // nothing else.
            issues.add(
                Issue(
                    IssueType.LEXICAL,
                    "Duplicate extender $extender",
                    IssueSeverity.ERROR,
                    position = position
                )
            )
        } else if (extender !in acceptedExtenders) {
            // A letter that is not accepted is never added to the list. So every copy of it
            // reports "Unexpected", not "Duplicate".
            issues.add(
                Issue(
                    IssueType.LEXICAL,
                    "Unexpected extender $extender",
                    IssueSeverity.ERROR,
                    position = position
                )
            )
        } else {
            // The list keeps letters in the order they first appear.
            extenders.add(extender)
        }
    }
    // All issues share the statement's position, not the position of the extender letter.
    return extenders
}
