/*
 * Serves source lines one at a time, with lookahead, from a sequence of raw strings and SQL
 * statements. prefillPeeked pulls items lazily into a FIFO queue and assigns their line numbers.
 * peekLine reads from the queue without consuming, and popLine consumes. The skip and mark methods
 * combine the two to walk forward until they reach a preprocessor directive. Lines passed to add
 * or addExecSqlStatement join the end of the same queue.
 */
package com.raltevel.rpgparser.lines

import com.raltevel.kolasu.model.Point
import com.raltevel.rpgparser.model.ExecSqlStatement
import java.util.LinkedList

class PhysicalLinesManager(linesSource: Sequence<Any>) {
    private var lineNumber = 1
    private val linesSourceIt: Iterator<Any>

    /**
     * This is used as a queue for prefilled lines. When we add a line, we push it at the end,
     * when we peek the next line, we look at index 0.
     */
    private val peekedLines: MutableList<PhysicalLineOrSpecialStatement> = LinkedList()

    init {
        linesSourceIt = linesSource.iterator()
    }

    /** @return false if could not fill in more */
    private fun prefillPeeked(): Boolean {
        if (!linesSourceIt.hasNext()) {
            return false
        }
        val inputLine = linesSourceIt.next()
        when (inputLine) {
            is String -> {
                // A string takes the current number, and then the counter moves on by one.
                peekedLines.add(PhysicalLineOrSpecialStatement.physicalLine(PhysicalLine(inputLine, lineNumber++)))
            }
            is ExecSqlStatement -> {
                peekedLines.add(PhysicalLineOrSpecialStatement.execSqlStatement(inputLine))
                // An SQL statement takes no number from the counter but pushes the counter past
                // all of its SQL lines: a 3-line statement moves it from 10 to 13.
                lineNumber += inputLine.sqlCode.lines().size
            }
            else -> throw UnsupportedOperationException()
        }
        return true
    }

    fun peekLine(offset: Int = 0): PhysicalLineOrSpecialStatement? {
        // This is how many more items must be read so that index offset exists: with 2 queued,
        // offset 3 needs 2 more, and a negative value reads nothing.
        val toGet = offset + 1 - peekedLines.size
        if (toGet != 0) {
            for (i in 0 until toGet) {
                if (!prefillPeeked()) {
                    return null
                }
            }
        }
        return peekedLines[offset]
    }

    fun isNotEmpty() = peekLine() != null || peekedLines.isNotEmpty()

    /** A positive offset takes out a line that peekLine(offset) has already read. */
    fun popLine(offset: Int = 0): PhysicalLineOrSpecialStatement? {
        if (peekedLines.isEmpty()) {
            if (!prefillPeeked()) {
                return null
            }
        }
        return peekedLines.removeAt(offset)
    }

    fun add(line: PhysicalLine) {
        peekedLines.add(PhysicalLineOrSpecialStatement.physicalLine(line))
    }

    fun skipNotPreprocessorLines(freeMode: Boolean) {
        val nextLine = peekLine() ?: return
        if (nextLine.physicalLine != null) {
            if (!nextLine.physicalLine.isPreprocessorDirective(freeMode)) {
                // skip it
                popLine()
                skipNotPreprocessorLines(freeMode)
            }
        }
    }

    fun skipUntilEndExec(freeMode: Boolean): SkipResult {
        val nextLine = peekLine() ?: return SkipResult.empty
        if (nextLine.physicalLine != null) {
            if (!nextLine.physicalLine.isPreprocessorDirective(freeMode)) {
                // skip it
                val poppedLine = popLine()
                val r =
                    if (poppedLine == null) {
                        return SkipResult.empty
                    } else {
                        // The text comes from columns 7-80 of the skipped line. The end column
                        // counts from 6 and includes any leading "+", so "+SELECT" gives Point(1,
                        // 13).
                        val text = poppedLine.physicalLine!!.columns(7, 80) ?: ""
                        SkipResult(
                            text.removePrefix("+"),
                            Point(1, 6 + text.length),
                        )
                    }
                // Recurse over the following lines and append their text; the recursion stops at a
                // directive, an SQL statement or the end of input.
                val rest = skipUntilEndExec(freeMode)
                return if (rest == SkipResult.empty) {
                    r
                } else {
                    r.append(rest)
                }
            }
        }
        return SkipResult.empty
    }

    fun skipUntilTheEnd() {
        while (isNotEmpty()) {
            popLine()
        }
    }

    fun markNotPreprocessorLinesAsFree(): PhysicalLine? {
        val nextLine = peekLine() ?: return null
        return if (!nextLine.isPreprocessorDirective()) {
            popLine()
            // Each non-directive line is popped, turned into a free line and joined with the free
            // lines that follow it, up to the next directive or the end of input.
            nextLine.physicalLine!!.asFreeLine().appendFreeLine(markNotPreprocessorLinesAsFree())
        } else {
            null
        }
    }

    fun toList(): List<PhysicalLineOrSpecialStatement> {
        val r = LinkedList<PhysicalLineOrSpecialStatement>()
        while (isNotEmpty()) {
            r.add(popLine()!!)
        }
        return r
    }

    fun addExecSqlStatement(execSqlStatement: ExecSqlStatement) {
        peekedLines.add(PhysicalLineOrSpecialStatement.execSqlStatement(execSqlStatement))
    }
}
