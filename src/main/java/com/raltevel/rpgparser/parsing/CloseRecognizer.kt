/*
 * Builds a CloseFilesStatement from a CLOSE line whose only operand is factor 2; every other field
 * except indicator 2 must be blank, or require throws.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.CloseFilesStatement

object CloseRecognizer : OperationRecognizer("CLOSE") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // E is the only extender allowed, and an empty list passes; indicator 2 is kept as the
        // error indicator.
        require(line.extenders.all { it in setOf('E') })
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        require(line.factor1 == null)
        require(line.resultField == null)
        return StatementRecognition(
            CloseFilesStatement(
                line.factor2AsExpression(parsingState)!!,
                eExtender = line.extenders.contains('E'),
                errorIndicator = line.indicator2AsIndicator,
            ).withPosition(line.position),
        )
    }
}
