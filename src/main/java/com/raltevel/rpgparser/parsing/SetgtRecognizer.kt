/*
 * Builds a SetGreaterThanRecordStatement from a SETGT line that has no result field and no
 * indicator 3, allowing only the E extender.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.SetGreaterThanRecordStatement

object SetgtRecognizer : OperationRecognizer("SETGT") {

    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.resultField == null)
        require(line.extenders.all { it == 'E' })
        val errorExtender = line.extenders.contains('E')
        require(line.indicator3AsIndicator == null)

        // As in REL, factor 2 is passed before factor 1, and both must be present or the !!
        // throws. Indicators 1 and 2 go in as given and may be null.
        return StatementRecognition(
                SetGreaterThanRecordStatement(
                        line.factor2AsExpression(parsingState)!!,
                        line.factor1AsExpression(parsingState)!!,
                        errorExtender,
                        line.indicator1AsIndicator,
                        line.indicator2AsIndicator
                ).apply { position = line.position })
    }

}
