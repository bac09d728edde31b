/*
 * Builds a WriteDataAreaStatement from an OUT line. Factor 2 is required and becomes the first
 * argument, the result field and indicators 1 and 3 must be empty, and indicator 2 is passed
 * through.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.FigurativeConst
import com.raltevel.rpgparser.model.WriteDataAreaStatement
import java.util.Locale

internal object OutRecognizer : OperationRecognizer("OUT") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.all { it == 'E' })
        val eExtender = line.extenders.contains('E')
        require(line.resultField == null)
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)

        val factor1 = line.factor1AsExpression(parsingState)
        // Factor 1 is optional, but any value there must be the *LOCK constant, compared without
        // regard to case. Its presence alone turns lock on.
        val lock = factor1 != null
        factor1?.apply {
            require(this is FigurativeConst && this.text.uppercase(Locale.ROOT) == "*LOCK")
        }

        return StatementRecognition(
            WriteDataAreaStatement(
                line.factor2AsExpression(parsingState)!!,
                lock,
                eExtender,
                line.indicator2AsIndicator
            )
                .apply { this.position = line.position }
        )
    }
}
