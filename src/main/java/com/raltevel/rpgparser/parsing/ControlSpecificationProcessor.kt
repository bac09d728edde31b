/*
 * Hands a control specification line to its own keyword parsing.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.subparsers.ControlSpecificationsList

class ControlSpecificationProcessor {
    fun processControlSpecificationLine(
        line: ControlSpecificationLine,
        source: Source,
        parsingState: RPGKolasuParser.ParsingState,
    ): ControlSpecificationsList? {
        // The source argument is not used, and a null result means the sub-parser produced no
        // root.
        return line.keywordsAsControlSpecification(parsingState)
    }
}
