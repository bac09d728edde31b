/*
 * Gathers the keyword area of a control specification line and its extra physical lines into one
 * text, then parses it with a sub-parser. Issues from that parse go to the shared parsing state.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.lines.PhysicalLine
import com.raltevel.rpgparser.subparsers.ControlSpecificationParser
import com.raltevel.rpgparser.subparsers.ControlSpecificationsList

class ControlSpecificationLine(code: String, lineNumber: Int, extraLines: List<PhysicalLine>) : Line(code, lineNumber) {
    val keywordsStartColumn
        get() = 7

    val keywords: String? by lazy {
        // Columns 7 through 80 are sliced from the main line and from each extra line, and null
        // slices are dropped. Keywords is null only when every slice is null.
        var normalPart = columns(keywordsStartColumn, 80)
        var extraPart = extraLines.map { it.columns(keywordsStartColumn, 80) }
        val entriesNotNull = (listOf(normalPart) + extraPart).filterNotNull()
        if (entriesNotNull.isEmpty()) null else entriesNotNull.joinToString("\n")
    }

    fun keywordsAsControlSpecification(parsingState: RPGKolasuParser.ParsingState): ControlSpecificationsList? {
        val partialResult =
            ControlSpecificationParser()
                .parseWithTranslation(keywords ?: "", lineNumber - 1, keywordsStartColumn)
        // Issues are recorded even when the root is null.
        parsingState.addIssues(partialResult.issues)
        return partialResult.root
    }
}
