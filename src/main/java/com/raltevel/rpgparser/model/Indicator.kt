/*
 * Models indicators as a sealed hierarchy and turns two- or three-character indicator text into
 * the matching subclass. Each companion predicate tests one category. createIndicator strips an
 * optional prefix and then tries the predicates in turn. createIndicatorOrLookahead checks for the
 * lookahead marker first.
 */
package com.raltevel.rpgparser.model

/**
 * off is true only when createIndicator saw an N or n prefix; it defaults to false.
 */
sealed class Indicator(open val off: Boolean = false) : IndicatorOrLookahead() {

    companion object {
        fun isGeneralIndicator(text: String): Boolean {
            return text.length == 2 && text[0].isDigit() && text[1].isDigit()
        }

        fun isHalt(text: String): Boolean {
            return text.length == 2 && text[0].uppercaseChar() == 'H' && text[1].isDigit()
        }

        fun isControlLevel(text: String): Boolean {
            return text.length == 2 && text[0].uppercaseChar() == 'L' && text[1].isDigit()
        }

        fun isLastRecord(text: String): Boolean {
            return text.uppercase() == "LR"
        }

        fun isOverflow(text: String): Boolean {
            // Strings compare lexicographically, so "OC" falls inside "OA".."OG"; "OV" is accepted
            // separately.
            return text.uppercase() in "OA".."OG" || text.uppercase() == "OV"
        }

        fun isExternal(text: String): Boolean {
            return text.length == 2 && text[0].uppercaseChar() == 'U' && text[1].isDigit()
        }

        fun isReturn(text: String): Boolean {
            return text.uppercase() == "RT"
        }

        fun isFirstPage(text: String): Boolean {
            return text.uppercase() == "1P"
        }

        fun isMatchingRecord(text: String): Boolean {
            return text.uppercase() == "MR"
        }

        fun isLookahead(text: String) = text.uppercase() == "**"

        private fun isOff(prefix: Char): Boolean {
            return prefix.uppercaseChar() == 'N'
        }

        fun createIndicator(text: String?): Indicator? {
            if (text == null) {
                return null
            }
            // Any three-character text loses its first character, so "N03" becomes "03"; text of
            // any other length is used whole.
            var textWithoutNot = if (text.length == 3) text.substring(1) else text
            // Only an N or n prefix marks the indicator off; any other three-character prefix
            // leaves it on.
            val off = if (text.length == 3) isOff(text[0]) else false
            if (isGeneralIndicator(textWithoutNot)) {
                // The two digits are parsed as a number, so "07" gives GeneralIndicator(7, off).
                return GeneralIndicator(textWithoutNot.toInt(), off)
            }
            // Halt, control-level, overflow and external indicators keep the text as written,
            // while LR, RT, 1P and MR store fixed uppercase names.
            if (isHalt(textWithoutNot)) {
                return HaltIndicator(textWithoutNot, off)
            }
            if (isControlLevel(textWithoutNot)) {
                return ControlLevelIndicator(textWithoutNot, off)
            }
            if (isLastRecord(textWithoutNot)) {
                return LastRecordIndicator("LR", off)
            }
            if (isOverflow(textWithoutNot)) {
                return OverflowIndicator(textWithoutNot, off)
            }
            if (isExternal(textWithoutNot)) {
                return ExternalIndicator(textWithoutNot, off)
            }
            if (isReturn(textWithoutNot)) {
                return ReturnIndicator("RT", off)
            }
            if (isFirstPage(textWithoutNot)) {
                return FirstPageIndicator("1P", off)
            }
            if (isMatchingRecord(textWithoutNot)) {
                return MatchingRecordIndicator("MR", off)
            }
            // Both null text and text that matches no category give null.
            return null
        }

        fun createIndicatorOrLookahead(text: String): IndicatorOrLookahead? {
            // The "**" check uses the full text, so "N**" is not a lookahead and goes on to
            // createIndicator.
            return if (isLookahead(text)) {
                LookaheadRecord()
            } else {
                createIndicator(text)
            }
        }
    }
}
