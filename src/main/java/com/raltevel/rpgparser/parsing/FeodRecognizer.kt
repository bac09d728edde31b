/*
 * Builds a ForceEndOfDataStatement from a FEOD line, passing factor 2, flags for the N and E
 * extenders, and indicator 2.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.ForceEndOfDataStatement

/**
 * Recognizes the FEOD operation, optionally with the E and N extenders.
 */
object FeodRecognizer : OperationRecognizer("FEOD", "FEOD(EN)", "FEOD(E)", "FEOD(N)") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        // Any extender other than E or N, or a filled result field, makes require throw
        // IllegalArgumentException before any statement is built.
        require(line.extenders.all { it == 'E' || it == 'N' })
        require(line.resultField == null)
        val feofStatement = ForceEndOfDataStatement(
            line.factor2AsExpression(parsingState)!!,
            'N' in line.extenders,
            'E' in line.extenders,
            line.indicator2AsIndicator
        )
        // The statement takes the line's source position.
        feofStatement.position = line.position
        return StatementRecognition(feofStatement)
    }
}
