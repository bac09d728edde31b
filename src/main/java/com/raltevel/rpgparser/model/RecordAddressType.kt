package com.raltevel.rpgparser.model

/**
 * This represents alternate record address types defined by the optional Record Address Type
 * column in the file description specification.
 */
enum class RecordAddressType(val char: Char?) {
    /**
     * Null char marks the default used when the column is left blank.
     */
    RelativeRecordNumber(null),
    CharacterKeys('A'),
    PackedKeys('P'),
    GraphicKeys('G'),
    KeyValues('K'),
    DateKeys('D'),
    TimeKeys('T'),
    TimestampKeys('Z'),
    FloatKeys('F'),
    ;

    companion object {
        fun fromChar(character: Char?): RecordAddressType {
            // A null character matches RelativeRecordNumber, so a blank column maps there; letters
            // are uppercased first, and any other char throws.
            return values().find { it.char == character?.uppercaseChar() }
                ?: throw IllegalArgumentException("Invalid record address type char: ${character}")
        }
    }
}
