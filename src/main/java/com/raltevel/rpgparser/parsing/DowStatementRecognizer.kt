/*
 * Turns a DOW-family operation line into a do-while node. Plain DOW takes its condition from the
 * extended factor 2, while the DOWxx forms compare factor 1 with factor 2 using the comparison
 * named by the suffix. Either node gets the line's position and is entered as a statement
 * container, so later lines nest inside it until an ENDDO closes it.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ComparisonDoWhileStatement
import com.raltevel.rpgparser.model.ComparisonType
import com.raltevel.rpgparser.model.ConditionDoWhileStatement

object DowStatementRecognizer : OperationRecognizer("DOW", "DOWGT", "DOWLT", "DOWEQ", "DOWNE", "DOWGE", "DOWLE") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        // The operation text is upper-cased and trimmed before matching, so for example "dowgt "
        // yields ComparisonType.MoreThan.
        val comparisonType: ComparisonType? = when (line.operationAndExtender!!.uppercase().trim()) {
            "DOW" -> null
            "DOWEQ" -> ComparisonType.Equality
            "DOWGE" -> ComparisonType.MoreEq
            "DOWGT" -> ComparisonType.MoreThan
            "DOWLE" -> ComparisonType.LessEq
            "DOWLT" -> ComparisonType.LessThan
            "DOWNE" -> ComparisonType.Inequality
            else -> TODO()
        }
        if (comparisonType == null) {
            require(line.factor1 == null)
            val condition = line.extendedFactor2AsExpression(parsingState)!!
            val res = ConditionDoWhileStatement(condition)
            res.position = line.position
            parsingState.enterStatementContainer(res, true)
            return StatementRecognition(res, false)
        }
        // Comparison forms need both factors and no result field; any failed require throws
        // IllegalArgumentException.
        require(line.factor1 != null)
        require(line.factor2 != null)
        require(line.resultField == null)
        val left = line.factor1AsExpression(parsingState)!!
        val right = line.factor2AsExpression(parsingState)!!
        val res = ComparisonDoWhileStatement(left, right, comparisonType)
        res.position = line.position
        parsingState.enterStatementContainer(res, true)
        return StatementRecognition(res, false)
    }
}
