/*
 * Turns a REL or REL(E) line into a ReleaseStatement. A line with a result field, a missing factor
 * or any extender other than E fails a require and throws.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ReleaseStatement

object RelRecognizer : OperationRecognizer("REL", "REL(E)") {

    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.all { it in setOf('E') })
        require(line.resultField == null)
        require(line.factor1 != null)
        require(line.factor2 != null)

        // Factor 2 is passed before factor 1, followed by the E flag and indicator 2.
        return StatementRecognition(
                ReleaseStatement(
                        line.factor2AsExpression(parsingState)!!,
                        line.factor1AsExpression(parsingState)!!,
                        line.extenders.contains('E'),
                        line.indicator2AsIndicator
                ).apply { position = line.position })
    }

}
