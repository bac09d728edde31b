/*
 * Maps a TEST line to a TestDateTimeStatement. The factor 1 expression becomes the format, the
 * required result field becomes the field to test, the D, E, T and Z extenders are kept in their
 * line order, and indicator 2 serves as the error indicator.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.TestDateTimeStatement

object TestRecognizer : OperationRecognizer("TEST") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.all { it == 'D' || it == 'E' || it == 'T' || it == 'Z' })
        // Only indicator 2 may be set, while indicators 1 and 3 and factor 2 must be absent.
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        require(line.factor2 == null)

        // Factor 1 is read without !!, so the format may be null.
        val sourceField = line.factor1AsExpression(parsingState)
        val targetField : Expression = line.resultFieldAsExpression(parsingState)!!

        val statement = TestDateTimeStatement(format = sourceField,
            fieldToTest = targetField,
            extenders = line.extenders.toList(),
            errorIndicator = line.indicator2AsIndicator,
            type = line.determineType())
        statement.setPosition(line.position)
        return StatementRecognition(statement)
    }
}
