/*
 * Handles a KFLD line by adding a key part to the keys collector already open in the parsing
 * state, rather than emitting a statement of its own. When the collector is itself a Statement,
 * its position is stretched to cover this line.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.DefinePartsOfKeyStatement
import com.raltevel.rpgparser.model.Statement

object KfldRecognizer : OperationRecognizer("KFLD") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        require(line.extenders.isEmpty())
        require(line.factor1 == null)
        // A KFLD with no open keys collector fails here.
        require(parsingState.keysCollector != null)
        parsingState.keysCollector!!.let { keysCollector ->
            val parts = keysCollector.parts
            // The part's target is the result field, which must parse, so the !! throws otherwise.
            // It also takes the raw factor2 and the line's type.
            parts +=
                DefinePartsOfKeyStatement(
                    line.resultFieldAsAssignable(parsingState)!!,
                    line.factor2,
                    line.determineType(),
                ).withPosition(line.position)
            // add this position of the KFLD to the statement building the entire key
            if (keysCollector is Statement) {
                val keyPosition = keysCollector.position
                if (keyPosition != null) {
                    // The start stays where the key began and the end moves to this KFLD. With
                    // three KFLD lines, the key ends at the third.
                    keysCollector.position = Position(keyPosition.start, line.position.end)
                } else {
                    // The first KFLD with no earlier position gives the key this line's span.
                    keysCollector.position = Position(line.position.start, line.position.end)
                }
            }
        }
        // A null statement is returned because the part lives inside the collector.
        return StatementRecognition(null)
    }
}
