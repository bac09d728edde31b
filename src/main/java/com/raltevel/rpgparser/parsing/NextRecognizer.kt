/*
 * Turns a NEXT line into a NextStatement that names the program device from factor 1 and the file
 * from factor 2.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.NextStatement

object NextRecognizer : OperationRecognizer(
    "NEXT", "NEXT(E)",
) {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // Only E may appear, and it sets eExtender. Indicator 2 becomes the error indicator, and
        // the result field must be blank.
        require(line.extenders.all { it in setOf('E') })
        require(line.resultField == null)
        require(line.factor1 != null)
        val fileName = line.factor2AsExpression(parsingState)
        val recordId = line.factor1AsExpression(parsingState)!!

        return NextStatement(
            filename = fileName,
            programDevice = recordId,
            eExtender = line.extenders.contains('E'),
            errorIndicator = line.indicator2AsIndicator,
        ).apply { position = line.position }.let { StatementRecognition(it) }
    }
}
