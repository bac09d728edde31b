/*
 * Recognizes a DEALLOC line. Factor 1, factor 2 and the first and third indicators must be absent,
 * and only E or N extenders are allowed. It then builds a deallocate statement from the required
 * result field, the extenders and the second indicator.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.DeallocateStorageStatement

object DeallocRecognizer : OperationRecognizer("DEALLOC") {
    override fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition {
        require(line.extenders.all { it == 'E' || it == 'N' })
        require(line.factor1 == null)
        require(line.factor2 == null)
        require(line.indicator1AsIndicator == null)
        require(line.indicator3AsIndicator == null)

        val node = DeallocateStorageStatement(
            line.resultFieldAsExpression(parsingState)!!,
            line.extenders.toList(),
            line.indicator2AsIndicator
        )
        node.position = line.position
        return StatementRecognition(node)
    }
}
