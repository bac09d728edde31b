/*
 * Builds a SetLowerLimitStatement from a SETLL line, with both factors, an error flag and all
 * three indicators, tagged with the line's source position.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.SetLowerLimitStatement

object SetllRecognizer : OperationRecognizer("SETLL") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // Any extender other than E makes require throw IllegalArgumentException; the E, if
        // present, becomes the error flag.
        require(line.extenders.all { it == 'E' })
        val errorFlag = line.extenders.contains('E')
        require(line.resultField == null)
        // Both factors must resolve, since !! throws NullPointerException when either is missing.
        val statement = SetLowerLimitStatement(line.factor1AsExpressionWithIndex(parsingState)!!,
                line.factor2AsExpressionWithIndex(parsingState)!!,
                errorFlag,
                line.indicator1AsIndicator,
                line.indicator2AsIndicator,
                line.indicator3AsIndicator).withPosition(line.position)
        return StatementRecognition(statement)
    }
}
