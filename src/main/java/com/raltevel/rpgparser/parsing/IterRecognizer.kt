/*
 * Recognizes an ITER line. It requires that there are no extenders, factors or result field. It
 * then emits an IterateStatement that carries only the line's position.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.IterateStatement

object IterRecognizer : OperationRecognizer("ITER") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)
        val iterStmt =
            IterateStatement()
                .withPosition(line.position)
        return StatementRecognition(iterStmt)
    }
}
