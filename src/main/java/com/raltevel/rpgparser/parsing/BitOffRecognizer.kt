/*
 * Maps a BITOFF line to a SetBitsOffStatement in which factor 2 supplies the bit numbers and the
 * result field is the assignable character field whose bits are cleared.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.SetBitsOffStatement

object BitOffRecognizer : OperationRecognizer("BITOFF") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // Extenders, factor 1 and all three indicators must be empty; any present value fails
        // require.
        require(line.extenders.isEmpty())
        require(line.indicator1AsIndicator == null)
        require(line.indicator2AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        require(line.factor1 == null)
        return StatementRecognition(
            SetBitsOffStatement(
                bitNumbers = line.factor2AsExpression(parsingState)!!,
                characterField = line.resultFieldAsAssignable(parsingState)!!,
            ).apply { this.position = line.position },
        )
    }
}
