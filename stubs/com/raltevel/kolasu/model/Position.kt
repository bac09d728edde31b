// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.model

/**
 * Lines start from 1, columns from 0.
 */
data class Point(val line: Int, val column: Int) : Comparable<Point> {
    override fun compareTo(other: Point): Int = compareValuesBy(this, other, { it.line }, { it.column })

    fun isBefore(other: Point): Boolean = this < other

    fun positionWithLength(length: Int): Position = Position(this, Point(line, column + length))

    val asPosition: Position
        get() = Position(this, this)
}

data class Position(val start: Point, val end: Point) : Comparable<Position> {
    override fun compareTo(other: Position): Int = compareValuesBy(this, other, { it.start }, { it.end })

    fun contains(position: Position?): Boolean = position != null && start <= position.start && position.end <= end
}

val START_POINT = Point(1, 0)

/**
 * The position of a whole line.
 */
fun linePosition(lineNumber: Int, code: String): Position = Position(Point(lineNumber, 0), Point(lineNumber, code.length))
