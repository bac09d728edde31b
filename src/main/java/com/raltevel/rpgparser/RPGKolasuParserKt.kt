package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.model.CharacterType
import com.raltevel.rpgparser.model.DataDescriptionField
import com.raltevel.rpgparser.model.DataDescriptionKeyField
import com.raltevel.rpgparser.model.DataDescriptionSelectOmitField
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.FileEntry
import com.raltevel.rpgparser.model.IntLiteral
import com.raltevel.rpgparser.model.Keyword
import com.raltevel.rpgparser.model.Keywords
import com.raltevel.rpgparser.model.PackedDecimalType
import com.raltevel.rpgparser.model.RecordFileType
import com.raltevel.rpgparser.model.ReferenceType
import com.raltevel.rpgparser.model.SelectOmitCombination
import com.raltevel.rpgparser.model.Type
import com.raltevel.rpgparser.model.TypeNameOrSpecification
import com.raltevel.rpgparser.model.UnaryMinusExpr
import com.raltevel.rpgparser.model.UnaryPlusExpr
import com.raltevel.rpgparser.model.Usage
import com.raltevel.rpgparser.model.ZonedDecimalType
import com.raltevel.rpgparser.parsing.DataDescriptionLine
import com.raltevel.rpgparser.parsing.DisplayFileLine
import com.raltevel.rpgparser.parsing.FieldDataType
import com.raltevel.rpgparser.parsing.FieldFileLine
import com.raltevel.rpgparser.parsing.FileEntryLine
import com.raltevel.rpgparser.parsing.KeyboardShift
import com.raltevel.rpgparser.subparsers.DDSKeywordsParser

private fun ToDDSField(
    line: FieldFileLine,
    recordFileType: RecordFileType,
    issues: MutableList<Issue>,
): DataDescriptionField {
    val keywords = getKeywords(line, issues)
    var type: Type?
    var keyboardShift: KeyboardShift? = null
    if (line.hasReference()) {
        val expression: Expression? =
            (
                if (line.length.isEmpty()) {
                    null
                } else if (line.length[0] == '+') {
                    // A leading '+' or '-' marks a length relative to the referenced field; the
                    // digits after the sign become the literal and the sign becomes the wrapping
                    // expression.
                    val e = IntLiteral(line.length.substring(1))
                    e.position = Position(Point(line.lineNumber, 31), Point(line.lineNumber, 34))
                    UnaryPlusExpr(e)
                } else if (line.length[0] == '-') {
                    val e = IntLiteral(line.length.substring(1))
                    e.position = Position(Point(line.lineNumber, 31), Point(line.lineNumber, 34))
                    UnaryMinusExpr(e)
                } else {
                    IntLiteral(line.length)
                }
            ).apply {
                // The outer expression spans columns 30 to 34, covering the sign; a signed literal
                // keeps its own narrower 31 to 34 span set inside the branch.
                this?.position = Position(Point(line.lineNumber, 30), Point(line.lineNumber, 34))
            }
        val dec: Expression? =
            (
                if (line.decimalPositions.isEmpty()) {
                    null
                } else if (line.decimalPositions[0] == '+') {
                    val e = IntLiteral(line.decimalPositions.substring(1))
                    e.position = Position(Point(line.lineNumber, 37), Point(line.lineNumber, 37))
                    UnaryPlusExpr(e)
                } else if (line.decimalPositions[0] == '-') {
                    val e = IntLiteral(line.decimalPositions.substring(1))
                    e.position = Position(Point(line.lineNumber, 37), Point(line.lineNumber, 37))
                    UnaryMinusExpr(e)
                } else {
                    IntLiteral(line.decimalPositions)
                }
            ).apply {
                // The decimal-positions expression covers columns 36 to 37; for a signed value the
                // digit alone sits at column 37.
                this?.position = Position(Point(line.lineNumber, 36), Point(line.lineNumber, 37))
            }
        type =
            ReferenceType(expression, dec).apply {
                // The reference type ends at column 34 when there are no decimal positions,
                // otherwise at column 37 so the decimals are included.
                this.position =
                    Position(
                        Point(line.lineNumber, 29),
                        Point(line.lineNumber, if (dec == null) 34 else 37),
                    )
            }
    } else {
        // Leading blanks are trimmed before parsing, but a value with trailing blanks or any
        // non-digit makes toInt throw NumberFormatException.
        val length: Int? = if (line.length.isEmpty()) null else line.length.trimStart().toInt()
        val decimalPositions: Int? =
            if (line.decimalPositions.isEmpty()) null else line.decimalPositions.trimStart().toInt()

        if (line is DisplayFileLine) {
            // A keyboard shift code in the data type column sets the shift, not a data type
            val found = KeyboardShift.values().any { it.code == line.dataTypeOrKeyboardChar }
            // Only an exact keyboard-shift code match goes through fromCode; any other character,
            // including null, falls to Default, so keyboardShift is never null after this branch.
            if (found) {
                keyboardShift = line.dataTypeOrKeyboardChar?.let { KeyboardShift.fromCode(it) }
            } else {
                keyboardShift =
                    KeyboardShift.Default
            }
            // keyboardShift is always non-null at this point, so a display-file field without a
            // reference gets a null type here and relies on the length/decimal fallback below.
            type =
                if (keyboardShift == null) {
                    val dataTypeOrKeyboardChar = line.dataTypeOrKeyboardChar
                    val dataType =
                        if (dataTypeOrKeyboardChar == null) {
                            null
                        } else {
                            FieldDataType.fromCode(dataTypeOrKeyboardChar)
                        }
                    getDataTypeFromFieldType(dataType, line, length, decimalPositions)
                } else {
                    null
                }
        } else {
            val dataTypeOrKeyboardChar = line.dataTypeOrKeyboardChar
            val dataType =
                if (dataTypeOrKeyboardChar == null) {
                    null
                } else {
                    FieldDataType.fromCode(dataTypeOrKeyboardChar)
                }
            type = getDataTypeFromFieldType(dataType, line, length, decimalPositions)
        }
    }
    // Without an explicit data type the type follows from length and decimal positions
    if (!line.hasReference() && type == null) {
        if (line is DisplayFileLine) {
            // Length with no decimal positions means a character field of that length, for example
            // a length of "10" gives CharacterType(10) with an alphanumeric shift.
            if (line.decimalPositions.isBlank() && line.length.isNotBlank()) {
                type =
                    CharacterType(line.length.trimStart().toInt()).apply {
                        this.position =
                            Position(Point(line.lineNumber, 30), Point(line.lineNumber, 34))
                    }
                keyboardShift = KeyboardShift.AlphanumericShift
            } else if (line.length.isNotBlank() && line.decimalPositions.isNotBlank()) {
                type =
                    ZonedDecimalType(
                        line.length.trimStart().toInt(),
                        line.decimalPositions.trimStart().toInt(),
                    ).apply {
                        this.position =
                            Position(Point(line.lineNumber, 30), Point(line.lineNumber, 37))
                    }
                // Editing keywords restrict input to digits only; without them the field accepts a
                // sign.
                keyboardShift =
                    if (hasEditingKeywords(keywords)) {
                        KeyboardShift.NumericOnly
                    } else {
                        KeyboardShift.SignedNumeric
                    }
            }
        } else {
            // Non-display files use the same rule for character fields, but numeric fields default
            // to packed decimal rather than zoned.
            if (line.decimalPositions.isBlank() && line.length.isNotBlank()) {
                type =
                    CharacterType(line.length.trimStart().toInt()).apply {
                        this.position =
                            Position(Point(line.lineNumber, 30), Point(line.lineNumber, 34))
                    }
            } else if (line.length.isNotBlank() && line.decimalPositions.isNotBlank()) {
                type =
                    PackedDecimalType(
                        line.length.trimStart().toInt(),
                        line.decimalPositions.trimStart().toInt(),
                    ).apply {
                        this.position =
                            Position(Point(line.lineNumber, 30), Point(line.lineNumber, 37))
                    }
            }
        }
    }
    val lineLocation =
        if (line is DisplayFileLine) {
            if (line.lineLocation.isNotEmpty()) {
                IntLiteral(line.lineLocation).apply {
                    this.position = line.positionForColumns(39, 41)
                }
            } else {
                null
            }
        } else {
            null
        }
    val positionLocation: Expression? =
        if (line is DisplayFileLine) {
            if (line.positionLocation.isNotEmpty()) {
                // Only a leading '+' is treated as a sign here; the inner literal spans columns 43
                // to 44 and the whole expression spans 42 to 44.
                if (line.positionLocation[0] == '+') {
                    UnaryPlusExpr(IntLiteral(line.positionLocation.substring(1)).apply {
                        this.position = line.positionForColumns(43, 44)
                    }).apply {
                        this.position = line.positionForColumns(42, 44)
                    }
                } else {
                    IntLiteral(line.positionLocation).apply {
                        this.position = line.positionForColumns(42, 44)
                    }
                }
            } else {
                null
            }
        } else {
            null
        }

    val conditions =
        if (line is DisplayFileLine) {
            getConditions(line)
        } else {
            mutableListOf()
        }

    return DataDescriptionField(
        line.name,
        keywords,
        line.hasReference(),
        type,
        keyboardShift,
        getUsage(line, recordFileType),
        lineLocation,
        positionLocation,
        conditions,
    ).apply {
        // The field span starts at its first condition, when there is one, and ends at its last
        // parsed keyword, so both are included in the node's range.
        this.position =
            Position(
                conditions.firstOrNull()?.position?.start ?: line.position.start,
                keywords.lastOrNull()?.position?.end ?: line.position.end,
            )
    }
}

private fun ToDDSKeyField(
    line: FieldFileLine,
    recordFileType: RecordFileType,
    issues: MutableList<Issue>,
): DataDescriptionKeyField {
    return DataDescriptionKeyField(line.name, getUsage(line, recordFileType)).apply {
        this.position = line.position
    }
}

private fun ToDDSSelectOmitField(
    line: FieldFileLine,
    type: TypeNameOrSpecification,
    recordFileType: RecordFileType,
    issues: MutableList<Issue>,
): DataDescriptionSelectOmitField {
    val keywords = getKeywords(line, issues)
    return DataDescriptionSelectOmitField(
        line.name,
        if (line.typeEntry.isWhitespace()) SelectOmitCombination.AND else SelectOmitCombination.OR,
        if (line.typeEntry.isWhitespace()) {
            type
        } else {
            TypeNameOrSpecification.fromChar(line.typeEntry)
        },
        keywords,
        line.hasReference(),
        usage = getUsage(line, recordFileType),
    ).apply {
        this.position = line.position
    }
}

private fun ToDDSHelpField(
    line: DisplayFileLine,
    recordFileType: RecordFileType,
    issues: MutableList<Issue>,
): DataDescriptionField {
    return DataDescriptionField(
        line.name,
        usage = getUsage(line, recordFileType),
    ).apply {
        this.position = line.position
    }
}

private fun FieldFileLine.toAst(
    issues: MutableList<Issue>,
): DataDescriptionField {
    val line = this
    return DataDescriptionField(
        line.name,
        usage = Usage.Blank,
    )
}

private fun FileEntryLine.toAst(
    issues: MutableList<Issue>,
): FileEntry {
    val line = this
    val keywords = getKeywords(line, issues)
    return FileEntry(keywords).apply {
        this.position =
            Position(
                line.position.start,
                keywords.lastOrNull()?.position?.end ?: line.position.end,
            )
    }
}

private fun DisplayFileLine.toAst(
    issues: MutableList<Issue>,
): FileEntry {
    val line = this
    val keywords = getKeywords(line, issues)
    return FileEntry(keywords, getConditions(line)).apply {
        this.position =
            Position(
                line.position.start,
                keywords.lastOrNull()?.position?.end ?: line.position.end,
            )
    }
}

fun getKeywords(
    line: DataDescriptionLine,
    issues: MutableList<Issue>,
): List<Keyword> {
    // A null keywords column yields an empty list without running the sub-parser.
    return if (line.keywords == null) {
        mutableListOf()
    } else {
        val result =
            DDSKeywordsParser().parseWithTranslationMultiline(
                code =
                    if (line.keywords
                            .isNullOrBlank()
                    ) {
                        "\n"
                    } else {
                        line.keywords!!
                    },
                startLine = line.lineNumber - 1,
                startColumn = line.keywordsStartColumn,
                multipleLine = line.changeOfLines,
            )
        // A parse that produces no root yields an empty keyword list, while its issues are still
        // recorded below.
        val keywords = (result.root as Keywords?)?.keywords?.toMutableList() ?: mutableListOf<Keyword>()
        // Keyword parse issues are appended to the caller's shared list rather than thrown.
        issues.addAll(result.issues)
        keywords
    }
}
