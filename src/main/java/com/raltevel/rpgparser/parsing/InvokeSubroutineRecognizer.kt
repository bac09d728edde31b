/*
 * Recognizes an EXSR line. It requires that factor2 is present and that there are no extenders,
 * factor1 or result field. It then emits an InvokeSubroutineStatement positioned at the line.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.InvokeSubroutineStatement

object InvokeSubroutineRecognizer : OperationRecognizer("EXSR") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 != null)
        require(line.resultField == null)
        val invokeSubroutineStatement =
            InvokeSubroutineStatement(line.factor2!!)
                .withPosition(line.position)
        return StatementRecognition(invokeSubroutineStatement)
    }
}
