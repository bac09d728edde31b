/*
 * Builds a program-call statement from a CALL line, with factor 2 as the program name and the
 * optional result field as the parameter list, then makes it the parsing state's paramsCollector.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.CallProgramStatement

object CallRecognizer : OperationRecognizer("CALL") {
    override
    fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.all { it == 'E' })
        require(line.factor1 == null)
        val programName = line.factor2AsExpression(parsingState)!!
        val plist = line.resultFieldAsExpression(parsingState)
        // eExtender is true only when E, the one extender the check above allows, is present.
        val stmt = CallProgramStatement(programName, plist, eExtender = line.extenders.contains('E')).apply { position = line.position }
        parsingState.paramsCollector = stmt
        return StatementRecognition(stmt)
    }
}
