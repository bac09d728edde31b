/*
 * Turns a WRITE line into a WriteRecordStatement, using require to reject any extender other than
 * E, any factor 1 and any first indicator.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.WriteRecordStatement

object WriteRecognizer : OperationRecognizer("WRITE") {

    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.all { it == 'E' })
        val errorFlag = line.extenders.contains('E')
        require(line.factor1 == null)
        require(line.indicator1AsIndicator == null)
        // The second and third indicator columns are passed on as erIndicator and eofIndicator,
        // and either one may be null.
        val erIndicator = line.indicator2AsIndicator
        val eofIndicator = line.indicator3AsIndicator
        val statement = WriteRecordStatement(
            line.factor2AsExpression(parsingState)!!,
            line.resultFieldAsAssignable(parsingState),
            errorFlag,
            erIndicator,
            eofIndicator
        ).apply { position = line.position }
        return StatementRecognition(statement)
    }
}
