/*
 * Recognizes a LEAVESR line as a subroutine-leave statement at that line's position. The line must
 * have no extenders, factors or result field, or require throws IllegalArgumentException.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.LeaveSubroutineStatement

object LeaveSRRecognizer : OperationRecognizer("LEAVESR") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)
        return StatementRecognition(LeaveSubroutineStatement().apply { position = line.position })
    }
}
