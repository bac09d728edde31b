/*
 * Turns a READE code line into a ReadEqualKeyStatement, where factor 1, unlike in READ and READC,
 * is allowed and supplies the keys, and factor 2 stays mandatory.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ReadEqualKeyStatement

object ReadeRecognizer : OperationRecognizer("READE") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.all { it == 'E' || it == 'N' })
        val error = 'E' in line.extenders
        // The N extender is stored here as skipLocked, whereas READ stores the same letter as
        // noLock.
        val skipLocked = 'N' in line.extenders
        require(line.indicator1AsIndicator == null)
        // Factor 1 may be absent, so keys is passed on without a non-null assertion.
        val keys = line.factor1AsExpression(parsingState)
        val dataStructureName = line.factor2AsExpression(parsingState)!!
        val expectingRecord = line.resultFieldAsAssignable(parsingState)
        val noRecord = line.indicator2AsIndicator
        val appropriateRecord = line.indicator3AsIndicator
        val statement =
            ReadEqualKeyStatement(
                keys,
                dataStructureName,
                expectingRecord,
                error,
                skipLocked,
                noRecord,
                appropriateRecord,
            )
        statement.position = line.position
        return StatementRecognition(statement)
    }
}
