/*
 * Turns an OPEN line into an OpenFileStatement. Only the E extender, factor 2 and indicator 2 may
 * be set, and the E flag and indicator 2 are passed along.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.OpenFileStatement

object OpenRecognizer : OperationRecognizer("OPEN") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.all { it == 'E' })
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        require(line.factor1 == null)
        require(line.resultField == null)
        val statement = OpenFileStatement(
            line.factor2AsExpression(parsingState)!!,
            line.extenders.contains('E'),
            line.indicator2AsIndicator,
        )
        statement.position = line.position
        return StatementRecognition(statement)
    }

}
