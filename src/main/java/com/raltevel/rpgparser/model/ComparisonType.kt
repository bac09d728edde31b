/*
 * Lists the comparison operators used by the comparison nodes, plus NoComparison.
 */
package com.raltevel.rpgparser.model

enum class ComparisonType {
    Equality, Inequality, LessThan, LessEq, MoreThan, MoreEq, NoComparison
}
