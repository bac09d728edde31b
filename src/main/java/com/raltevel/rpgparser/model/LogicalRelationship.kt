/*
 * Enum of two relationships, each paired with the text form used to look it up.
 */
package com.raltevel.rpgparser.model

enum class LogicalRelationship(val string: String) {
    AND("AND"),
    OR("OR");

    companion object {
        fun fromString(string: String): LogicalRelationship {
            // Only the input is uppercased, so "or" finds OR; unknown text throws.
            return LogicalRelationship.values().find { it.string == string.uppercase() }
                ?: throw IllegalArgumentException("Invalid Logical Relationship string: $string")
        }
    }
}
