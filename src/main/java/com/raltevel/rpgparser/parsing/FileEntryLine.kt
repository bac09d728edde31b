/*
 * Adds nothing to DataDescriptionLine: it forwards code, line number and keyword continuation
 * lines.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.lines.PhysicalLine

class FileEntryLine(code: String, lineNumber: Int, keywordsContinuationLines: List<PhysicalLine> = emptyList())
    : DataDescriptionLine(code, lineNumber, keywordsContinuationLines)
