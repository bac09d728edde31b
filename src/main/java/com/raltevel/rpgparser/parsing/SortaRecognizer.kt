/*
 * Builds a SortArrayStatement from SORTA, SORTAA or SORTAD, choosing the order from the operation
 * name and taking the array from the extended factor 2.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.SortArrayStatement
import com.raltevel.rpgparser.model.SortingOrder

object SortaRecognizer : OperationRecognizer("SORTA", "SORTAA", "SORTAD") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        // The name is uppercased and trimmed before matching, so a lowercase or padded "sortad"
        // still yields DESCENDING, and plain SORTA sorts ascending like SORTAA.
        val sortingOrder =
            when (line.operationAndExtender!!.uppercase().trim()) {
                "SORTAA" -> SortingOrder.ASCENDING
                "SORTAD" -> SortingOrder.DESCENDING
                "SORTA" -> SortingOrder.ASCENDING
                else -> TODO()
            }
        require(line.factor1 == null)
        // Extended factor 2 must resolve; !! throws NullPointerException when it is absent.
        val factor2 = line.extendedFactor2AsExpression(parsingState)!!
        val statement = SortArrayStatement(factor2, sortingOrder).withPosition(line.position)
        return StatementRecognition(statement)
    }
}
