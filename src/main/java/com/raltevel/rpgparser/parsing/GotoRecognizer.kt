/*
 * Builds a GotoStatement from factor 2. A line with extenders, factor 1 or a result field, or
 * without factor 2, fails require.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser.ParsingState
import com.raltevel.rpgparser.model.GotoStatement

internal object GotoRecognizer : OperationRecognizer("GOTO") {

    override fun recognizeStatement(line: CodeLine, parsingState: ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 != null)
        require(line.resultField == null)

        // The raw factor 2 value is passed as is, not factor2AsExpression.
        val factor2 = line.factor2!!
        val stmt = GotoStatement(factor2)
        stmt.position = line.position
        return StatementRecognition(stmt)
    }
}
