package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.parsing.TokenCategory
import com.raltevel.rpgparser.lines.SpecificationType

/**
 * Reads fixed-column lines one character at a time. currentLine and currentColumn are 0-based and
 * mark the character most recently consumed (column -1 before the first read); the next read
 * returns the one after it.
 */
class SimpleRPGLexer(val lines: List<String>) {
    val tokens = emptyList<RPGToken>()
    var currentLine = 0
    var currentColumn = -1
    var specificationType = SpecificationType.Comment
    var insideTextLiteral = false
    var maybeInsideNumericLiteral = false
    var insideEmpty = false
    var insideComment = false

    /**
     * Column index where a continued literal resumes on the following line when a line ends inside
     * it.
     */
    val continuationColumn
        get() = 45

    /**
     * Looks one character ahead, but it can also clear maybeInsideNumericLiteral and advance
     * currentLine past empty lines.
     */
    fun peekNextChar(): Char? {
        if (currentLine < lines.size) {
            // Continuation rules apply only at the last column of a line that has a successor;
            // otherwise the next character comes from the same line.
            if (currentLine < lines.size - 1 && currentColumn == lines[currentLine].length - 1) {
                if (maybeInsideNumericLiteral) {
                    // if the next line has only 45 or fewer characters we must not go there
                    // but if it has more we must go there
                    return if (lines[currentLine + 1].length > continuationColumn) {
                        lines[currentLine + 1][continuationColumn]
                    } else if (lines[currentLine + 1].isNotEmpty()) {
                        maybeInsideNumericLiteral = false
                        lines[currentLine + 1][0]
                    } else null
                }
                // In a text literal the line's last character decides the continuation: '-'
                // resumes at column 45, '+' skips the blanks from column 45, and anything else
                // resumes at column 0.
                if (insideTextLiteral) {
                    val c = lines[currentLine][currentColumn]
                    if (c == '-') {
                        return if (lines[currentLine + 1].length > continuationColumn) {
                            lines[currentLine + 1][continuationColumn]
                        } else null
                    } else if (c == '+') {
                        if (lines[currentLine + 1].length > continuationColumn) {
                            var tempColumn = continuationColumn
                            while (tempColumn < lines[currentLine + 1].length - 1 &&
                                lines[currentLine + 1][tempColumn] == ' ') {
                                tempColumn++
                            }
                            return lines[currentLine + 1][tempColumn]
                        }
                    } else {
                        return lines[currentLine + 1][0]
                    }
                }
                // skip empty lines; a '+' continuation with a short next line ends up here too
                while (lines[currentLine + 1].isEmpty()) {
                    currentLine++
                    if (currentLine >= lines.size - 1) {
                        return null
                    }
                }
                return lines[currentLine + 1][0]
            } else {
                return if (currentColumn < lines[currentLine].length - 1) {
                    lines[currentLine][currentColumn + 1]
                } else {
                    if (currentLine < lines.size - 1) {
                        // Reached after empty lines were skipped, so the column is reset.
                        lines[currentLine + 1][0]
                    } else {
                        null
                    }
                }
            }
        } else {
            return null
        }
    }

    /**
     * Consumes the next character and moves the cursor. Its continuation rules mirror
     * peekNextChar, so a peek is followed by the matching read.
     */
    fun getNextChar(): Char? {
        if (currentLine < lines.size) {
            // A comment ends with its line: reading from the last column clears insideComment,
            // which stops the comment loop in nextToken.
            if (currentColumn == lines[currentLine].length - 1) {
                insideComment = false
            }
            if (currentLine < lines.size - 1 && currentColumn == lines[currentLine].length - 1) {
                return if (maybeInsideNumericLiteral) {
                    // if the next line has only 45 or fewer characters we must not go there,
                    // otherwise we continue from column 45
                    if (lines[currentLine + 1].length > continuationColumn) {
                        currentColumn = continuationColumn
                        currentLine++
                        lines[currentLine][currentColumn]
                    } else if (lines[currentLine + 1].isNotEmpty()) {
                        maybeInsideNumericLiteral = false
                        currentColumn = 0
                        currentLine++
                        lines[currentLine][currentColumn]
                    } else null
                } else if (insideTextLiteral) {
                    val c = lines[currentLine][currentColumn]
                    if (c == '-') {
                        if (lines[currentLine + 1].length > continuationColumn) {
                            currentColumn = continuationColumn
                            currentLine++
                            return lines[currentLine][currentColumn]
                        } else return null
                    } else if (c == '+') {
                        if (lines[currentLine + 1].length > continuationColumn) {
                            var tempColumn = continuationColumn
                            while (tempColumn < lines[currentLine + 1].length - 1 &&
                                lines[currentLine + 1][tempColumn] == ' ') {
                                tempColumn++
                            }
                            currentColumn = tempColumn
                            currentLine++
                            return lines[currentLine][currentColumn]
                        } else return null
                    } else {
                        currentLine++
                        currentColumn = 0
                        return lines[currentLine][currentColumn]
                    }
                } else {
                    currentLine++
                    currentColumn = 0
                    lines[currentLine][currentColumn]
                }
            } else {
                return if (currentColumn < lines[currentLine].length - 1) {
                    currentColumn++
                    lines[currentLine][currentColumn]
                } else {
                    if (currentLine < lines.size - 1) {
                        currentLine++
                        currentColumn = 0
                        lines[currentLine][currentColumn]
                    } else {
                        null
                    }
                }
            }
        } else {
            // Past the final line there is nothing to read. Clearing insideComment here also lets
            // a pending comment loop end.
            insideComment = false
            return null
        }
    }

    /**
     * Builds one token starting after the cursor. Returns null when the input is over.
     */
    fun nextToken(): RPGToken? {
        var text = ""
        var cont = true
        // Kolasu lines are 1-based, so currentLine is shifted by one; the column stays 0-based. After
        // a line end the token starts on the next line.
        val startPoint = if (currentLine < lines.size - 1 && currentColumn == lines[currentLine].length - 1) {
            Point(currentLine + 2, 0)
        } else {
            Point(currentLine + 1, currentColumn + 1)
        }
        // Starting from a blank keeps a leading blank from ending the token at once; it is
        // gathered as whitespace instead.
        var prevC: Char? = ' '
        while (cont) {
            val character = peekNextChar()
            // A token ends with its line and before the form type; a literal starts a token of its
            // own, and a number ends before the line end
            if (text.isNotEmpty() && (text.endsWith('\n') || currentColumn == 4 ||
                    character == '\'' && !insideTextLiteral || character == '\n' && maybeInsideNumericLiteral)) {
                break
            }
            if (character?.equals(' ') == true && prevC != ' ' && prevC != '\'' && !insideTextLiteral) {
                // the current character is still consumed below, then the loop ends
                cont = false
            } else if (peekNextChar()?.equals(' ') == true && !insideTextLiteral) {
                // Outside a text literal, a run of blanks becomes its own PLAIN_TEXT token. This
                // is reached when the previous character was a blank or a quote.
                while (true) {
                    val c = peekNextChar()
                    if (c?.equals(' ') == true) {
                        text += getNextChar()
                    } else {
                        break
                    }
                }
                cont = false
                return RPGToken(text, TokenCategory.PLAIN_TEXT,
                    Position(startPoint, Point(currentLine + 1, currentColumn + 1)))
            }
            val c = getNextChar() ?: if (text.isEmpty()) return null else break
            prevC = c
            // Column 6 is the seventh character. A '*' there turns it and the rest of the line into
            // one COMMENT token.
            if (currentColumn == 6 && c == '*') {
                insideComment = true
                text += c
                while (!text.endsWith('\n')) {
                    text += getNextChar() ?: break
                }
                cont = false
                return RPGToken(text, TokenCategory.COMMENT,
                    Position(startPoint, Point(currentLine + 1, currentColumn + 1)))
            } else if (currentColumn == 5 && c != ' ') {
                text += c
                cont = false
                return RPGToken(text, TokenCategory.KEYWORD,
                    Position(startPoint, Point(currentLine + 1, currentColumn + 1)))
            } else if (insideTextLiteral) {
                // Inside a literal, two quotes in a row stand for one quote character. Both are
                // kept and the literal goes on.
                if (c == '\'' && peekNextChar()?.equals('\'') == true) {
                    text += c
                    text += getNextChar()!!
                    continue
                }
                if (c == '\'') {
                    text += c
                    insideTextLiteral = false
                    cont = false
                    return RPGToken(text, TokenCategory.STRING_LITERAL,
                        Position(startPoint, Point(currentLine + 1, currentColumn + 1)))
                } else {
                    text += c
                }
            } else if (maybeInsideNumericLiteral) {
                text += c
                // Blanks keep the numeric state. Other non-digits leave it.
                if (!c.isDigit() && c != '.' && c != ' ') {
                    maybeInsideNumericLiteral = false
                }
            } else {
                if (c == '\'') {
                    insideTextLiteral = true
                    text += "'"
                } else {
                    // A digit or '.' enters numeric mode only while the text so far is empty or a
                    // number. For example, "12" plus '.' gives "12.", while "A1" stays plain text.
                    if ((c.isDigit() || c == '.')
                        && (text.isEmpty() || text.toFloatOrNull() != null)) {
                        maybeInsideNumericLiteral = true
                        text += c
                    } else {
                        text += c
                    }
                }
            }
        }
        val category = if (maybeInsideNumericLiteral) TokenCategory.NUMERIC_LITERAL else TokenCategory.PLAIN_TEXT
        maybeInsideNumericLiteral = false
        return RPGToken(text, category, Position(startPoint, Point(currentLine + 1, currentColumn + 1)))
    }
}
