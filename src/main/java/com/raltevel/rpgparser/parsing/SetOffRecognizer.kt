/*
 * Builds a SetOffStatement from a SETOFF line that has no extenders, factors or result field. The
 * node holds the line's resulting indicators, taken as a list.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.SetOffStatement

object SetOffRecognizer : OperationRecognizer("SETOFF") {

    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)

        return StatementRecognition(
                SetOffStatement(
                        line.resultingIndicatorsAsList
                ).apply { position = line.position })
    }

}
