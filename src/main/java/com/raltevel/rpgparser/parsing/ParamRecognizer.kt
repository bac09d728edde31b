/*
 * Adds one PARM parameter to the parameter list currently collecting in the parsing state and
 * returns no statement of its own. The result field is the required target, factor 2 is an
 * optional source and factor 1 is passed through. The type comes from the length and decimal
 * columns, and the collector's span is stretched to cover this line.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.CharacterType
import com.raltevel.rpgparser.model.PackedDecimalType
import com.raltevel.rpgparser.model.PlistParameter
import com.raltevel.rpgparser.model.Statement
import com.raltevel.rpgparser.model.Type

internal object ParamRecognizer : OperationRecognizer("PARM") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.resultField != null)

        val target = line.resultFieldAsAssignable(parsingState)!!
        val sourceField = line.factor2AsExpression(parsingState)

        // A PARM line with no collector set before it fails here.
        require(parsingState.paramsCollector != null)

        // If length and decimals are both blank, the result is an unsized CharacterType with an
        // empty position at column 0. Length alone gives a sized CharacterType over columns 64 to
        // 68. Both give a PackedDecimalType over columns 64 to 70, so length ' 7' and decimals '
        // 2' become (7, 2). Decimals without a length give no type.
        val type: Type? = when {
            line.decimalPositions == null &&
                line.fieldLength == null ->
                CharacterType()
                    .apply {
                        this.position = Position(
                            Point(line.lineNumber, 0),
                            Point(line.lineNumber, 0),
                        )
                    }
            line.decimalPositions == null &&
                line.fieldLength != null ->
                CharacterType(line.fieldLength?.trim()?.toInt())
                    .apply {
                        this.position = Position(
                            Point(line.lineNumber, 64),
                            Point(line.lineNumber, 68),
                        )
                    }
            line.decimalPositions != null &&
                line.fieldLength != null ->
                PackedDecimalType(
                    line.fieldLength!!.trimStart().toInt(),
                    line.decimalPositions!!.trimStart().toInt(),
                )
                    .apply {
                        this.position = Position(
                            Point(line.lineNumber, 64),
                            Point(line.lineNumber, 70),
                        )
                    }
            else -> null
        }

        parsingState.paramsCollector!!.params.add(
            PlistParameter(
                target,
                line.factor1AsExpression(parsingState),
                sourceField,
                type,
            )
                .apply { this.position = line.position },
        )
        // Only a collector that is a Statement has a position to extend; its start stays and its
        // end moves to this line's end.
        if (parsingState.paramsCollector is Statement) {
            (parsingState.paramsCollector as Statement).apply {
                this.position = Position((this.position!!.start), line.position.end)
            }
        }
        return StatementRecognition(null)
    }
}
