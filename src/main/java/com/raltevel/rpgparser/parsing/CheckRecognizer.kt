package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.AssignableExpression
import com.raltevel.rpgparser.model.CheckCharactersStatement
import com.raltevel.rpgparser.subparsers.CheckParser

object CheckRecognizer : OperationRecognizer("CHECK") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // CHECK takes no extenders, and both factors are mandatory.
        require(line.extenders.isEmpty())
        require(line.factor1 != null)
        require(line.factor2 != null)

        // Parse factor2 with the CHECK sub-parser, keeping positions relative to this line
        val partialResult =
            CheckParser()
                .parseWithTranslation(line.factor2!!, line.lineNumber - 1, line.factor2StartColumn)
        // Sub-parser issues are recorded even when parsing fails; a null root then throws at the
        // non-null assertion below.
        parsingState.addIssues(partialResult.issues)

        return StatementRecognition(
            CheckCharactersStatement(
                comparatorString = line.factor1AsExpression(parsingState)!!,
                baseString = partialResult.root!!.baseString,
                start = partialResult.root!!.start,
                resultingIndex = line.resultFieldAsExpression(parsingState) as? AssignableExpression,
            ).withPosition(line.position),
        )
    }
}
