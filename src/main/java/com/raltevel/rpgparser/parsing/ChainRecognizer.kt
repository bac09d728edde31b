/*
 * Turns a CHAIN line, with any mix of N and E extenders, into a ChainStatement positioned at the
 * line; unmet requirements throw IllegalArgumentException, and a missing factor expression throws
 * at the non-null assertions.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ChainStatement

object ChainRecognizer : OperationRecognizer("CHAIN", "CHAIN(N)", "CHAIN(E)", "CHAIN(NE)", "CHAIN(EN)") {
    override fun recognizeStatement(
        line: CodeLine,
        parsingState: RPGKolasuParser.ParsingState,
    ): StatementRecognition {
        // An empty extender list passes and leaves both flags false; "NE" and "EN" each set both
        // flags.
        require(line.extenders.all { it == 'E' || it == 'N' })
        val noLockFlag = line.extenders.contains('N')
        val errorFlag = line.extenders.contains('E')
        require(line.indicator3AsIndicator == null)

        // Factor 2 goes in first and factor 1 second; indicators 1 and 2 are forwarded, and
        // indicator 3 must be empty.
        return StatementRecognition(
            ChainStatement(
                   line.factor2AsExpression(parsingState)!!,
                   line.factor1AsExpression(parsingState)!!,
                   line.resultFieldAsAssignable(parsingState),
                   noLockFlag,
                   errorFlag,
                   line.indicator1AsIndicator,
                   line.indicator2AsIndicator,
            ).withPosition(line.position),
        )
    }
}
