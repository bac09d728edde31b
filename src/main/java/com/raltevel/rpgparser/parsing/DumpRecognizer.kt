/*
 * Builds a DumpStatement from a DUMP line, using the optional factor 1 as an expression and
 * recording whether the A extender was present.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.DumpStatement

object DumpRecognizer : OperationRecognizer("DUMP") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.all { it == 'A' })
        val art = line.extenders.contains('A')
        // A DUMP line accepts no indicators; any one that is set fails its require.
        require(line.indicator1AsIndicator == null)
        require(line.indicator2AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        val res = DumpStatement(line.factor1AsExpression(parsingState), art)
        res.position = line.position
        return StatementRecognition(res)
    }
}
