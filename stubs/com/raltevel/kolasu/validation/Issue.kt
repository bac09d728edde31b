// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.validation

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.Position

enum class IssueType {
    LEXICAL,
    SYNTACTIC,
    SEMANTIC,
}

enum class IssueSeverity {
    ERROR,
    WARNING,
}

data class Issue(
    val type: IssueType,
    val message: String,
    val severity: IssueSeverity = IssueSeverity.ERROR,
    val position: Position? = null,
) {
    companion object {
        fun lexical(message: String, severity: IssueSeverity = IssueSeverity.ERROR, position: Position? = null) =
            Issue(IssueType.LEXICAL, message, severity, position)

        fun syntactic(message: String, severity: IssueSeverity = IssueSeverity.ERROR, position: Position? = null) =
            Issue(IssueType.SYNTACTIC, message, severity, position)

        fun semantic(message: String, severity: IssueSeverity = IssueSeverity.ERROR, position: Position? = null) =
            Issue(IssueType.SEMANTIC, message, severity, position)
    }
}

/**
 * The issues found in a piece of code and the AST built from it, if any.
 */
open class Result<C : Node>(val issues: List<Issue>, val root: C?)
