/*
 * Maps ADD and DEL text to enum values; fromString upper-cases input first, so "del" gives DEL,
 * and unmatched text throws IllegalArgumentException.
 */
package com.raltevel.rpgparser.model

enum class AdditionOrDeletion(val string: String) {
    ADD("ADD"),

    DEL("DEL");

    companion object {
        fun fromString(string: String) = values().find{it.string == string.uppercase()}
                ?: throw IllegalArgumentException("Invalid Addition or deletion string: $string")
    }

}
