package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.lines.PhysicalLine
import com.raltevel.rpgparser.lines.PhysicalLinesManager
import com.raltevel.rpgparser.model.BinaryCharacterType
import com.raltevel.rpgparser.model.BinaryDecimalType
import com.raltevel.rpgparser.model.CharacterType
import com.raltevel.rpgparser.model.DateType
import com.raltevel.rpgparser.model.DisplayCondition
import com.raltevel.rpgparser.model.EditCodeKeyword
import com.raltevel.rpgparser.model.EditWordKeyword
import com.raltevel.rpgparser.model.EtherType
import com.raltevel.rpgparser.model.FloatType
import com.raltevel.rpgparser.model.GraphicType
import com.raltevel.rpgparser.model.HexadecimalType
import com.raltevel.rpgparser.model.Keyword
import com.raltevel.rpgparser.model.OnlyType
import com.raltevel.rpgparser.model.OpenType
import com.raltevel.rpgparser.model.OptionIndicator
import com.raltevel.rpgparser.model.PackedDecimalType
import com.raltevel.rpgparser.model.Procedure
import com.raltevel.rpgparser.model.RecordFileType
import com.raltevel.rpgparser.model.TimeType
import com.raltevel.rpgparser.model.TimestampType
import com.raltevel.rpgparser.model.Type
import com.raltevel.rpgparser.model.Usage
import com.raltevel.rpgparser.model.ZonedDecimalType
import com.raltevel.rpgparser.parsing.DisplayFileLine
import com.raltevel.rpgparser.parsing.FieldDataType
import com.raltevel.rpgparser.parsing.FieldFileLine

/**
 * Maps a field's data type to a model type positioned on the line. Length-based types span columns
 * 30 to 35, decimal types with decimal positions extend to 37, and types fixed by their letter
 * point only at column 35.
 */
internal fun getDataTypeFromFieldType(
    dataType: FieldDataType?,
    line: FieldFileLine,
    length: Int?,
    decimalPositions: Int?,
): Type? {
    return when (dataType) {
        FieldDataType.Character -> CharacterType(length).apply {
            this.position =
                Position(
                    Point(line.lineNumber, 30),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Float -> FloatType(length).apply {
            this.position =
                Position(
                    Point(line.lineNumber, 30),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Date -> DateType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }

        // Zoned and packed types require a length and throw if it is null; missing decimal
        // positions default to 0.
        FieldDataType.Numeric -> ZonedDecimalType(length!!, decimalPositions ?: 0).apply {
            this.position =
                Position(
                    Point(line.lineNumber, 30),
                    Point(line.lineNumber, 37),
                )
        }

        FieldDataType.Time -> TimeType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Timestamp -> TimestampType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Open -> OpenType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Ether -> EtherType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Graphic -> GraphicType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Binary -> BinaryDecimalType(length).apply {
            this.position =
                Position(
                    Point(line.lineNumber, 30),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Packed -> PackedDecimalType(length!!, decimalPositions ?: 0).apply {
            this.position =
                Position(
                    Point(line.lineNumber, 30),
                    Point(line.lineNumber, 37),
                )
        }

        FieldDataType.Hexadecimal -> HexadecimalType(length).apply {
            this.position =
                Position(
                    Point(line.lineNumber, 30),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.BinaryCharacter -> BinaryCharacterType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Only -> OnlyType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }
        // No data type yields no type rather than failing.
        null -> null
        else -> null
    }
}

internal fun hasEditingKeywords(keywords: List<Keyword>) =
    keywords.any {
        it is EditWordKeyword || it is EditCodeKeyword
    }

/**
 * A blank indicator means no condition at that slot and yields null, which listOfNotNull drops.
 * The indicator must otherwise parse as an integer.
 */
private fun createOptionIndicator(
    not: Char?,
    indicator: String,
    line: Int,
    startCol: Int,
) = if (indicator.isEmpty()) {
    null
} else {
    OptionIndicator(
        isNot = OptionIndicator.isNot(not),
        indicator = indicator.toInt(),
    ).apply {
        // The span covers the NOT column plus the indicator digits, e.g. startCol 8 with "03" ends
        // at column 11.
        position =
            Position(
                Point(line, startCol),
                Point(line, startCol + 1 + indicator.trim().length),
            )
    }
}

/**
 * The three indicator slots start at columns 8, 11 and 14; each slot is one NOT column followed by
 * two indicator digits.
 */
internal fun getIndicators(line: DisplayFileLine) =
    listOfNotNull(
        createOptionIndicator(
            line.notOne,
            line.indicatorOne,
            line.lineNumber,
            8,
        ),
        createOptionIndicator(
            line.notTwo,
            line.indicatorTwo,
            line.lineNumber,
            11,
        ),
        createOptionIndicator(
            line.notThree,
            line.indicatorThree,
            line.lineNumber,
            14,
        ),
    )

/**
 * Same slot layout as the overload above, for continuation lines whose columns were read by the
 * caller.
 */
internal fun getIndicators(
    line: PhysicalLine,
    notOne: Char,
    indicatorOne: String,
    notTwo: Char,
    indicatorTwo: String,
    notThree: Char,
    indicatorThree: String,
) = listOfNotNull(
    createOptionIndicator(
        notOne,
        indicatorOne,
        line.lineNumber,
        8,
    ),
    createOptionIndicator(
        notTwo,
        indicatorTwo,
        line.lineNumber,
        11,
    ),
    createOptionIndicator(
        notThree,
        indicatorThree,
        line.lineNumber,
        14,
    ),
)

/**
 * Splits conditioning indicators into OR groups. Indicators accumulate in the current group until
 * a line whose column 7 marks OR closes it and starts a new one; the main line's indicators join
 * the last group.
 */
private fun getConditions(line: DisplayFileLine): List<DisplayCondition> {
    val conditions = mutableListOf<DisplayCondition>()
    var currentCondition = DisplayCondition()
    line.conditioningContinuationLines.forEach { continuation ->
        if (DisplayCondition.isOr(continuation.column(7))) {
            if (currentCondition.indicators.size > 0) {
                currentCondition.position =
                    Position(
                        currentCondition.indicators.first().position!!.start,
                        currentCondition.indicators.last().position!!.end,
                    )
            }
            conditions.add(currentCondition)
            currentCondition = DisplayCondition()
        }
        currentCondition.indicators.addAll(
            getIndicators(
                continuation,
                continuation.column(8) ?: ' ',
                continuation.columns(9, 10)?.trim() ?: "",
                continuation.column(11) ?: ' ',
                continuation.columns(12, 13)?.trim() ?: "",
                continuation.column(14) ?: ' ',
                continuation.columns(15, 16)?.trim() ?: "",
            ),
        )
    }
    // Unlike the continuation case, this assumes the open group already has indicators; first()
    // throws on an empty list.
    if (DisplayCondition.isOr(line.andOr)) {
        currentCondition.position =
            Position(
                currentCondition.indicators.first().position!!.start,
                currentCondition.indicators.last().position!!.end,
            )
        conditions.add(currentCondition)
        currentCondition = DisplayCondition()
    }
    currentCondition.indicators.addAll(getIndicators(line))
    // A trailing group is added only when it holds at least one indicator, so a line with no
    // conditioning yields an empty list.
    if (currentCondition.indicators.size > 0) {
        currentCondition.position =
            Position(
                currentCondition.indicators.first().position!!.start,
                currentCondition.indicators.last().position!!.end,
            )
        conditions.add(currentCondition)
    }
    return conditions
}

/**
 * An explicit usage on the field line wins; a blank one falls back to a default by file type:
 * display files are output, join logicals input, anything else both.
 */
internal fun getUsage(
    line: FieldFileLine,
    recordFileType: RecordFileType,
): Usage {
    val fromSpecs = Usage.fromChar(line.usage)
    return if (fromSpecs != Usage.Blank) {
        fromSpecs
    } else {
        when (recordFileType) {
            RecordFileType.Display -> Usage.Output
            RecordFileType.JoinLogical -> Usage.Input
            else -> Usage.Both
        }
    }
}

/**
 * Rebuilds source text so that each physical line lands on its own line number: gaps are filled
 * with empty lines, e.g. lines 1 and 4 give "a\n\n\nd\n". Throws if a line number is lower than
 * one already emitted, including duplicates.
 */
fun PhysicalLinesManager.toPreprocessedCode(): String {
    var lineNumber = 1
    val code = StringBuilder()
    this.toList().forEach {
        if (lineNumber > it.lineNumber) {
            // Lines are expected in increasing order of line number
            throw IllegalStateException()
        }
        // Pads with blank lines until the output reaches this line's number, so positions computed
        // on the preprocessed text match the original numbering.
        while (lineNumber < it.lineNumber) {
            code.append("\n")
            ++lineNumber
        }
        // Assumes every managed line carries a physical line; a null here throws.
        code.append(it.physicalLine!!.code)
        code.append("\n")
        ++lineNumber
    }
    return code.toString()
}

/**
 * Moves data definitions, subroutines and interfaces whose positions fall inside the procedure
 * from the root into the procedure. Matches are collected before removal so the root lists are not
 * changed while being filtered. Elements without a position depend on how contains treats null.
 */
private fun fixAssignmentOfProcedureElements(
    proc: Procedure,
    stackStatement: StackStatementContainer,
) {
    val dd = stackStatement.root.dataDefinitions.filter { proc.position!!.contains(it.position) }
    val sr = stackStatement.root.subroutines.filter { proc.position!!.contains(it.position) }
    val pi = stackStatement.root.procedureInterfaces.filter { proc.position!!.contains(it.position) }
    dd.forEach {
        proc.dataDefinitions.add(it)
        stackStatement.root.dataDefinitions.remove(it)
    }
    sr.forEach {
        proc.subroutines.add(it)
        stackStatement.root.subroutines.remove(it)
    }
    pi.forEach {
        proc.interfaces.add(it)
        stackStatement.root.procedureInterfaces.remove(it)
    }
}
