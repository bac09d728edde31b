/*
 * Lists the accepted external format strings, each beginning with an asterisk, and resolves input
 * text to the matching constant.
 */
package com.raltevel.rpgparser.model

import java.util.Locale

enum class DataAttributesExternalFormat(val string: String) {
    MDY("*MDY"),
    DMY("*DMY"),
    YMD("*YMD"),
    JUL("*JUL"),
    ISO("*ISO"),
    USA("*USA"),
    EUR("*EUR"),
    JIS("*JIS"),
    HMS("*HMS"),
    VAR("*VAR"),
    ;

    companion object {
        fun fromString(string: String): DataAttributesExternalFormat {
            // Upper-cases the input with Locale.ROOT, so "*iso" finds ISO under any default
            // locale; text that matches no constant throws IllegalArgumentException.
            return DataAttributesExternalFormat.values().find { it.string == string.toUpperCase(Locale.ROOT) }
                    ?: throw IllegalArgumentException("Invalid Data Attribute External Format string: $string")
        }
    }
}
