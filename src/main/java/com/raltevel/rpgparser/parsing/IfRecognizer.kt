/*
 * Recognizes plain IF and the IFxx comparison opcodes. A plain IF takes a free-form condition from
 * extended factor 2, while IFxx compares factor 1 with factor 2 using the mapped comparison type.
 * Both kinds enter the new statement as the current container with addMe = true, and return false
 * as the recognition's second argument.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser.ParsingState
import com.raltevel.rpgparser.model.ComparisonIfStatement
import com.raltevel.rpgparser.model.ComparisonType
import com.raltevel.rpgparser.model.ConditionIfStatement
import java.util.Locale

internal object IfRecognizer : OperationRecognizer("IF", "IFGT", "IFLT", "IFEQ", "IFNE", "IFGE", "IFLE") {

    override fun recognizeStatement(line: CodeLine, parsingState: ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        // The opcode is uppercased with Locale.ROOT and trimmed before matching, so "ifge " maps
        // to MoreEq. A null result marks a plain IF.
        val comparisonType = when (line.operationAndExtender!!.toUpperCase(Locale.ROOT).trim()) {
            "IF" -> null
            "IFGT" -> ComparisonType.MoreThan
            "IFLT" -> ComparisonType.LessThan
            "IFEQ" -> ComparisonType.Equality
            "IFNE" -> ComparisonType.Inequality
            "IFGE" -> ComparisonType.MoreEq
            "IFLE" -> ComparisonType.LessEq
            else -> throw NotImplementedError()
        }
        if (comparisonType == null) {
            require(line.factor1 == null)
            require(line.extendedFactor2 != null)
            val expr = line.extendedFactor2AsExpression(parsingState)!!
            val ifStmt = ConditionIfStatement(expr)
            ifStmt.position = line.position
            parsingState.enterStatementContainer(ifStmt, addMe = true)
            return StatementRecognition(ifStmt, false)
        } else {
            // IFxx needs both factors and no result field. Factor 1 becomes the left operand and
            // factor 2 the right, so in IFGT, factor 1 is the one tested as greater.
            require(line.factor1 != null)
            require(line.factor2 != null)
            require(line.resultField == null)
            val left = line.factor1AsExpression(parsingState)!!
            val right = line.factor2AsExpression(parsingState)!!
            val ifStmt = ComparisonIfStatement(left, right, comparisonType)
            ifStmt.position = line.position
            parsingState.enterStatementContainer(ifStmt, addMe = true)
            return StatementRecognition(ifStmt, false)
        }
    }
}
