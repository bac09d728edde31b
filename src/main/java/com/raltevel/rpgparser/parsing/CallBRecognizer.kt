/*
 * Builds a bound-procedure call statement from a CALLB line, with factor 2 as the procedure and
 * the optional result field as the parameter list, then stores it as the parsing state's
 * paramsCollector.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.CallBoundProcedureStatement

object CallBRecognizer : OperationRecognizer("CALLB") {
    override
    fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.all { it == 'E' || it == 'D' })
        val operation = line.operationAndExtender!!.uppercase().trim()
        // D turns on operational descriptors and E sets eExtender; any other extender was rejected
        // by the check above.
        val operationalDescriptors = line.extenders.any { it == 'D' }
        val eExtender = line.extenders.any { it == 'E' }
        require(line.factor1 == null)
        val procedure = line.factor2AsExpression(parsingState)!!
        val plist = line.resultFieldAsExpression(parsingState)
        val stmt = CallBoundProcedureStatement(procedure, plist, operationalDescriptors, eExtender).apply { position = line.position }
        // Overwrites any earlier collector, so the latest CALL or CALLB statement is the one held.
        parsingState.paramsCollector = stmt
        return StatementRecognition(stmt)
    }
}
