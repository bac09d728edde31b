/*
 * Builds a ScanStatement from a SCAN line. Both factors are read as expressions with an index, and
 * the result field is read as an assignable target.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ScanStatement

object ScanRecognizer : OperationRecognizer("SCAN") {

    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.all { it == 'E' })
        val errorExtender = line.extenders.contains('E')

        require(line.indicator1AsIndicator == null)

        // Both factors are required, and the !! throws if either is missing. The result field and
        // indicators 2 and 3 go in as given, while indicator 1 must be empty.
        return StatementRecognition(
                ScanStatement(
                        line.factor1AsExpressionWithIndex(parsingState)!!,
                        line.factor2AsExpressionWithIndex(parsingState)!!,
                        line.resultFieldAsAssignable(parsingState),
                        errorExtender,
                        line.indicator2AsIndicator,
                        line.indicator3AsIndicator
                ).apply { position = line.position })
    }
}
