/*
 * Builds a TagStatement labelled with the factor 1 text, after checking that the line has only
 * that operand.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.TagStatement

object TagRecognizer : OperationRecognizer("TAG") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        // Each failed require throws IllegalArgumentException, so a malformed TAG line never
        // yields a statement.
        require(line.factor1 != null)
        require(line.factor2 == null)
        require(line.resultField == null)
        val statement = TagStatement(line.factor1!!)
        statement.setPosition(line.position)
        return StatementRecognition(statement)
    }
}
