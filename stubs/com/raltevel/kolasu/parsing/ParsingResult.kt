// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.parsing

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.Origin
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.Result
import org.antlr.v4.runtime.ParserRuleContext

class ParsingResult<R : Node>(
    issues: List<Issue>,
    root: R?,
    val code: String? = null,
    val incompleteNode: Node? = null,
) : Result<R>(issues, root) {
    val correct: Boolean
        get() = issues.none { it.severity == IssueSeverity.ERROR }
}

/**
 * The parse tree a node was built from.
 */
class ParseTreeOrigin(val parseTree: ParserRuleContext) : Origin {
    override val position: Position
        get() = parseTree.position
}

/**
 * The node takes its origin, and so its position, from the parse tree.
 */
fun <T : Node> T.withParseTreeNode(tree: ParserRuleContext?): T {
    if (tree != null) {
        this.origin = ParseTreeOrigin(tree)
    }
    return this
}
