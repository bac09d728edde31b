/*
 * Maps a BITON line to a SetBitsOnStatement in which factor 2 supplies the bit numbers and the
 * result field is the assignable character field whose bits are set.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.SetBitsOnStatement

object BitOnRecognizer : OperationRecognizer("BITON") {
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
            SetBitsOnStatement(
                bitNumbers = line.factor2AsExpression(parsingState)!!,
                characterField = line.resultFieldAsAssignable(parsingState)!!,
            ).apply { this.position = line.position },
        )
    }
}
