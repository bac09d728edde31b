package com.raltevel.rpgparser

import com.raltevel.rpgparser.model.BinDecKeyword
import com.raltevel.rpgparser.model.BinaryDecimalType
import com.raltevel.rpgparser.model.CharTypeKeyword
import com.raltevel.rpgparser.model.CharacterType
import com.raltevel.rpgparser.model.DateType
import com.raltevel.rpgparser.model.DateTypeKeyword
import com.raltevel.rpgparser.model.FloatType
import com.raltevel.rpgparser.model.FloatTypeKeyword
import com.raltevel.rpgparser.model.IndicatorKeyword
import com.raltevel.rpgparser.model.IndicatorType
import com.raltevel.rpgparser.model.IntegerType
import com.raltevel.rpgparser.model.IntegerTypeKeyword
import com.raltevel.rpgparser.model.Keyword
import com.raltevel.rpgparser.model.PackedDecimalType
import com.raltevel.rpgparser.model.PackedKeyword
import com.raltevel.rpgparser.model.TimeKeyword
import com.raltevel.rpgparser.model.TimeType
import com.raltevel.rpgparser.model.TimestampType
import com.raltevel.rpgparser.model.TimestampTypeKeyword
import com.raltevel.rpgparser.model.Type
import com.raltevel.rpgparser.model.UnsignedType
import com.raltevel.rpgparser.model.UnsignedTypeKeyword
import com.raltevel.rpgparser.model.ZonedDecimalType
import com.raltevel.rpgparser.model.ZonedTypeKeyword

// Maps a list of keywords to the matching data type model, checking each
// known keyword kind in turn and setting the position of the type found.
fun getTypeFromKeywords(keywords: List<Keyword>): Type? = when {
    // Branch order sets precedence: when several type keywords are present, the earliest branch
    // here wins, so a list with both a float and a packed keyword yields a FloatType. Reordering
    // branches changes results for such mixed lists.
    keywords.any { it is BinDecKeyword } -> {
        (keywords.first {
            // The cast cannot fail because the guard above proved at least one element of this
            // kind exists; only the first such keyword is used and any later duplicates are
            // ignored.
            it is BinDecKeyword
        } as BinDecKeyword).let { key ->
            val type = BinaryDecimalType(
                getIntFromLiteralOrNamedConstant(key.digits),
                getIntFromLiteralOrNamedConstant(key.decimalPositions),
            )
            // The type takes the source position of the keyword that produced it, not of the whole
            // keyword list.
            type.apply { position = key.position }
        }
    }
    keywords.any { it is FloatTypeKeyword } -> {
        (keywords.first {
            it is FloatTypeKeyword
        } as FloatTypeKeyword).let { key ->
            FloatType(getIntFromLiteralOrNamedConstant(key.bytes)).apply { position = key.position }
        }
    }
    keywords.any { it is IntegerTypeKeyword } -> {
        (keywords.first {
            it is IntegerTypeKeyword
        } as IntegerTypeKeyword).let { key ->
            IntegerType(getIntFromLiteralOrNamedConstant(key.digits)).apply { position = key.position }
        }
    }
    keywords.any { it is UnsignedTypeKeyword } -> {
        (keywords.first {
            it is UnsignedTypeKeyword
        } as UnsignedTypeKeyword).let { key ->
            UnsignedType(getIntFromLiteralOrNamedConstant(key.digits)).apply { position = key.position }
        }
    }
    // Packed and zoned types default missing or unresolvable digits and decimal positions to 0, so
    // PACKED with neither gives PackedDecimalType(0, 0); binary, float, integer, unsigned and char
    // types instead pass the nullable value through unchanged.
    keywords.any { it is PackedKeyword } -> {
        (keywords.first {
            it is PackedKeyword
        } as PackedKeyword).let { key ->
            (
                PackedDecimalType(
                    getIntFromLiteralOrNamedConstant(key.digits) ?: 0,
                    getIntFromLiteralOrNamedConstant(key.decimalPositions) ?: 0,
                )
                ).apply { position = key.position }
        }
    }
    keywords.any { it is ZonedTypeKeyword } -> {
        (keywords.first {
            it is ZonedTypeKeyword
        } as ZonedTypeKeyword).let { key ->
            (
                ZonedDecimalType(
                    getIntFromLiteralOrNamedConstant(key.digits) ?: 0,
                    getIntFromLiteralOrNamedConstant(key.decimalPositions) ?: 0,
                )
                ).apply { position = key.position }
        }
    }

    keywords.any { it is CharTypeKeyword } -> {
        (keywords.first {
            it is CharTypeKeyword
        } as CharTypeKeyword).let { key ->
            CharacterType(getIntFromLiteralOrNamedConstant(key.length)).apply { position = key.position }
        }
    }
    // Timestamp, date, time and indicator types carry no size arguments, so only the keyword's
    // position is copied.
    keywords.any { it is TimestampTypeKeyword } -> {
        (keywords.first {
            it is TimestampTypeKeyword
        } as TimestampTypeKeyword).let { key ->
            TimestampType().apply { position = key.position }
        }
    }
    keywords.any { it is DateTypeKeyword } -> {
        (keywords.first {
            it is DateTypeKeyword
        } as DateTypeKeyword).let { key ->
            DateType().apply { position = key.position }
        }
    }
    keywords.any { it is TimeKeyword } -> {
        (keywords.first {
            it is TimeKeyword
        } as TimeKeyword).let { key ->
            TimeType().apply { position = key.position }
        }
    }
    // An empty list, or one with no type keyword, falls through to null.
    keywords.any { it is IndicatorKeyword } -> {
        (keywords.first {
            it is IndicatorKeyword
        } as IndicatorKeyword).let { key ->
            IndicatorType().apply { position = key.position }
        }
    }
    else -> null
}
