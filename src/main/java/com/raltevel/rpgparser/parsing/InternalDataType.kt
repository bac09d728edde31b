/*
 * Maps the one-character internal data type codes to enum constants and on to model Type objects.
 * fromCode finds a constant by its code, and toType builds the matching Type from a constant plus
 * optional length and decimal positions. Date, CharacterIndicatorFormat and Timestamp are flagged
 * with impliedLength. toType ignores length and decimals for those, and for several other kinds as
 * well.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.model.BinaryDecimalType
import com.raltevel.rpgparser.model.CharacterType
import com.raltevel.rpgparser.model.DateType
import com.raltevel.rpgparser.model.FloatType
import com.raltevel.rpgparser.model.GraphicType
import com.raltevel.rpgparser.model.IndicatorType
import com.raltevel.rpgparser.model.IntegerType
import com.raltevel.rpgparser.model.ObjectType
import com.raltevel.rpgparser.model.PackedDecimalType
import com.raltevel.rpgparser.model.PointerType
import com.raltevel.rpgparser.model.TimeType
import com.raltevel.rpgparser.model.TimestampType
import com.raltevel.rpgparser.model.Type
import com.raltevel.rpgparser.model.UCS2Type
import com.raltevel.rpgparser.model.UnsignedType
import com.raltevel.rpgparser.model.ZonedDecimalType

/**
 * impliedLength marks the kinds whose length follows from the type. It defaults to false.
 */
enum class InternalDataType(val code: Char, val impliedLength: Boolean = false) {
    Character('A'),
    Numeric('B'),
    UCS2('C'),
    Date('D', impliedLength = true),
    NumericFloat('F'),
    Graphic('G'),
    NumericInteger('I'),
    CharacterIndicatorFormat('N', impliedLength = true),
    Object('O'),
    NumericPacked('P'),
    NumericZoned('S'),
    Time('T'),
    NumericUnsigned('U'),
    Timestamp('Z', impliedLength = true),
    Pointer('*'),
    ;

    companion object {
        fun fromCode(code: Char): InternalDataType {
            // The input is uppercased before the match, so 'p' gives NumericPacked. A code no
            // constant has throws IllegalArgumentException.
            return values().find { it.code == code.uppercaseChar() }
                ?: throw java.lang.IllegalArgumentException("Invalid internal data type code $code")
        }

        fun toType(
            dataType: InternalDataType,
            decimalPositions: Int? = 0,
            toPositionLength: Int? = 0,
        ): Type {
            // Both numeric arguments default to 0 but may be passed as null.
            return when (dataType) {
                // Character, Numeric, NumericInteger and NumericUnsigned pass a null length
                // straight through.
                Character -> CharacterType(toPositionLength)
                Numeric -> BinaryDecimalType(toPositionLength, decimalPositions)
                // UCS2, Date, Float, Graphic, indicator, Object, Time, Timestamp and Pointer take
                // no length or decimals here.
                UCS2 -> UCS2Type()
                Date -> DateType()
                NumericFloat -> FloatType()
                Graphic -> GraphicType()
                NumericInteger -> IntegerType(toPositionLength)
                CharacterIndicatorFormat -> IndicatorType()
                Object -> ObjectType()
                // Packed and zoned turn null into 0, so toType(NumericPacked, null, 7) builds
                // PackedDecimalType(7, 0).
                NumericPacked -> PackedDecimalType(toPositionLength ?: 0, decimalPositions ?: 0)
                NumericZoned -> ZonedDecimalType(toPositionLength ?: 0, decimalPositions ?: 0)
                Time -> TimeType()
                NumericUnsigned -> UnsignedType(toPositionLength)
                Timestamp -> TimestampType()
                Pointer -> PointerType()
            }
        }
    }
}
