/*
 * Builds a ShutdownStatement from a SHTDN line, which may carry only indicator 1; every other
 * field must be empty.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ShutdownStatement

object ShtdnRecognizer : OperationRecognizer("SHTDN") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // Each require throws IllegalArgumentException on a filled field, so a SHTDN line with
        // factors, a result or indicators 2 and 3 is never turned into a statement.
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)
        require(line.indicator2AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        val statement = ShutdownStatement(line.indicator1AsIndicator).withPosition(line.position)
        return StatementRecognition(statement)
    }
}
