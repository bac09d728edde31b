/*
 * Wraps one output-description source line, possibly merged with continuation lines. It offers
 * column-based accessors and small character checks used to classify the line's entries, and its
 * position stretches across every continuation line.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.subparsers.ExpressionParser

sealed class OutputDescriptionLine(
    code: String,
    lineNumber: Int,
    private val continuationLines: List<OutputDescriptionLine> = emptyList(),
) : Line(code, lineNumber) {
    val comments: String? by lazy {
        columns(81, 100)?.trim()
    }

    override fun toString(): String = "L$lineNumber: $code"

    fun isValidBlankAfter(c: Char) = c.uppercaseChar() == 'B'

    // Length notation goes from K1 to K10
    fun isLengthEndPosition(text: String) =
        text.uppercase().let { it.startsWith("K") && it.substring(1).toIntOrNull() in 1..10 }

    fun isSignedNumericEndPosition(c: Char) = c == '+' || c == '-'

    fun isFetchOverflow(c: Char) = c.uppercaseChar() == 'F'

    fun isRelease(c: Char) = c.uppercaseChar() == 'R'

    /**
     * Parses text with ExpressionParser, passing lineNumber minus one and column plus one as the
     * origin, and casts the resulting root to Expression.
     */
    fun asExpression(text: String, column: Int): Expression =
        ExpressionParser().parseWithTranslation(
            text,
            lineNumber - 1,
            column + 1,
        ).root as Expression

    fun isPotentiallyContinuationLine() = isPotentiallyContinuationLine

    /**
     * True when columns 7 to 52 give null while columns 53 to 80 give a value.
     */
    private val isPotentiallyContinuationLine =
        columns(7, 52) == null && columns(53, 80) != null

    override val position: Position
        get() = if (continuationLines.isEmpty()) {
            super.position
        } else {
            // For example, a line with two continuations keeps its own start and ends where the
            // second continuation ends.
            val p = super.position
            val end = continuationLines.last().position.end
            Position(p.start, end)
        }
}
