package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.rpgparser.model.AlphabeticEditCode
import com.raltevel.rpgparser.model.DataDescriptionSpecification
import com.raltevel.rpgparser.model.DataFormat
import com.raltevel.rpgparser.model.EditCode
import com.raltevel.rpgparser.model.EmptyIndicator
import com.raltevel.rpgparser.model.EndPosition
import com.raltevel.rpgparser.model.FieldNameOption
import com.raltevel.rpgparser.model.FieldNameType
import com.raltevel.rpgparser.model.LengthEndPosition
import com.raltevel.rpgparser.model.NumericEditCode
import com.raltevel.rpgparser.model.NumericEndPosition
import com.raltevel.rpgparser.model.OutputSpecificationFieldDescription
import com.raltevel.rpgparser.parsing.DataDescriptionLine
import com.raltevel.rpgparser.parsing.DisplayFileLine
import com.raltevel.rpgparser.parsing.FieldDescriptionAndControlEntriesLine
import com.raltevel.rpgparser.parsing.FieldFileLine
import com.raltevel.rpgparser.parsing.FileEntryLine
import com.raltevel.rpgparser.parsing.RecordFormatLine

private fun FieldDescriptionAndControlEntriesLine.toAst(issues: List<Issue>): OutputSpecificationFieldDescription {
    // Each indicator pair occupies three columns: 21-23, 24-26 and 27-29.
    val fieldIndicators = listOf(
        createOutputIDIndicator(
            issues,
            this.rIIConditioningOne,
            this.rIINotOne,
            positionForColumns(21, 23)
        ),
        createOutputIDIndicator(
            issues,
            this.rIIConditioningTwo,
            this.rIINotTwo,
            positionForColumns(24, 26)
        ),
        createOutputIDIndicator(
            issues,
            this.rIIConditioningThree,
            this.rIINotThree,
            positionForColumns(27, 29)
        )
    )

    val editCode: EditCode? = when {
        // A digit edit code becomes numeric; any other character is matched case-insensitively
        // against the alphabetic codes.
        this.editCode != null && this.editCode!!.isDigit() -> {
            NumericEditCode(
                this.editCode!!.digitToInt()
            )
        }
        this.editCode != null -> {
            if (EditCode.isValidEditCode(this.editCode!!.uppercaseChar())) {
                AlphabeticEditCode(
                    this.editCode!!.uppercaseChar()
                )
            } else {
                // The created issue is not added to the issues list, and the edit code stays null.
                Issue.syntactic("Unable to recognize edit code: ${this.editCode}", IssueSeverity.ERROR, positionForColumn(44))
                null
            }
        }
        else -> null
    }

    // A blank Blank-after column is allowed; only a non-blank, unrecognized character is reported.
    if (!blankAfter.isWhitespace() && !isValidBlankAfter(blankAfter)) {
        Issue.syntactic(
            "Unable to recognize Blank after code: $blankAfter",
            IssueSeverity.ERROR,
            positionForColumn(45)
        )
    }

    val endPositionEnd: EndPosition? = when {
        this.endPosition == null -> null
        // Length-style end positions are checked before signed numeric ones, so a text matching
        // both becomes a LengthEndPosition.
        isLengthEndPosition(this.endPosition!!) -> {
            LengthEndPosition(this.endPosition!!).apply {
                // End position always spans columns 47 to 51, whatever the parsed form.
                this.position = com.raltevel.kolasu.model.Position(
                    Point(this@toAst.position.start.line, 47),
                    Point(this@toAst.position.end.line, 51)
                )
            }
        }
        // Reached only when the text is neither a length form nor null; the first character is
        // read as a sign and the rest, trimmed, must parse as an integer, otherwise toInt throws.
        isSignedNumericEndPosition(this.endPosition!![0]) -> {
            NumericEndPosition(
                this.endPosition!![0],
                this.endPosition!!.substring(1).trim().toInt()
            ).apply {
                this.position = com.raltevel.kolasu.model.Position(
                    Point(this@toAst.position.start.line, 47),
                    Point(this@toAst.position.end.line, 51)
                )
            }
        }
        // toIntOrNull does not trim, so an end position padded with blanks fails this test and
        // falls through to the error issue.
        this.endPosition!!.toIntOrNull() != null -> {
            NumericEndPosition(null, this.endPosition!!.trim().toInt()).apply {
                this.position = com.raltevel.kolasu.model.Position(
                    Point(this@toAst.position.start.line, 47),
                    Point(this@toAst.position.end.line, 51)
                )
            }
        }
        else -> {
            Issue.syntactic(
                "Unable to recognize End position: ${this.endPosition}",
                IssueSeverity.ERROR,
                positionForColumns(
                    47,
                    51
                )
            )
            null
        }
    }
    // Field name starts at column 30, so its last column is 29 plus its length, e.g. "TOTAL" gives
    // 30 to 34; with no name the span is the single column 30.
    val fieldNameLength = if (this.fieldName != null) 29 + this.fieldName!!.length else 30
    return OutputSpecificationFieldDescription(
        fieldIndicators.let {
            // When all three indicators are empty the line had no conditioning, so the description
            // gets an empty list rather than three placeholders.
            if (it.all { ind -> ind is EmptyIndicator }) {
                emptyList()
            } else {
                it
            }
        },
        FieldNameType(
            when {
                fieldName == null -> FieldNameOption.Blank
                FieldNameOption.isPage(fieldName!!) -> FieldNameOption.Page
                FieldNameOption.isPlace(fieldName!!) -> FieldNameOption.Place
                FieldNameOption.isUserDate(fieldName!!) -> FieldNameOption.UserDate
                FieldNameOption.isIn(fieldName!!) -> FieldNameOption.In
                else -> FieldNameOption.Name
            },
            if (fieldName != null)
                asExpression(fieldName!!, 30)?.apply {
                    this.position = positionForColumns(30, fieldNameLength)
                }
            else {
                null
            }
        ).apply {
            this.position = positionForColumns(30, fieldNameLength)
        },
        editCode,
        isValidBlankAfter(blankAfter),
        endPositionEnd,
        DataFormat.fromChar(this.dataFormat),
        this.cedf?.let { cedf ->
            if (cedf.isNotBlank()) {
                asExpression(cedf, 53).apply {
                    // The constant or edit word starts at column 53, so its last column is 52 plus
                    // its length.
                    this.position = positionForColumns(53, 52 + cedf.length)
                }
            } else {
                null
            }
        },
        this.comments
    ).apply {
        // The whole description takes the span of the source line.
        this.position = this@toAst.position
    }
}

private fun DataDescriptionLine.toAst(issues: List<Issue>): DataDescriptionSpecification {
    // The when is exhaustive over the four line kinds, so adding a DataDescriptionLine subtype
    // requires a new branch here.
    return when (this) {
        is RecordFormatLine -> toAst(issues)
        is DisplayFileLine -> toAst(issues)
        is FieldFileLine -> toAst(issues)
        is FileEntryLine -> toAst(issues)
    }
}
