/*
 * Comparison operators, with the negated forms kept distinct from the inclusive ones.
 */
package com.raltevel.rpgparser.model

enum class RelationalOperator {
    Equal,
    NotEqual,
    LessThan,
    NotLessThan,
    GreaterThan,
    NotGreaterThan,
    LessThanOrEqual,
    GreaterThanOrEqual,
}
