package com.raltevel.rpgparser

import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.parsing.IssuesCollector

import java.util.LinkedList

/**
 * Simple implementation of [IssuesCollector] that collects all the issues into a mutable list.
 */
class SimpleIssuesCollector : IssuesCollector {
    /**
     * Issues keep the order in which they were added, across all calls.
     */
    val issues = LinkedList<Issue>()

    override fun addIssues(issues: List<Issue>) {
        // An empty list adds nothing; duplicates are kept.
        this.issues.addAll(issues)
    }
}
