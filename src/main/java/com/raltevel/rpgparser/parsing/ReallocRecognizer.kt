/*
 * Maps a REALLOC line to a ReallocateStatement whose error flag comes from the E extender.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ReallocateStatement

/**
 * Both the plain and the (E)-suffixed operation names are given to the base class.
 */
object ReallocRecognizer : OperationRecognizer("REALLOC", "REALLOC(E)") {

    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.all { it in setOf('E') })

        require(line.factor1 == null)
        // Factor 2 and the result field are both required; either being null throws.
        return StatementRecognition(
            ReallocateStatement(
                line.factor2AsExpression(parsingState)!!,
                line.resultFieldAsExpression(parsingState)!!,
                line.extenders.contains('E'),
                line.indicator2AsIndicator
            ).also { it.position = line.position }
        )
    }
}
