package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.model.AbsoluteNotation
import com.raltevel.rpgparser.model.LengthNotation
import com.raltevel.rpgparser.model.SubfieldLength

fun singlePointPosition(point: Point): Position = Position(point, point)

/**
 * Absolute notation counts both ends, so positions 5 to 8 give a size of 4; other notations give
 * 0.
 */
fun getSizeFromLength(length: SubfieldLength): Int {
    val l = length
    return when (l) {
        is LengthNotation -> l.length
        is AbsoluteNotation -> l.toPosition - l.fromPosition + 1
        else -> 0
    }
}
