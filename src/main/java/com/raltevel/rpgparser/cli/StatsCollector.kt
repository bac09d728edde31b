package com.raltevel.rpgparser.cli

import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.Result
import com.raltevel.rpgparser.model.CompilationUnit
import java.io.File

/**
 * Counts the files parsed correctly (no error issue), the files parsed with errors and the files
 * that could not be processed.
 */
class StatsCollector {
    private var correct = 0
    private var withErrors = 0
    private var failed = 0

    fun registerResult(input: File, result: Result<CompilationUnit>) {
        // One ERROR issue is enough to count the file as with errors. Warnings alone leave it
        // correct.
        if (result.issues.any { it.severity == IssueSeverity.ERROR }) withErrors++ else correct++
    }

    /**
     * Neither the file nor the exception is recorded; only the count grows.
     */
    fun registerException(input: File, e: Exception) {
        failed++
    }

    fun print() {
        println("files parsed correctly: $correct")
        println("files parsed with errors: $withErrors")
        println("files that failed: $failed")
    }
}
