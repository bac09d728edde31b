package com.raltevel.rpgparser.model

/**
 * Represents the data format char specified in a data description.
 */
enum class DataFormat(val char: Char) {
    Character('A'),
    UCS2('C'),
    Graphic('G'),
    BinaryDecimal('B'),
    Float('F'),
    Integer('I'),
    ZonedDecimalPrecedingSign('L'),
    Indicator('N'),
    PackedDecimal('P'),
    ZonedDecimalFollowingSign('R'),
    ZonedDecimal('S'),
    Unsigned('U'),
    Date('D'),
    Time('T'),
    Timestamp('Z'),
    Blank(' ');

    companion object {
        /**
         * Input is uppercased before matching, so 'p' gives PackedDecimal. Unknown chars throw.
         */
        fun fromChar(c: Char): DataFormat = values().firstOrNull { it.char == c.uppercaseChar() }
            ?: throw IllegalArgumentException("Invalid Data Format char: $c")
    }
}
