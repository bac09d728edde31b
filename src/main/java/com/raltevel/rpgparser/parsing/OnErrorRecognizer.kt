/*
 * Turns an ON-ERROR line into an OnErrorClause inside the enclosing MONITOR block, and rejects the
 * line if it has extenders, factor 1 or any of the three indicators. The clause is linked to its
 * MonitorStatement. Then the innermost open MONITOR or ON-ERROR container is closed, and the new
 * clause is opened so that the following lines collect inside it.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.MonitorStatement
import com.raltevel.rpgparser.model.OnErrorClause
import com.raltevel.rpgparser.model.ReferenceExpr

object OnErrorRecognizer : OperationRecognizer("ON-ERROR") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        require(line.indicator1AsIndicator == null)
        require(line.indicator2AsIndicator == null)
        require(line.indicator3AsIndicator == null)
        // Factor 2 is split on colons. For example "1211:1218" gives two ReferenceExpr values, and
        // a missing factor 2 gives an empty list.
        val expressions = line.extendedFactor2?.split(":") ?: listOf()
        val statement = OnErrorClause(
            expressions.map { ReferenceExpr(it) }
        )
        statement.position = line.position
        val currentParent = parsingState.statementsContainers.lastElement()
        when (currentParent) {
            is MonitorStatement -> {
                statement.parent = currentParent
                currentParent.onErrorClauses.add(statement)
            }
            is OnErrorClause -> {
                // A later ON-ERROR finds the previous clause as the open container, so it is added
                // to that clause's monitor instead.
                currentParent.containingMonitor!!.onErrorClauses.add(statement)
            }
            else -> throw NotImplementedError()
        }

        val closedContainer = parsingState.closeStatementContainer(arrayOf(MonitorStatement::class, OnErrorClause::class))

        // The closed block ends where this ON-ERROR begins
        when {
            closedContainer is MonitorStatement -> {
                closedContainer.position = Position(closedContainer.position!!.start, line.position.start)
            }
            closedContainer is OnErrorClause -> {
                closedContainer.position = Position(closedContainer.position!!.start, line.position.start)
            }
        }
        // The clause is entered only after the previous container has been closed, so it nests
        // under the monitor and not under the earlier clause.
        parsingState.enterStatementContainer(statement)
        // No standalone statement is returned, because the clause reaches the tree through the
        // monitor's onErrorClauses.
        return StatementRecognition(null)
    }

}
