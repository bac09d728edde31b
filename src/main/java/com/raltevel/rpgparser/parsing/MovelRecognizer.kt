/*
 * Converts a MOVEL line into a MoveLeftStatement, with factor 2 as the source and the result field
 * as the target. Factor 1 is passed along without an assertion, so it is null when absent.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.MoveLeftStatement

internal object MovelRecognizer : OperationRecognizer("MOVEL") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // Only P is allowed; its presence sets pFlag, so an empty extender list yields
        // pFlag = false.
        require(line.extenders.all { e -> e == 'P' })
        // Factor 2 and the result field are mandatory. A missing one raises
        // IllegalArgumentException from require before any conversion happens.
        require(line.factor2 != null)
        val source = line.factor2AsExpression(parsingState)!!
        require(line.resultField != null)
        val target = line.resultFieldAsAssignable(parsingState)!!
        val pFlag = line.extenders.contains('P')
        return MoveLeftStatement(
            line.factor1AsExpression(parsingState),
            sourceField = source,
            targetField = target,
            pFlag = pFlag,
            type = line.determineType(),
        ).apply { position = line.position }.let { StatementRecognition(it) }
    }
}
