// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.parsing

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import org.antlr.v4.runtime.ParserRuleContext
import org.antlr.v4.runtime.Token
import org.antlr.v4.runtime.misc.Interval
import org.antlr.v4.runtime.tree.TerminalNode

private val Token.startPoint: Point
    get() = Point(line, charPositionInLine)

/**
 * The text of the token as it is in the input, even when the lexer changed the token's text.
 */
val Token.originalText: String
    get() {
        val input = inputStream ?: return text ?: ""
        return if (startIndex < 0 || stopIndex < startIndex) "" else input.getText(Interval.of(startIndex, stopIndex))
    }

/**
 * The point right after the token's last character.
 */
val Token.endPoint: Point
    get() {
        val text = originalText
        val lastNewline = text.lastIndexOf('\n')
        return if (lastNewline == -1) {
            Point(line, charPositionInLine + text.length)
        } else {
            Point(line + text.count { it == '\n' }, text.length - lastNewline - 1)
        }
    }

val Token.position: Position
    get() = Position(startPoint, endPoint)

fun Token.toPosition(considerPosition: Boolean = true): Position? = if (considerPosition) position else null

/**
 * From the start of the first token to the end of the last one; a rule that matched nothing gets an empty
 * position at its start.
 */
val ParserRuleContext.position: Position
    get() {
        val last = stop
        return if (last == null || last.tokenIndex < start.tokenIndex) {
            start.startPoint.asPosition
        } else {
            Position(start.startPoint, last.endPoint)
        }
    }

fun ParserRuleContext.toPosition(considerPosition: Boolean = true): Position? = if (considerPosition) position else null

fun TerminalNode.toPosition(considerPosition: Boolean = true): Position? = symbol.toPosition(considerPosition)
