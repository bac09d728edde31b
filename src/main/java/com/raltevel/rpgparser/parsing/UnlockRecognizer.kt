/*
 * Builds an UnlockDataAreaStatement from an UNLOCK line. Factor 2 names the data area, the E
 * extender becomes a boolean, and indicator 2 is the only indicator carried.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.UnlockDataAreaStatement

object UnlockRecognizer : OperationRecognizer("UNLOCK") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.all { it == 'E' })
        // Since only E passes the check above, eExtender is true exactly when the extender set is
        // non-empty.
        val eExtender = line.extenders.contains('E')
        require(line.factor1 == null)
        require(line.resultField == null)
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        val dataArea = line.factor2AsExpression(parsingState)!!
        // Unlike the other recognizers here, no type is determined for this statement.
        val statement = UnlockDataAreaStatement(dataArea, eExtender, line.indicator2AsIndicator)
        statement.setPosition(line.position)
        return StatementRecognition(statement)
    }
}
