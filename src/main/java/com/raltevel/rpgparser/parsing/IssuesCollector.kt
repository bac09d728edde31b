/*
 * A sink for issues. A single issue is forwarded as a one-element list.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.validation.Issue

interface IssuesCollector {
    fun addIssue(issue: Issue) {
        addIssues(listOf(issue))
    }

    fun addIssues(issues: List<Issue>)
}
