package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.rpgparser.model.DataAttributesExternalFormat
import com.raltevel.rpgparser.model.DataFormat
import com.raltevel.rpgparser.model.DateTimeSeparator
import com.raltevel.rpgparser.model.EmptyRecordIdentificationCode
import com.raltevel.rpgparser.model.Indicator
import com.raltevel.rpgparser.model.InputSpecificationFieldDescriptionProgram
import com.raltevel.rpgparser.model.InputSpecificationLogicalRelationship
import com.raltevel.rpgparser.model.InputSpecificationRecordExternal
import com.raltevel.rpgparser.model.LogicalRelationship
import com.raltevel.rpgparser.model.MultiPosition
import com.raltevel.rpgparser.model.SinglePosition
import com.raltevel.rpgparser.parsing.ExternallyDescribedRecordIdentificationEntriesLine
import com.raltevel.rpgparser.parsing.ProgramDescribedFieldDescriptionEntriesLine
import com.raltevel.rpgparser.parsing.ProgramDescribedLogicalRelationsipEntriesLine

private fun ProgramDescribedLogicalRelationsipEntriesLine.toAst(issues: MutableList<Issue>): InputSpecificationLogicalRelationship {
    val indicatorOrLookahead = if (identifyingIndicator == null) {
        null
    } else {
        Indicator.createIndicatorOrLookahead(identifyingIndicator!!)
    }
    val codeOne = createRecordIdentificationCode(
        rICPositionOne,
        rICNotOne,
        rICCodePartOne,
        rICCharacterOne
    ).apply {
        // Each code starts at its own fixed column (22, 30, 38) but all three share the line's end
        // column.
        position = toPosition(this@toAst.lineNumber, 22, this@toAst.position.end.column)
    }
    val codeTwo = createRecordIdentificationCode(
        rICPositionTwo,
        rICNotTwo,
        rICCodePartTwo,
        rICCharacterTwo
    ).apply {
        position = toPosition(this@toAst.lineNumber, 30, this@toAst.position.end.column)
    }
    val codeThree = createRecordIdentificationCode(
        rICPositionThree,
        rICNotThree,
        rICCodePartThree,
        rICCharacterThree
    ).apply {
        position = toPosition(this@toAst.lineNumber, 38, this@toAst.position.end.column)
    }
    // When all three record identification codes are empty the relationship gets an empty list, so
    // callers never see a list of three placeholder entries.
    val entries = listOf(codeOne, codeTwo, codeThree)
    // A missing relationship is reported but not fatal: the node is still built with a null
    // relationship.
    if (logicalRelationship == null) {
        issues.add(
            Issue.syntactic(
                "Logical relationship missing: $logicalRelationship",
                IssueSeverity.ERROR,
                position = this@toAst.positionForColumns(16, 18)
            )
        )
    }
    val relationship = logicalRelationship?.let { LogicalRelationship.fromString(it) }
    return InputSpecificationLogicalRelationship(
        relationship,
        indicatorOrLookahead?.apply {
            position = this@toAst.positionForColumns(21, 22)
        },
        if (entries.all { it is EmptyRecordIdentificationCode })
            emptyList() else entries,
        comments
    ).apply {
        position = this@toAst.position
    }
}

/**
 * Character or graphic data with VAR attributes is rejected first; any other format is allowed
 * unless it is Character, Float, UCS2 or Unsigned.
 */
private fun canBeMatchingOrControl(
    format: DataFormat,
    dataAttributes: DataAttributesExternalFormat?
) =
    if (format in listOf(DataFormat.Character, DataFormat.Graphic) &&
        dataAttributes in listOf(
            DataAttributesExternalFormat.VAR
        )
    ) {
        false
    } else {
        format !in listOf(
            DataFormat.Character,
            DataFormat.Float,
            DataFormat.UCS2,
            DataFormat.Unsigned
        )
    }

/**
 * Could be null in multiple situations. If they match part of what is accepted by [Indicator.createIndicator]
 * then we create the Indicator, if they do not then an issue is reported and we return null.
 */
private fun createFieldIndicator(
    issues: MutableList<Issue>,
    fieldIndicator: String?,
    position: Position?
): Indicator? {
    // An absent indicator is normal and reports nothing; only a present but unrecognized value
    // adds an issue.
    if (fieldIndicator == null) {
        return null
    }

    val converted = Indicator.createIndicator(fieldIndicator)
    return if (converted != null) {
        converted.apply {
            this.position = position
        }
    } else {
        // This issue carries no position, unlike the other syntactic issues in this file.
        issues.add(
            Issue.syntactic(
                "Unable to recognize field indicator: $fieldIndicator",
                IssueSeverity.ERROR
            )
        )
        null
    }
}

private fun ProgramDescribedFieldDescriptionEntriesLine.toAst(issues: MutableList<Issue>):
        InputSpecificationFieldDescriptionProgram {
    // A blank or non-numeric location adds an issue and yields null, so no field position is
    // built; parsing of the rest of the line continues.
    val fieldLocationBeginningD = try {
        fieldLocationBeginning?.trim()?.toInt()
    } catch (e: Exception) {
        issues.add(
            Issue.syntactic(
                "Unable to recognize field location beginning: $fieldLocationBeginning",
                IssueSeverity.ERROR,
                position = this@toAst.positionForColumns(37, 41)
            )
        )
        null
    }
    val fieldLocationEndD = try {
        fieldLocationEnd?.trim()?.toInt()
    } catch (e: Exception) {
        issues.add(
            Issue.syntactic(
                "Unable to recognize field location end: $fieldLocationEnd",
                IssueSeverity.ERROR,
                position = this@toAst.positionForColumns(42, 46)
            )
        )
        null
    }

    // A control level is checked only when present; an invalid one is reported but still copied
    // into the node unchanged.
    if (!(controlLevel == null || isValidControlLevel(controlLevel!!))) {
        issues.add(
            Issue.syntactic(
                "Unable to recognize control level: $controlLevel",
                IssueSeverity.ERROR,
                position = this@toAst.positionForColumns(63, 64)
            )
        )
    }

    if (!(matchingFields == null || isValidMatchingField(matchingFields!!))) {
        issues.add(
            Issue.syntactic(
                "Unable to recognize matching fields: $matchingFields",
                IssueSeverity.ERROR,
                position = this@toAst.positionForColumns(65, 66)
            )
        )
    }

    val dataAttributesD = dataAttributesExternalFormat?.let { DataAttributesExternalFormat.fromString(it) }
    val dataFormatD = DataFormat.fromChar(dataFormat)

    // Conditionally check if the field can be matching or control
    if (matchingFields != null || controlLevel != null) {
        if (!canBeMatchingOrControl(dataFormatD, dataAttributesD)) {
            issues.add(
                Issue.semantic(
                    "Field of format: $dataFormatD cannot be matching or control fields",
                    IssueSeverity.ERROR
                )
            )
        }
    }

    val fRecordRelation =
        createFieldIndicator(issues, recordRelation, positionForColumns(67, 68))

    val fIndicators = listOf(
        fieldIndicatorOne?.let {
            createFieldIndicator(
                issues,
                it,
                positionForColumns(69, 70)
            )
        },
        fieldIndicatorTwo?.let {
            createFieldIndicator(
                issues,
                it,
                positionForColumns(71, 72)
            )
        },
        fieldIndicatorThree?.let {
            createFieldIndicator(
                issues,
                it,
                positionForColumns(73, 74)
            )
        }
    )

    return InputSpecificationFieldDescriptionProgram(
        dataAttributesD,
        dateTimeSeparator?.let { DateTimeSeparator.fromChar(it) },
        dataFormatD,
        if (fieldLocationBeginningD != null && fieldLocationEndD != null) {
            // Equal beginning and end columns give a one-position field, stored as SinglePosition;
            // otherwise a MultiPosition, e.g. 1 and 10 span ten positions.
            if (fieldLocationBeginningD != fieldLocationEndD) {
                MultiPosition(fieldLocationBeginningD, fieldLocationEndD)
            } else {
                SinglePosition(fieldLocationBeginningD)
            }
        } else null,
        fieldName?.trim(),
        decimalPositions?.toIntOrNull(),
        controlLevel,
        matchingFields,
        if (recordRelation != null) {
            fRecordRelation
        } else null,
        if (fIndicators.all { it == null }) {
            emptyList()
        } else {
            fIndicators
        },
        comments
    ).apply {
        position = this@toAst.position
    }
}

private fun ExternallyDescribedRecordIdentificationEntriesLine.toAst(issues: MutableList<Issue>): InputSpecificationRecordExternal {
    val indicatorOrLookahead = identifyingIndicator?.let { Indicator.createIndicatorOrLookahead(it) }
    return InputSpecificationRecordExternal(
        recordName,
        indicatorOrLookahead?.apply {
            this.position = this@toAst.positionForColumns(21, 22)
        },
        fieldDescriptionEntries.map { it.toAst(issues) },
        comments
    ).apply {
        // The node's span is widened to end at its last field description, so it covers the field
        // lines that follow the record line; with no fields it keeps the record line's own end.
        position = Position(
            start = this@toAst.position.start,
            end = if (fields?.isNotEmpty() == true) fields.last().position!!.end else this@toAst.position.end
        )
    }
}
