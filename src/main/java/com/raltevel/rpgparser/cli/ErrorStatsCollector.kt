/*
 * Only error-severity issues are counted, so warnings never appear in the output. Call
 * registerResult once per parsed file before print; the same message from different files adds to
 * one shared count.
 */
package com.raltevel.rpgparser.cli

import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.Result
import com.raltevel.rpgparser.model.CompilationUnit

/**
 * Counts how often each error message occurs; print lists the most frequent first.
 */
class ErrorStatsCollector {
    private val occurrences = mutableMapOf<String, Int>()

    fun registerResult(result: Result<CompilationUnit>) {
        result.issues.filter { it.severity == IssueSeverity.ERROR }.forEach {
            occurrences[it.message] = (occurrences[it.message] ?: 0) + 1
        }
    }

    fun print() {
        // sortedByDescending is stable, so messages with equal counts keep the order in which they
        // were first registered.
        occurrences.entries.sortedByDescending { it.value }.forEach { println("${it.value}\t${it.key}") }
    }
}
