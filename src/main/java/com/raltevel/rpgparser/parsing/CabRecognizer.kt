/*
 * Turns one compare-and-branch line into a CompareAndBranch statement: the opcode suffix picks the
 * comparison, factor 1 and factor 2 become the compared expressions, and the result field is
 * passed through unchanged as the target.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.CompareAndBranch
import com.raltevel.rpgparser.model.ComparisonType
import com.raltevel.rpgparser.model.Statement

object CabRecognizer : OperationRecognizer("CAB", "CABGT", "CABLT", "CABEQ", "CABNE", "CABGE", "CABLE") {
    override
    fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        // Uppercased and trimmed so that, for example, " cabgt" matches "CABGT" and yields
        // ComparisonType.MoreThan, while plain "CAB" yields NoComparison.
        val operation = line.operationAndExtender!!.uppercase().trim()
        val comparison =
            when (operation) {
                "CAB" -> ComparisonType.NoComparison
                "CABGT" -> ComparisonType.MoreThan
                "CABLT" -> ComparisonType.LessThan
                "CABEQ" -> ComparisonType.Equality
                "CABNE" -> ComparisonType.Inequality
                "CABGE" -> ComparisonType.MoreEq
                "CABLE" -> ComparisonType.LessEq
                else -> TODO()
            }
        // Both factors are required even for plain CAB, so a missing one fails here with
        // IllegalArgumentException before any expression is parsed.
        require(line.factor1 != null)
        require(line.factor2 != null)
        val left = line.factor1AsExpression(parsingState)!!
        val right = line.factor2AsExpression(parsingState)!!

        val result: Statement = CompareAndBranch(left, right, comparison, line.resultField).apply { position = line.position }
        return StatementRecognition(result)
    }
}
