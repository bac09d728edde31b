/*
 * Turns a PLIST line into a PListStatement named by factor 1, which is mandatory, while factor 2,
 * the result field and extenders must be absent.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.PListStatement

internal object PListRecognizer : OperationRecognizer("PLIST") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 != null)
        require(line.factor2 == null)
        require(line.resultField == null)

        // Registering it as paramsCollector lets later PARM lines add their parameters to it.
        return PListStatement(line.factor1!!)
            .apply { this.position = line.position }
            .also { parsingState.paramsCollector = it }
            .let { StatementRecognition(it) }
    }
}
