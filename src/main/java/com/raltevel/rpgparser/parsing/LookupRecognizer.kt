/*
 * Turns a LOOKUP code line into a LookupStatement. Factor 1 becomes the search argument, factor 2
 * the array reference and the result field the entry, and the three indicators are passed through.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.LookupStatement

object LookupRecognizer : OperationRecognizer("LOOKUP") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // Any extender makes require throw IllegalArgumentException, so such a line fails
        // recognition.
        require(line.extenders.isEmpty())
        // Both factors are asserted non-null with !!, so a line missing either one throws instead
        // of producing a statement.
        val searchArgument = line.factor1AsExpression(parsingState)!!
        val arrayReference = line.factor2AsExpression(parsingState)!!
        val entry = line.resultField
        // Indicators 1, 2 and 3 are high, low and equal, the constructor's parameter order.
        val highIndicator = line.indicator1AsIndicator
        val lowIndicator = line.indicator2AsIndicator
        val equalIndicator = line.indicator3AsIndicator
        val statement = LookupStatement(searchArgument, arrayReference, entry, highIndicator,
            lowIndicator, equalIndicator).apply { position = line.position }
        return StatementRecognition(statement)
    }
}
