/*
 * Builds a PostStatement from a POST line, taking factor 2, factor 1 and the result field as
 * optional expressions, plus indicator 2.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.PostStatement

internal object PostRecognizer : OperationRecognizer("POST", "POST(E)") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // Only E may appear as an extender, and whether it is present is passed on as a boolean.
        require(line.extenders.all { it == 'E' })
        return StatementRecognition(
            PostStatement(
                line.factor2AsExpression(parsingState),
                line.factor1AsExpression(parsingState),
                line.resultFieldAsExpression(parsingState),
                line.extenders.contains('E'),
                line.indicator2AsIndicator,
            )
                .apply { this.position = line.position },
        )
    }
}
