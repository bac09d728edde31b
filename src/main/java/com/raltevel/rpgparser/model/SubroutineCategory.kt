/*
 * Enumerates subroutine roles; fromName maps three reserved names case-insensitively and
 * everything else to Standard, so it never yields Generated.
 */
package com.raltevel.rpgparser.model

import java.util.Locale

enum class SubroutineCategory {
    Standard, Initialization, ExceptionHandling, Main, Generated;

    companion object {
        /**
         * For example, "*pssr" uppercases to "*PSSR" and gives ExceptionHandling, while "CALC"
         * falls through to Standard.
         */
        fun fromName(name: String): SubroutineCategory = when (name.toUpperCase(Locale.ROOT)) {
            "VIRTUALMAINROUTINE" -> Main
            "*PSSR" -> ExceptionHandling
            "*INZSR" -> Initialization
            else -> Standard
        }
    }
}
