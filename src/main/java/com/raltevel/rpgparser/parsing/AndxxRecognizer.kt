/*
 * Handles the six ANDxx compare codes: the comparison kind is read from the operation text, and
 * factor 1 is compared against factor 2 in an AndComparisonStatement, with no extenders or result
 * field allowed.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.AndComparisonStatement
import com.raltevel.rpgparser.model.ComparisonType

object AndxxRecognizer : OperationRecognizer("ANDGT", "ANDLT", "ANDEQ", "ANDNE", "ANDGE", "ANDLE") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.isEmpty())

        // Uppercasing and trimming make a code such as "andge " map to MoreEq. The double bang
        // assumes the operation text is present, and any code outside the six throws
        // NotImplementedError.
        val comparisonType = when (line.operationAndExtender!!.uppercase().trim()) {
            "ANDGT" -> ComparisonType.MoreThan
            "ANDEQ" -> ComparisonType.Equality
            "ANDLT" -> ComparisonType.LessThan
            "ANDLE" -> ComparisonType.LessEq
            "ANDGE" -> ComparisonType.MoreEq
            "ANDNE" -> ComparisonType.Inequality
            else -> throw NotImplementedError()
        }
        require(line.resultField == null)

        return StatementRecognition(
            AndComparisonStatement(
                left = line.factor1AsExpression(parsingState)!!,
                right = line.factor2AsExpression(parsingState)!!,
                comparisonType = comparisonType,
            ).apply {
                position = line.position
            },
        )
    }
}
