/*
 * Turns XFOOT and XFOOTH lines into a SumArrayStatement; the opcode, not an extender, selects half
 * adjust, so any extender is rejected.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.SumArrayStatement
import java.util.Locale

object XfootRecognizer : OperationRecognizer("XFOOT", "XFOOTH") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        // XFOOTH yields true and XFOOT false; uppercasing and trimming make case and padding
        // irrelevant.
        val halfAdjustFlag = when (line.operationAndExtender!!.uppercase(Locale.ROOT).trim()) {
            "XFOOT" -> false
            "XFOOTH" -> true
            else -> TODO()
        }
        require(line.factor1 == null)
        // Factor 2 and the result field must both resolve, or the non-null assertions throw.
        val statement = SumArrayStatement(
            line.factor2AsExpression(parsingState)!!,
            line.resultFieldAsAssignable(parsingState)!!,
            halfAdjustFlag
        ).apply { position = line.position }
        return StatementRecognition(statement)
    }
}
