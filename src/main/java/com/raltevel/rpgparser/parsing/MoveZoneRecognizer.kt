/*
 * Turns a calculation line holding one of the four zone-move opcodes into the matching model
 * statement, with factor 2 as the source and the result field as the target. The recognizer is
 * registered under the four opcode names. recognizeStatement checks the line, converts both
 * operands through the shared parsing state, then picks the statement class from the opcode text.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.MoveHighToHighZoneStatement
import com.raltevel.rpgparser.model.MoveHighToLowZoneStatement
import com.raltevel.rpgparser.model.MoveLowToHighZoneStatement
import com.raltevel.rpgparser.model.MoveLowToLowZoneStatement
import com.raltevel.rpgparser.model.Statement

internal object MoveZoneRecognizer :
    OperationRecognizer(
        "MHHZO",
        "MHLZO",
        "MLHZO",
        "MLLZO",
    ) {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // Zone moves take no extender. Any extender character fails this check with
        // IllegalArgumentException before either operand is converted.
        require(line.extenders.isEmpty())
        require(line.factor2 != null)
        val source = line.factor2AsExpression(parsingState)!!
        require(line.resultField != null)
        val target = line.resultFieldAsAssignable(parsingState)!!
        // The opcode is upper-cased and trimmed before matching, so " mhlzo" selects
        // MoveHighToLowZoneStatement. Each branch copies the line's source position onto the new
        // node.
        val statement: Statement = when (line.operationAndExtender!!.uppercase().trim()) {
            "MHHZO" -> {
                MoveHighToHighZoneStatement(sourceField = source, targetField = target).apply {
                    position = line.position
                }
            }
            "MHLZO" -> {
                MoveHighToLowZoneStatement(sourceField = source, targetField = target).apply {
                    position = line.position
                }
            }
            "MLHZO" -> {
                MoveLowToHighZoneStatement(sourceField = source, targetField = target).apply {
                    position = line.position
                }
            }
            "MLLZO" -> {
                MoveLowToLowZoneStatement(sourceField = source, targetField = target).apply {
                    position = line.position
                }
            }
            else -> TODO()
        }
        return StatementRecognition(statement)
    }
}
