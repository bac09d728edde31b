/*
 * Base for the recognizers. Each one declares the codes it handles and turns one CodeLine into a
 * StatementRecognition.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.RPGKolasuParser

abstract class OperationRecognizer(vararg val codes: String) {
    abstract fun recognizeStatement(line: CodeLine, parsingState: RPGKolasuParser.ParsingState): StatementRecognition
}
