/*
 * Turns a TIME line into a RetrieveTimeAndDateStatement that assigns to the result field, with its
 * type taken from determineType.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.RetrieveTimeAndDateStatement

object TimeRecognizer : OperationRecognizer("TIME") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        // A blank result field fails here with IllegalArgumentException, while one that cannot be
        // made assignable still fails on !! below.
        require(line.resultField != null)
        val targetField = line.resultFieldAsAssignable(parsingState)!!
        val statement = RetrieveTimeAndDateStatement(targetField, line.determineType())
        statement.setPosition(line.position)
        return StatementRecognition(statement)
    }
}
