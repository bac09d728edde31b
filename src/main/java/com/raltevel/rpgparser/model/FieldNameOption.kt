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

        /**
         * Only the exact *PLACE matches, in any case.
         */
        fun isPlace(text: String): Boolean {
            val upText = text.uppercase()
            return (upText == "*PLACE")
        }

        /**
         * Input is upper-cased first, so udate and *Date also match.
         */
        fun isUserDate(text: String): Boolean {
            val datesExpr = arrayOf("UDATE", "*DATE", "UDAY", "*DAY", "UMONTH", "*MONTH", "UYEAR", "*YEAR")
            val upText = text.uppercase()
            return datesExpr.contains(upText)
        }

        fun isIn(text: String): Boolean {
            val datesExpr = arrayOf("*IN", "*INxx", "*IN(xx)")
            val upText = text.uppercase()
            return datesExpr.contains(upText)
        }
    }
}
