/*
 * Recognizes MVR, which takes only a result field. Extenders and both factors must be absent, and
 * the statement gets a numeric type from the line.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.MoveRemainderStatement

object MoveRemainderRecognizer : OperationRecognizer("MVR") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField != null)
        // The !! turns a result field that cannot be made assignable into an exception instead of
        // a null target.
        val target = line.resultFieldAsAssignable(parsingState)!!
        val statement = MoveRemainderStatement(target, line.determineNumericType()).apply { position = line.position }
        return StatementRecognition(statement = statement)
    }
}
