/*
 * Base for input description lines, giving them comment text, matching-field and control-level
 * checks, and conversion of column text into parsed expressions.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.model.AssignableExpression
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.subparsers.ExpressionParser

sealed class InputDescriptionLine(
    code: String,
    lineNumber: Int,
) : Line(code, lineNumber) {
    val comments: String? by
        lazy {
            // Takes columns 81 to 100 trimmed, and is null when columns yields null.
            columns(81, 100)?.trim()
        }

    override fun toString(): String {
        return "L$lineNumber: $code"
    }

    /**
     * Needs exactly two characters, so "m1" and "L3" pass while "M10" does not.
     */
    fun isValidMatchingField(text: String) =
        text.length == 2 && text[0].uppercaseChar() == 'M' && text[1].isDigit()

    fun isValidControlLevel(text: String): Boolean =
        text.length == 2 && text[0].uppercaseChar() == 'L' && (text[1].isDigit())

    fun asExpression(
        text: String,
        column: Int,
    ): Expression {
        val parser = ExpressionParser()
        // The line and column offsets are passed on to the expression parser.
        return parser.parseWithTranslation(text, lineNumber - 1, column + 1).root as Expression
    }

    fun asAssignableExpression(
        text: String,
        column: Int,
    ): AssignableExpression {
        val parser = ExpressionParser()
        val result = parser.parseWithTranslation(text, lineNumber - 1, column + 1).root
        if (result != null) {
            // The parser's position is replaced by one that spans the trimmed text, so column 10
            // with "ABC  " gives columns 10 to 12.
            result.position = positionForColumns(column, column - 1 + text.trim().length)
        }
        // A null root or a root that is not assignable makes this cast throw.
        return result as AssignableExpression
    }
}
