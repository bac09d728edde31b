/*
 * Classifies field-name text into one of six options. The companion checks uppercase the text
 * first, then compare it with fixed spellings for the page, place, user-date and indicator forms.
 */
package com.raltevel.rpgparser.model

enum class FieldNameOption {
    Name, Blank, Page, Place, UserDate, In;

    companion object {
        fun isPage(text: String): Boolean {
            val upText = text.uppercase()
            if (upText == "PAGE") {
                return true
            } else if (upText >= "PAGE1" && upText <= "PAGE7") {
                return true
            } else {
                return false
            }
        }

        fun isPlace(text: String): Boolean {
            val upText = text.uppercase()
            return (upText == "*PLACE")
        }

        fun isUserDate(text: String): Boolean {
            val datesExpr = arrayOf("UDATE", "*DATE", "UDAY", "*DAY", "UMONTH", "*MONTH", "UYEAR", "*YEAR")
            val upText = text.uppercase()
            // The comparison is against the uppercased text, so "udate" matches too.
            return datesExpr.contains(upText)
        }

        /**
         * Each lowercase x in the entries stands for any one character of the indicator, as in *IN50.
         */
        fun isIn(text: String): Boolean {
            val indicatorPatterns = arrayOf("*IN", "*INxx", "*IN(xx)")
            val upText = text.uppercase()
            // Length must match exactly. "*IN5" fits none of the entries, and "*IN50" fits
            // "*INxx".
            return indicatorPatterns.any { it.length == upText.length && it.indices.all { i -> it[i] == 'x' || it[i] == upText[i] } }
        }
    }
}
