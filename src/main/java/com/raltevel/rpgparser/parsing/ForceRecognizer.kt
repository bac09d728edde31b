/*
 * Builds a ForceStatement from factor 2 parsed as an expression. A line with extenders or a result
 * field fails require.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser.ParsingState
import com.raltevel.rpgparser.model.ForceStatement

internal object ForceRecognizer : OperationRecognizer("FORCE") {

    override fun recognizeStatement(line: CodeLine, parsingState: ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.resultField == null)

        // The !! throws if factor 2 gives no expression.
        val expr = line.factor2AsExpression(parsingState)!!
        val stmt = ForceStatement(expr)
        stmt.position = line.position
        return StatementRecognition(stmt)
    }
}
