/*
 * Handles the six ORxx comparison codes. It maps the operation to a ComparisonType and builds an
 * OrComparisonStatement from factor 1, factor 2 and that type. Extenders and a result field are
 * rejected, and both factors must be present.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ComparisonType
import com.raltevel.rpgparser.model.OrComparisonStatement

object OrxxRecognizer :
    OperationRecognizer("ORGT", "ORLT", "OREQ", "ORNE", "ORGE", "ORLE") {

    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.isEmpty())

        // The operation is upper-cased and then trimmed in the match, so a line whose operation is
        // "orge " still maps to MoreEq. The `!!` throws if the line has no operation.
        val operation = line.operationAndExtender!!.uppercase()
        val comparisonType = when (operation.trim()) {
            "ORGT" -> ComparisonType.MoreThan
            "ORLT" -> ComparisonType.LessThan
            "OREQ" -> ComparisonType.Equality
            "ORNE" -> ComparisonType.Inequality
            "ORGE" -> ComparisonType.MoreEq
            "ORLE" -> ComparisonType.LessEq
            else -> TODO()
        }
        require(line.resultField == null)

        // Both factors are required: a missing factor 1 or factor 2 throws on its `!!`.
        val statement = OrComparisonStatement(
            line.factor1AsExpression(parsingState)!!,
            line.factor2AsExpression(parsingState)!!,
            comparisonType,
        )
        statement.position = line.position
        return StatementRecognition(statement)
    }
}
