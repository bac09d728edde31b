/*
 * Recognizes a LEAVE line as a LeaveStatement at the line's position. Any extender, factor 1,
 * factor 2 or result field makes require throw IllegalArgumentException.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.LeaveStatement

object LeaveRecognizer : OperationRecognizer("LEAVE") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)
        return StatementRecognition(LeaveStatement().apply { position = line.position })
    }
}
