/*
 * Turns an ADD line into an AddStatement with factor 2 on the right, a numeric type from the line,
 * and the H extender as the half-adjust flag.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.asExpression
import com.raltevel.rpgparser.model.AddStatement

object AddRecognizer : OperationRecognizer("ADD") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // Only H is accepted; with no extender the half-adjust flag is false.
        require(line.extenders.all { it == 'H' })
        val addToHalt = line.extenders.contains('H')
        // Resolved once and used twice: as the target, and, converted with asExpression, as the
        // left operand when factor 1 is blank. The double bang throws if the result field is
        // missing.
        val result = line.resultFieldAsAssignable(parsingState)!!

        return StatementRecognition(
            AddStatement(
                // without factor 1 the result field is added to itself
                left = if (line.factor1 == null) {
                    result.asExpression()
                } else {
                    line.factor1AsExpression(parsingState)!!
                },
                right = line.factor2AsExpression(parsingState)!!,
                result = result,
                halfAdjustFlag = addToHalt,
                type = line.determineNumericType(),
            ).apply { position = line.position },
        )
    }
}
