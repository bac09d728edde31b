/*
 * Base class for fixed-column data description lines. It reads an entry character, a trailing
 * comment area and a keyword area that may continue onto further physical lines. The keyword
 * slices of the main line and its continuation lines are either merged into one string or joined
 * with newlines, and the offsets of those newlines are reported.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.lines.PhysicalLine

sealed class DataDescriptionLine(
    code: String,
    lineNumber: Int,
    val keywordsContinuationLines: List<PhysicalLine> = listOf()
) : Line(code, lineNumber) {
    /**
     * A missing column 17 falls back to a blank.
     */
    val typeEntry: Char by lazy {
        column(17) ?: ' '
    }

    val comments: String? by lazy {
        columns(81, 100)?.trim()
    }

    val keywordsStartColumn = 45

    /**
     * A blank merged result becomes null, so callers see null both when the keyword area is absent
     * and when it is empty.
     */
    val keywords: String? by lazy {
        val mainContent = columns(keywordsStartColumn, 80)
        val content = (listOf(mainContent) + keywordsContinuationLines
            .mapNotNull { it.columns(keywordsStartColumn, 80) }).filterNotNull()
        val finalContent = content.mergeKeywordContinuationLineOnOneLine()
        finalContent.ifBlank { null }
    }

    /**
     * Builds the same slices as keywords, joins them with uniform newlines and returns the index
     * of each newline. Blank text gives an empty list. The list is recomputed on every call rather
     * than cached.
     */
    fun getChangeOfLines(): List<Int> {
        val mainContent = columns(keywordsStartColumn, 80)
        val content = (listOf(mainContent) + keywordsContinuationLines
            .mapNotNull { it.columns(keywordsStartColumn, 80) }).filterNotNull()
        val finalContent = content.uniformNewlinesForContinuationLine()
        if (finalContent.isBlank()){
            return listOf()
        }
        val changes = mutableListOf<Int>()
        finalContent.forEachIndexed { index, c ->
            if (c == '\n') {
                changes.add(index)
            }
        }
        return changes
    }

    override fun toString(): String {
        return "L$lineNumber: $code"
    }
}
