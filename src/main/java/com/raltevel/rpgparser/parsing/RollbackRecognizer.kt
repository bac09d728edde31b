/*
 * Builds a RollbackStatement from a ROLBK line whose factors, result field and indicators 1 and 3
 * must all be empty. Only the optional E extender and indicator 2 are carried into the node.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.RollbackStatement

object RollbackRecognizer : OperationRecognizer("ROLBK") {

    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.all { it == 'E' })
        val errorExtender = line.extenders.contains('E')
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)

        return StatementRecognition(
                RollbackStatement(errorExtender, line.indicator2AsIndicator).apply { position = line.position })
    }

}
