/*
 * Line source that skips non-preprocessor lines and lists the following data lines with a blank
 * definition type.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.lines.LogicalDefinitionLine

interface Source {
    fun skipNotPreprocessorLines()

    val allFollowingDataLinesWithBlankDefinitionType: List<LogicalDefinitionLine>
}
