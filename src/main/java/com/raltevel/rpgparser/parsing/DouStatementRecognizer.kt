/*
 * Recognizes DOU and its six comparison variants as loop openers. Plain DOU takes a free-form
 * condition from the extended factor 2 and forbids factor 1. The comparison forms require factors
 * 1 and 2, compare them and forbid a result field. Either way the statement is entered as a
 * statement container before it is returned.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ComparisonDoUntilStatement
import com.raltevel.rpgparser.model.ComparisonType
import com.raltevel.rpgparser.model.ConditionDoUntilStatement
import com.raltevel.rpgparser.model.Statement
import com.raltevel.rpgparser.model.StatementContainer

object DouStatementRecognizer : OperationRecognizer("DOU", "DOUGT", "DOULT", "DOUEQ", "DOUNE", "DOUGE", "DOULE") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        val operation = line.operationAndExtender!!.uppercase().trim()

        // The code is uppercased and trimmed first, so "douge" maps to MoreEq. A null result marks
        // the free-form DOU case.
        val typeOfComparison = when (operation) {
            "DOUGT" -> ComparisonType.MoreThan
            "DOULT" -> ComparisonType.LessThan
            "DOUEQ" -> ComparisonType.Equality
            "DOUNE" -> ComparisonType.Inequality
            "DOUGE" -> ComparisonType.MoreEq
            "DOULE" -> ComparisonType.LessEq
            "DOU" -> null
            else -> TODO()
        }

        // Free-form branch: it returns early and never reaches the factor checks below.
        if (typeOfComparison == null) {
            require(line.factor1 == null)
            val condition = line.extendedFactor2AsExpression(parsingState)!!
            val dostmt: Statement =
                ConditionDoUntilStatement(condition)
                    .apply {
                        position = line.position
                    }
            parsingState.enterStatementContainer(dostmt as StatementContainer, true)
            return StatementRecognition(dostmt, false)
        }

        // Comparison forms fail fast through require when either factor is missing or a result
        // field is present.
        require(line.factor1 != null)
        require(line.factor2 != null)
        require(line.resultField == null)
        val left = line.factor1AsExpression(parsingState)!!
        val right = line.factor2AsExpression(parsingState)!!
        val dostmt: Statement =
            ComparisonDoUntilStatement(left, right, typeOfComparison)
                .apply {
                    position = line.position
                }
        parsingState.enterStatementContainer(dostmt as StatementContainer, true)
        return StatementRecognition(dostmt, false)
    }
}
