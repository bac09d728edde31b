/*
 * Turns a READP operation line into a ReadPriorRecordStatement positioned at the source line,
 * after checking that factor 1 and indicator 1 are empty.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ReadPriorRecordStatement

object ReadpRecognizer : OperationRecognizer("READP") {

    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // Only E and N extenders pass; any other makes require throw, and an empty extender list
        // is accepted with both flags false.
        require(line.extenders.all { it == 'E' || it == 'N' })
        val noLockFlag = line.extenders.contains('N')
        val errorFlag = line.extenders.contains('E')

        require(line.factor1 == null)
        require(line.indicator1AsIndicator == null)
        val er = line.indicator2AsIndicator
        val bof = line.indicator3AsIndicator

        // Factor 2 must parse to an expression, or the !! throws.
        val name = line.factor2AsExpression(parsingState)!!
        val result = line.resultFieldAsAssignable(parsingState)
        return StatementRecognition(
            ReadPriorRecordStatement(
                name,
                result,
                errorFlag,
                noLockFlag,
                er,
                bof
            ).also {
                it.position = line.position
            }
        )
    }
}
