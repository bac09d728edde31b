/*
 * Wraps either a physical source line or an embedded SQL statement so both can travel through one
 * line stream. Each companion factory sets one field and leaves the other null. The init block
 * copies the line number and position from whichever one is present, and both queries answer false
 * for SQL statements.
 */
package com.raltevel.rpgparser.lines

import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.model.ExecSqlStatement

data class PhysicalLineOrSpecialStatement private constructor(
    val physicalLine: PhysicalLine?,
    val execSqlStatement: ExecSqlStatement?,
) {
    val lineNumber: Int
    val position: Position?

    companion object {
        fun physicalLine(physicalLine: PhysicalLine) = PhysicalLineOrSpecialStatement(physicalLine, null)

        fun execSqlStatement(execSqlStatement: ExecSqlStatement) = PhysicalLineOrSpecialStatement(null, execSqlStatement)
    }

    init {
        this.lineNumber =
            when {
                this.physicalLine != null -> this.physicalLine.lineNumber
                // An SQL statement takes its number from the start line of its position, so that
                // position must be non-null here.
                this.execSqlStatement != null -> this.execSqlStatement.position!!.start.line
                else -> throw UnsupportedOperationException()
            }
        this.position =
            when {
                this.physicalLine != null -> this.physicalLine.position
                this.execSqlStatement != null -> this.execSqlStatement.position
                else -> throw UnsupportedOperationException()
            }
    }

    fun isPreprocessorDirective(freeMode: Boolean = false): Boolean {
        return physicalLine?.isPreprocessorDirective(freeMode) ?: false
    }

    fun isComment(): Boolean {
        return physicalLine?.isComment() ?: false
    }
}
