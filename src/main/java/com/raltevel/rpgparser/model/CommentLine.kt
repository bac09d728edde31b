/*
 * Comment node made from one physical line: it keeps the code from index 7 onward, with trailing
 * blanks trimmed, and records a position covering that text, which later lines can extend.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.lines.PhysicalLine

class CommentLine(override var text: String, override var associatedNode: Node? = null)
    : RPGComment(text, associatedNode) {
    fun addCommentLine(line: String) {
        // Appends with no separator, so callers must add any spacing or line break themselves.
        text += line
    }

    companion object {
        fun fromPhysicalLine(line: PhysicalLine): List<RPGComment> {
            // Needs at least 7 characters of code; e.g. a 10-character line ending "XY " keeps
            // "XY", positioned at columns 7 to 9.
            val comment = line.code.substring(7).trimEnd()
            return listOf(CommentLine(comment).withPosition(
                    Position(Point(line.lineNumber, 7),
                            Point(line.lineNumber, 7 + comment.length))))
        }
    }
}
