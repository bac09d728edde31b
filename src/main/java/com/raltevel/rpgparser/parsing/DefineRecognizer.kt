/*
 * Recognizes a DEFINE line by its factor 1, trimmed and uppercased, so "*like " matches *LIKE. It
 * builds either a like-definition or a data area definition. Extenders must be empty, and any
 * other factor 1 value throws NotImplementedError.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.AssignableExpression
import com.raltevel.rpgparser.model.DefineDataAreaStatement
import com.raltevel.rpgparser.model.DefineLikeStatement

object DefineRecognizer : OperationRecognizer("DEFINE") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())

        val variant = line.factor1!!.uppercase().trim()
        return when (variant) {
            "*LIKE" -> {
                // Factor 2 must be assignable, or the cast throws ClassCastException. A null
                // result from getNumber becomes a length of 0.
                val node = DefineLikeStatement(
                    line.factor2AsExpression(parsingState) as AssignableExpression,
                    line.resultField!!.trim(),
                    line.getNumber(line.fieldLength) ?: 0
                )
                node.position = line.position
                StatementRecognition(node)
            }
            "*DTAARA" -> {
                // Here the safe cast turns a non-assignable factor 2 into null rather than
                // failing, while the result field must yield an assignable or !! throws.
                val node = DefineDataAreaStatement(
                    line.factor2AsExpression(parsingState) as? AssignableExpression,
                    line.resultFieldAsAssignable(parsingState)!!,
                    line.determineType()
                )
                node.position = line.position
                StatementRecognition(node)
            }
            else -> {
                throw NotImplementedError()
            }
        }
    }
}
