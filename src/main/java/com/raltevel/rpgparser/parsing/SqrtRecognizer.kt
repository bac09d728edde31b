/*
 * Builds a SquareRootStatement from a SQRT line, reading factor 2 as the source and the result
 * field as the assignable target.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.SquareRootStatement

object SqrtRecognizer : OperationRecognizer("SQRT", "SQRT(H)") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // H is the only extender allowed; its presence becomes the statement's boolean third
        // argument.
        require(line.extenders.all { it in setOf('H')})
        require(line.factor1 == null)
        // These checks give IllegalArgumentException up front, before the !! calls below could
        // throw NullPointerException.
        require(line.factor2 != null)
        require(line.resultField != null)
        val sourceExpr = line.factor2AsExpression(parsingState)!!
        val targetExpr = line.resultFieldAsAssignable(parsingState)!!
        val statement = SquareRootStatement(sourceExpr, targetExpr, line.extenders.contains('H')).withPosition(line.position)
        return StatementRecognition(statement)
    }
}
