/*
 * Builds a ReadPriorEqualRecordStatement from a READPE line, taking the flags from extenders,
 * indicators 2 and 3 and the expressions from factor 1, factor 2 and the result field.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ReadPriorEqualRecordStatement

object ReadpeRecognizer : OperationRecognizer("READPE") {

    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // Only E and N extenders are allowed; an empty list passes.
        require(line.extenders.all { it == 'E' || it == 'N' })
        val noLockFlag = line.extenders.contains('N')
        val errorFlag = line.extenders.contains('E')
        // Unlike READP, factor 1 is not checked and may yield a null expression.
        require(line.indicator1AsIndicator == null)
        val er = line.indicator2AsIndicator
        val eof = line.indicator3AsIndicator
        // A missing or unparsable factor 2 throws through !!.
        val name = line.factor2AsExpression(parsingState)!!
        return StatementRecognition(
            ReadPriorEqualRecordStatement(
                name,
                line.factor1AsExpression(parsingState),
                line.resultFieldAsAssignable(parsingState),
                noLockFlag,
                errorFlag,
                errorIndicator = er,
                endOfFileIndicator = eof
            ).also { it.position = line.position }
        )
    }
}
