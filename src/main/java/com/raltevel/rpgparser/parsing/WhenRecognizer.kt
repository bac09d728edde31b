/*
 * Handles WHEN and the WHENxx comparison forms inside a select group. It builds a when clause and
 * attaches it to the SelectStatement obtained from the parsing state. It closes any previous when
 * clause and enters the new one as the container for the lines that follow. It returns no
 * statement of its own, because the clause lives inside the select.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ComparisonType
import com.raltevel.rpgparser.model.ComparisonWhenClause
import com.raltevel.rpgparser.model.ConditionWhenClause
import com.raltevel.rpgparser.model.SelectStatement
import com.raltevel.rpgparser.model.WhenClause
import java.util.Locale

object WhenRecognizer : OperationRecognizer("WHEN", "WHENGT", "WHENLT", "WHENEQ", "WHENNE", "WHENGE", "WHENLE") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        // Plain WHEN maps to null, meaning a free-form condition; the suffixed forms choose the
        // comparison, so "whengt " becomes MoreThan after uppercasing and trimming.
        val comparison = when (line.operationAndExtender!!.uppercase(Locale.ROOT).trim()) {
            "WHEN" -> null
            "WHENGT" -> ComparisonType.MoreThan
            "WHENLT" -> ComparisonType.LessThan
            "WHENEQ" -> ComparisonType.Equality
            "WHENNE" -> ComparisonType.Inequality
            "WHENGE" -> ComparisonType.MoreEq
            "WHENLE" -> ComparisonType.LessEq
            else -> TODO()
        }

        require(line.extendedFactor2 != null)
        val whenClause: WhenClause = if (comparison == null) {
            val condition = line.extendedFactor2AsExpression(parsingState)!!
            require(line.factor1 == null)
            ConditionWhenClause(condition).apply { position = line.position }
        } else {
            require(line.factor1 != null)
            val left = line.factor1AsExpression(parsingState)!!
            val right = line.factor2AsExpression(parsingState)!!
            ComparisonWhenClause(left, right, comparison).apply { position = line.position }
        }

        val select = parsingState.openStatement(SelectStatement::class)

        // If there is an open when clause, close it and extend its end to this line
        val closingElement = parsingState.conditionalCloseStatementContainer(WhenClause::class) as? WhenClause
        // Skipped when no when clause was open, as for the first WHEN after a SELECT, or when the
        // closed clause has no start to extend from.
        if (closingElement != null && closingElement.position?.start != null) {
            closingElement.position = Position(closingElement.position!!.start, line.position.end)
        }

        // The new clause is entered only after the old one is closed, so the following lines nest
        // under it and not under the previous branch.
        parsingState.enterStatementContainer(whenClause)

        select.whenClauses.add(whenClause)
        return StatementRecognition(null)
    }
}
