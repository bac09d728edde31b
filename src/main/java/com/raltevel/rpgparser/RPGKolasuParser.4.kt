package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.rpgparser.model.AdditionOrDeletion
import com.raltevel.rpgparser.model.EmptyIndicator
import com.raltevel.rpgparser.model.FetchOverflowOrRelease
import com.raltevel.rpgparser.model.Indicator
import com.raltevel.rpgparser.model.InputSpecificationFieldDescriptionExternal
import com.raltevel.rpgparser.model.LogicalRelationship
import com.raltevel.rpgparser.model.OutputSpecification
import com.raltevel.rpgparser.model.OutputSpecificationLogicalRelationship
import com.raltevel.rpgparser.model.OutputSpecificationRecord
import com.raltevel.rpgparser.model.OutputType
import com.raltevel.rpgparser.parsing.ExternallyDescribedFieldDescriptionEntriesLine
import com.raltevel.rpgparser.parsing.FieldDescriptionAndControlEntriesLine
import com.raltevel.rpgparser.parsing.LogicalRelationsipEntriesLineOutput
import com.raltevel.rpgparser.parsing.OutputDescriptionLine
import com.raltevel.rpgparser.parsing.RecordIdentificationAndControlEntriesLine

private fun toAst(line: ExternallyDescribedFieldDescriptionEntriesLine, issues: MutableList<Issue>) =
    InputSpecificationFieldDescriptionExternal(
        externalFieldName = line.externalFieldName,
        internalFieldName =
            line.fieldName?.let {
                line.asAssignableExpression(it, 49)
            },
        controlLevel = line.controlLevel.also {
            // A null control level means the columns were blank and is not reported. Only a
            // present but unrecognized value raises an error at columns 63–64.
            if (it != null && !line.isValidControlLevel(it)) {
                issues.add(
                    Issue.syntactic(
                        "Unable to recognize control level: ${line.controlLevel}",
                        IssueSeverity.ERROR,
                        position = line.positionForColumns(63, 64),
                    ),
                )
            }
        },
        matchingFields = line.matchingFields.also {
            // Matching fields follow the same rule as the control level: null passes silently, and
            // an unrecognized value is reported at columns 65–66.
            if (it != null && !line.isValidMatchingField(it)) {
                issues.add(
                    Issue.syntactic(
                        "Unable to recognize matching fields: ${line.matchingFields}",
                        IssueSeverity.ERROR,
                        position = line.positionForColumns(65, 66),
                    ),
                )
            }
        },
        fieldIndicators =
            listOf(
                createFieldIndicator(issues, line.fieldIndicatorOne, line.positionForColumns(69, 70)),
                createFieldIndicator(issues, line.fieldIndicatorTwo, line.positionForColumns(71, 72)),
                createFieldIndicator(issues, line.fieldIndicatorThree, line.positionForColumns(73, 74)),
            ).let {
                // When none of the three field indicators is present, an empty list is stored
                // instead of three nulls. If any is present, all three keep their positions,
                // including nulls.
                if (it.all { i -> i == null }) emptyList() else it
            },
        comments = line.comments,
    ).apply { position = line.position }

/**
 * Because this when is an expression, it must be exhaustive. Every OutputDescriptionLine is one of
 * these three kinds, and adding a new subtype fails compilation here.
 */
private fun toAst(line: OutputDescriptionLine, issues: MutableList<Issue>): OutputSpecification =
    when (line) {
        is RecordIdentificationAndControlEntriesLine -> toAst(line, issues)
        is LogicalRelationsipEntriesLineOutput -> toAst(line, issues)
        is FieldDescriptionAndControlEntriesLine -> toAst(line, issues)
    }

private fun createOutputIDIndicator(
    issues: MutableList<Issue>,
    conditioning: String?,
    not: Char?,
    position: Position?,
): Indicator? =
    if (conditioning == null && not == null) {
        // A slot with neither column filled still produces an EmptyIndicator rather than null.
        // This keeps the three slots in order and lets callers see every slot as empty.
        EmptyIndicator().apply { this.position = position }
    } else {
        // A "not" marker with no conditioning code yields null and reports no issue. Only a
        // conditioning code that Indicator.createIndicator rejects is reported.
        conditioning?.let {
            val effectiveIndicator =
                if (not != null) {
                    "${not}${conditioning}"
                } else {
                    conditioning
                }
            // The "not" marker is prefixed to the conditioning code before lookup. The indicator
            // is therefore created from the combined text, such as "N" followed by the code.
            Indicator.createIndicator(effectiveIndicator).also { indicator ->
                if (indicator == null) {
                    issues.add(
                        Issue.syntactic(
                            "Unable to recognize conditioning indicator: $conditioning",
                            IssueSeverity.ERROR,
                        ),
                    )
                } else {
                    // The conditioning indicator starts one column after the slot start, past the
                    // column that holds the "not" marker. For a slot spanning columns 21–23, the
                    // indicator is placed from column 22.
                    val conPos =
                        position?.let { Position(Point(position.start.line, position.start.column + 1), position.end) }
                    indicator.position = conPos
                }
            }
        }.also { it?.position = position }
    }

private fun toAst(line: RecordIdentificationAndControlEntriesLine, issues: MutableList<Issue>): OutputSpecificationRecord {
    val type =
        if (line.type.isWhitespace()) {
            issues.add(
                Issue.syntactic(
                    "Output Type is blank: ${line.type}",
                    IssueSeverity.ERROR,
                    position = line.positionForColumn(17),
                ),
            )
            null
        } else {
            OutputType.fromChar(line.type)
        }
    // A blank or unrecognized fetch/release character gives null without raising an issue.
    val fetchOverflowOrRelease =
        if (!line.fetchOverflowOrRelease.isWhitespace() &&
            (line.isFetchOverflow(line.fetchOverflowOrRelease) || line.isRelease(line.fetchOverflowOrRelease))
        ) {
            FetchOverflowOrRelease.fromChar(line.fetchOverflowOrRelease)
        } else {
            null
        }
    var recordIDIndicators =
        listOf(
            createOutputIDIndicator(
                issues,
                line.riiConditioningOne,
                line.riiNotOne,
                line.positionForColumns(21, 23),
            ),
            createOutputIDIndicator(
                issues,
                line.riiConditioningTwo,
                line.riiNotTwo,
                line.positionForColumns(24, 26),
            ),
            createOutputIDIndicator(
                issues,
                line.riiConditioningThree,
                line.riiNotThree,
                line.positionForColumns(27, 29),
            ),
        )
    // Slots left empty become EmptyIndicator instances. When all three are empty, the record
    // stores an empty list instead of three placeholders.
    recordIDIndicators = if (recordIDIndicators.all { it is EmptyIndicator }) emptyList() else recordIDIndicators
    val record =
        OutputSpecificationRecord(
            fileName = line.fileName,
            type = type,
            fetchOverflowOrRelease = fetchOverflowOrRelease,
            addOrDelete =
                if (fetchOverflowOrRelease != null) {
                    null
                } else {
                    line.additionOrDeletion?.let {
                        AdditionOrDeletion.fromString(
                            it,
                        )
                    }
                },
            outputFormatName = if (type == OutputType.Exception) line.exceptName else null,
            indicators = recordIDIndicators,
            spaceAfter = line.spaceAfter?.toIntOrNull(),
            spaceBefore = line.spaceBefore?.toIntOrNull(),
            skipAfter = line.skipAfter?.toIntOrNull(),
            skipBefore = line.skipBefore?.toIntOrNull(),
            logicalRelationships = line.logicalRelationshipEntries.map { toAst(it, issues) },
            fields = line.fieldDescriptionEntries.map { toAst(it, issues) },
            comments = line.comments,
        )
    // The record's span is extended to the end of its last field line, so it covers the whole
    // block. This relies on every field node having a position, which its toAst assigns.
    record.position =
        Position(
            line.position.start,
            if (record.fields.isNotEmpty()) record.fields.last().position!!.end else line.position.end,
        )
    return record
}

private fun toAst(line: LogicalRelationsipEntriesLineOutput, issues: MutableList<Issue>): OutputSpecificationLogicalRelationship {
    val logicalRelationship =
        line.logicalRelationship.let {
            // A missing relationship is reported and left null. The entry is still built so the
            // rest of the line is kept.
            if (it == null) {
                issues.add(
                    Issue.syntactic(
                        "Logical relationship missing: ${line.logicalRelationship}",
                        IssueSeverity.ERROR,
                        position = line.positionForColumns(16, 18),
                    ),
                )
                null
            } else {
                LogicalRelationship.fromString(it)
            }
        }
    val fetchOverflowOrRelease =
        if (logicalRelationship == LogicalRelationship.OR) {
            if (!line.fetchOverflowOrRelease.isWhitespace() &&
                (line.isFetchOverflow(line.fetchOverflowOrRelease) || line.isRelease(line.fetchOverflowOrRelease))
            ) {
                FetchOverflowOrRelease.fromChar(line.fetchOverflowOrRelease)
            } else {
                null
            }
        } else {
            null
        }

    var recordIDIndicators =
        listOf(
            createOutputIDIndicator(
                issues,
                line.riiConditioningOne,
                line.riiNotOne,
                line.positionForColumns(21, 23),
            ),
            createOutputIDIndicator(
                issues,
                line.riiConditioningTwo,
                line.riiNotTwo,
                line.positionForColumns(24, 26),
            ),
            createOutputIDIndicator(
                issues,
                line.riiConditioningThree,
                line.riiNotThree,
                line.positionForColumns(27, 29),
            ),
        )
    // When all three record-ID slots are empty, the list collapses to empty, so a line with no
    // conditioning carries no indicators.
    recordIDIndicators = if (recordIDIndicators.all { it == EmptyIndicator() }) emptyList() else recordIDIndicators
    return OutputSpecificationLogicalRelationship(
        logicalRelationship = logicalRelationship,
        fetchOverflowOrRelease = fetchOverflowOrRelease,
        indicators = recordIDIndicators,
        spaceAfter = line.spaceAfter?.toIntOrNull(),
        spaceBefore = line.spaceBefore?.toIntOrNull(),
        skipAfter = line.skipAfter?.toIntOrNull(),
        skipBefore = line.skipBefore?.toIntOrNull(),
        comments = line.comments,
    ).apply { position = line.position }
}
