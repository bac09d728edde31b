/*
 * Turns a READ code line into a ReadRecordStatement, taking the file or structure from factor 2,
 * the target from the result field and the indicators from slots 2 and 3.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ReadRecordStatement

object ReadRecognizer : OperationRecognizer("READ") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // Only the N and E extenders are accepted, and a READ with factor 1 or indicator 1 fails
        // with IllegalArgumentException instead of being recognized.
        require(line.extenders.all { it == 'N' || it == 'E' })
        require(line.factor1 == null)
        val opDesc = line.operationAndExtender!!.uppercase().trim()
        val noLock = 'N' in line.extenders
        val error = 'E' in line.extenders
        require(line.indicator1AsIndicator == null)
        val errorIndicator = line.indicator2AsIndicator
        val endOfFileIndicator = line.indicator3AsIndicator
        // Factor 2 is mandatory, and a missing expression throws at the non-null assertion.
        val dataStructureName = line.factor2AsExpression(parsingState)!!
        val expectingRecord = line.resultFieldAsAssignable(parsingState)
        val statement =
            ReadRecordStatement(
                dataStructureName,
                expectingRecord,
                noLock,
                error,
                errorIndicator,
                endOfFileIndicator,
            )
        statement.position = line.position
        return StatementRecognition(statement)
    }
}
