/*
 * Builds a MoveArrayStatement from a MOVEA line, taking factor 2 as the source and the result
 * field as the assignable target.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.MoveArrayStatement

internal object MoveaRecognizer : OperationRecognizer(
    "MOVEA", "MOVEA(P)",
) {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // P is the only accepted extender; it becomes the pFlag below.
        require(line.extenders.all { e -> e == 'P' })
        // Factor 1 must be blank, and the error message shows any value found there. The check
        // runs before either operand is converted.
        require(line.factor1 == null) { "Factor1 not supported yet: ${line.factor1}" }
        require(line.factor2 != null)
        val source = line.factor2AsExpression(parsingState)!!
        require(line.resultField != null)
        val target = line.resultFieldAsAssignable(parsingState)!!
        val pFlag = line.extenders.contains('P')
        return MoveArrayStatement(
            sourceField = source,
            targetField = target,
            pFlag = pFlag,
            type = line.determineType(),
        ).apply { position = line.position }.let { StatementRecognition(it) }
    }
}
