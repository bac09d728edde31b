/*
 * Recognizes a DELETE line. The result field and third indicator must be absent, and E, the only
 * allowed extender, sets the on-error flag. Factor 2 is required, factor 1 is optional, and the
 * first two indicators pass through to the statement.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.DeleteRecordStatement

object DeleteRecognizer : OperationRecognizer("DELETE") {

    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.resultField == null)
        require(line.extenders.all { it == 'E' })
        val onError = line.extenders.contains('E')
        require(line.indicator3AsIndicator == null)

        val node = DeleteRecordStatement(
            line.factor2AsExpression(parsingState)!!,
            line.factor1AsExpression(parsingState),
            onError,
            line.indicator1AsIndicator,
            line.indicator2AsIndicator
        )
        node.position = line.position
        return StatementRecognition(node)
    }
}
