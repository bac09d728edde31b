/*
 * Turns a READC code line into a ReadNextChangedRecordStatement, requiring factor 1 and indicator
 * 1 to be empty and reading the other operands as the READ recognizer does.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ReadNextChangedRecordStatement

object ReadcRecognizer : OperationRecognizer("READC") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // E is the only permitted extender, so an N extender that READ accepts makes this require
        // fail.
        require(line.extenders.all { it == 'E' })
        val error = 'E' in line.extenders
        require(line.factor1 == null)
        require(line.indicator1AsIndicator == null)
        val dataStructureName = line.factor2AsExpression(parsingState)!!
        val expectingRecord = line.resultFieldAsAssignable(parsingState)
        // Indicator 2 becomes the no-record indicator and indicator 3 the appropriate-record
        // indicator.
        val noRecord = line.indicator2AsIndicator
        val appropriateRecord = line.indicator3AsIndicator
        val statement =
            ReadNextChangedRecordStatement(
                dataStructureName,
                expectingRecord,
                error,
                noRecord,
                appropriateRecord,
            )
        statement.position = line.position
        return StatementRecognition(statement)
    }
}
