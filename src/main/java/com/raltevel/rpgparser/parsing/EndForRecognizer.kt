/*
 * Handles an ENDFOR line by closing the innermost open FOR container in the parsing state and
 * stretching that loop's position to the end of this line. When the line carries indicators, they
 * become the loop's end conditional indicator.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ForStatement
import com.raltevel.rpgparser.model.Indicator

object EndForRecognizer : OperationRecognizer("ENDFOR") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        // Only bare ENDFOR lines are accepted. require throws IllegalArgumentException if any
        // extender, factor or result field is present.
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.resultField == null)

        val forStatement = parsingState.closeStatementContainer(arrayOf(ForStatement::class)) as? ForStatement
        if (forStatement != null) {
            forStatement.position = Position(forStatement.position!!.start, line.position.end)
        }

        if (forStatement != null && line.indicators != null) {
            val endForConditionalIndicator = Indicator.createIndicator(line.indicators!!.trim())
            endForConditionalIndicator?.apply {
                this.position = Point(line.lineNumber, 8).positionWithLength(2)
            }
            forStatement.endForConditionalIndicator = endForConditionalIndicator
        }

        return StatementRecognition()
    }
}
