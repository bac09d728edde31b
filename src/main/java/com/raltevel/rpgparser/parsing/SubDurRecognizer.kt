/*
 * Builds a SubtractDurationStatement from a SUBDUR line, whose factor 2 and result field must both
 * be present.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.asExpression
import com.raltevel.rpgparser.model.SubtractDurationStatement

object SubDurRecognizer : OperationRecognizer("SUBDUR") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor2 != null)
        require(line.resultField != null)

        // The target is resolved before the branch because both branches use it, and the first
        // branch also reuses it as an operand.
        val target = line.resultFieldAsAssignable(parsingState)!!
        // When factor 1 is empty, the target also serves as the left operand. For example, factor
        // 2 X with result R gives the operands R and X, and the result goes into R.
        when {
            line.factor1 == null -> {
                val statement =
                    SubtractDurationStatement(
                        target.asExpression(),
                        line.factor2AsExpression(parsingState)!!,
                        target,
                    ).withPosition(line.position)
                return StatementRecognition(statement)
            }

            else -> {
                // With factor 1 present, factor 1 and factor 2 are the two operands and the result
                // field only receives the value.
                val left = line.factor1AsExpression(parsingState)!!
                val right = line.factor2AsExpression(parsingState)!!
                val statement = SubtractDurationStatement(left, right, target).withPosition(line.position)
                return StatementRecognition(statement)
            }
        }
    }
}
