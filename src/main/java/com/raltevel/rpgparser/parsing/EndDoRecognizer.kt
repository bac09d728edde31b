/*
 * Handles ENDDO by closing the innermost DO, DOW or DOU container and extending that loop's
 * position to the end of the ENDDO line. An increment value in factor 2 is stored on loops that
 * implement WithIncrementValue. On any other loop it is reported as a syntactic error.
 * Conditioning indicators on the line become a DO statement's end-do indicator.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.DoStatement
import com.raltevel.rpgparser.model.DoUntilStatement
import com.raltevel.rpgparser.model.DoWhileStatement
import com.raltevel.rpgparser.model.Indicator
import com.raltevel.rpgparser.model.WithIncrementValue

object EndDoRecognizer : OperationRecognizer("ENDDO") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.resultField == null)
        // Factor 2 is parsed before the container is closed. It is null when the line has no
        // increment, and then nothing is set or reported.
        val incValue = line.factor2AsExpression(parsingState)
        val closedElement = parsingState.closeStatementContainer(
            arrayOf(DoStatement::class, DoWhileStatement::class, DoUntilStatement::class))
        closedElement?.apply {
            when(this) {
                is DoStatement ->
                    this.position = Position(
                        this.position!!.start, line.position.end
                    )
                is DoWhileStatement ->
                    this.position = Position(
                        this.position!!.start, line.position.end
                    )
                is DoUntilStatement ->
                    this.position = Position(
                        this.position!!.start, line.position.end
                    )
            }
        }
        // When nothing was closed, a given increment is dropped without raising an issue.
        if (incValue != null && closedElement != null) {
            if (closedElement is WithIncrementValue) {
                closedElement.incrementValue = incValue
            } else {
                parsingState.addIssue(IssueType.SYNTACTIC, "Unexpected increment value", IssueSeverity.ERROR,
                    line.position)
            }
        }
        if (closedElement is DoStatement && line.indicators != null) {
            closedElement.endDoConditionalIndicator =
                Indicator.createIndicator(line.indicators!!.trim())?.apply {
                    this.position = Point(line.lineNumber, 8).positionWithLength(2)
                }
        }
        return StatementRecognition(null)
    }
}
