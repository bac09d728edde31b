package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.parsing.ParsingResult
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.rpgparser.lines.PhysicalLineOrSpecialStatement
import com.raltevel.rpgparser.model.AbstractRecordIdentificationCode
import com.raltevel.rpgparser.model.AlphabeticSequence
import com.raltevel.rpgparser.model.CodePart
import com.raltevel.rpgparser.model.CompilationUnit
import com.raltevel.rpgparser.model.EmptyRecordIdentificationCode
import com.raltevel.rpgparser.model.FileAddition
import com.raltevel.rpgparser.model.FileDescriptionSpecification
import com.raltevel.rpgparser.model.FileDesignation
import com.raltevel.rpgparser.model.FileFormat
import com.raltevel.rpgparser.model.FileOrganization
import com.raltevel.rpgparser.model.FileType
import com.raltevel.rpgparser.model.Indicator
import com.raltevel.rpgparser.model.InputSpecification
import com.raltevel.rpgparser.model.InputSpecificationRecordProgram
import com.raltevel.rpgparser.model.Keywords
import com.raltevel.rpgparser.model.NumericSequence
import com.raltevel.rpgparser.model.Quantification
import com.raltevel.rpgparser.model.RecordAddressType
import com.raltevel.rpgparser.model.RecordIdentificationCode
import com.raltevel.rpgparser.model.SortingOrder
import com.raltevel.rpgparser.parsing.ExternallyDescribedFieldDescriptionEntriesLine
import com.raltevel.rpgparser.parsing.ExternallyDescribedRecordIdentificationEntriesLine
import com.raltevel.rpgparser.parsing.FileDescriptionLine
import com.raltevel.rpgparser.parsing.InputDescriptionLine
import com.raltevel.rpgparser.parsing.ProgramDescribedFieldDescriptionEntriesLine
import com.raltevel.rpgparser.parsing.ProgramDescribedLogicalRelationsipEntriesLine
import com.raltevel.rpgparser.parsing.ProgramDescribedRecordIdentificationEntriesLine

/**
 * True only for a free-format line whose text from column 7 onward parses into an empty
 * compilation unit; fixed-format lines and lines without a physical line are never counted.
 */
private fun PhysicalLineOrSpecialStatement.isOnlyFreeComment(): Boolean {
    val pl = physicalLine
    return if (pl != null && pl.isFreeCode) {
        val code = pl.columns(7, -1) ?: ""
        // The line number is passed zero-based and the start column is given so that positions
        // from the sub-parser match the source file.
        val conversionResult =
                com.raltevel.rpgparser.subparsers.FreeFileParser()
                        .parseWithTranslation(code, pl.lineNumber - 1, startColumn = 7)
        (conversionResult.root!! as CompilationUnit).isEmpty()
    } else {
        false
    }
}

private fun toAst(line: FileDescriptionLine, issues: MutableList<Issue>): FileDescriptionSpecification {
    // Keywords are parsed by a separate sub-parser; its issues are merged into the caller's list,
    // and a failed parse gives an empty keyword list rather than an error here.
    val keywords = if (line.keywords == null) {
        mutableListOf()
    } else {
        val lineKeywordsParser = com.raltevel.rpgparser.subparsers.DataKeywordsParser()
        val pr: ParsingResult<Keywords> = lineKeywordsParser.parseWithTranslation(line.keywords!!, line.lineNumber - 1, startColumn = line.keywordsStartColumn)
        val candidates = pr.root?.keywords?.toMutableList() ?: mutableListOf()
        issues.addAll(pr.issues)
        candidates
    }
    // Each coded column is decoded on its own: a bad value adds an error at that column and leaves
    // the field null, so one bad column does not stop the others from being read.
    val fileType =  try {
        val ft = FileType.fromChar(line.fileType)
        ft
    } catch (e : Exception) {
        issues.add(Issue.syntactic("Unable to recognize file type", IssueSeverity.ERROR,
            position = line.positionForColumn(17)))
        null
    }
    val fileDesignation = try {
        FileDesignation.fromChar(line.fileDesignation)
    } catch (e: Exception) {
        issues.add(Issue.syntactic("Unable to recognize file designation: ${e.message}", IssueSeverity.ERROR,
            position = line.positionForColumn(18)))
        null
    }
    val fileAddition = try {
        FileAddition.fromChar(line.fileAddition)
    } catch (e: Exception) {
        issues.add(Issue.syntactic("Unable to recognize file addition", IssueSeverity.ERROR,
            position = line.positionForColumn(20)))
        null
    }
    // A blank sequence column defaults to ascending; only A or D, in either case, are accepted.
    val sequenceOrder = when (line.sequence?.uppercaseChar()) {
        null, 'A' -> SortingOrder.ASCENDING
        'D' -> SortingOrder.DESCENDING
        else -> {
            issues.add(Issue.syntactic("Unable to recognize sequence order: ${line.sequence}", IssueSeverity.ERROR,
                position = line.positionForColumn(21)))
            null
        }
    }
    val fileFormat = try {
        FileFormat.fromChar(line.fileFormat)
    } catch (e: Exception) {
        issues.add(Issue.syntactic("Unable to recognize file format", IssueSeverity.ERROR,
            position = line.positionForColumn(22)))
        null
    }
    val recordAddressType = try {
        RecordAddressType.fromChar(line.recordAddressType)
    } catch (e: Exception) {
        issues.add(Issue.syntactic("Unable to recognize record address type", IssueSeverity.ERROR,
            position = line.positionForColumn(34)))
        null
    }
    // Blank or missing length gives null with no issue; only non-numeric text is reported. For
    // example " 120 " becomes 120.
    val recordLength = try {
        line.recordLength?.trim()?.toInt()
    } catch (e: Exception) {
        issues.add(Issue.syntactic("Unable to recognize record length: ${line.recordLength}", IssueSeverity.ERROR,
            position = line.positionForColumns(23, 27)))
        null
    }
    val keyLength = try {
        line.lengthOfKeyOrRecordAddress?.trim()?.toInt()
    } catch (e: Exception) {
        issues.add(Issue.syntactic("Unable to recognize length of Key Or Record Address: ${line.lengthOfKeyOrRecordAddress}", IssueSeverity.ERROR,
            position = line.positionForColumns(29, 33)))
        null
    }
    val fileOrganization = try {
        FileOrganization.fromChar(line.fileOrganization)
    } catch (e: Exception) {
        issues.add(Issue.syntactic("Unable to recognize file organization", IssueSeverity.ERROR,
            position = line.positionForColumn(35)))
        null
    }

    // Column 43 must be blank; anything there is reported but otherwise ignored.
    if (line.column(43) != null) {
        issues.add(Issue.syntactic("Position 43 of File Specification should be blank", IssueSeverity.ERROR,
            position = line.positionForColumn(43)))
    }
    // Only E, in either case, means process all records; any other non-blank value is reported and
    // treated as false.
    val processAllRecords = when (line.endOfFile?.uppercaseChar()) {
        'E' -> true
        null -> false
        else -> {
            issues.add(Issue.syntactic("Position 19 of File Specification should be blank or having value E", IssueSeverity.ERROR,
                position = line.positionForColumn(19)))
            false
        }
    }
    // Only L, in either case, enables limits processing; other non-blank values are reported and
    // treated as false.
    val limitProcessing = when (line.limitsProcessing?.uppercaseChar()) {
        'L' -> true
        null -> false
        else -> {
            issues.add(Issue.syntactic("Position 28 of File Specification should be blank or having value L", IssueSeverity.ERROR,
                position = line.positionForColumn(28)))
            false
        }
    }
    val specification = FileDescriptionSpecification(
            line.fileName,
            fileType,
            fileDesignation,
            processAllRecords,
            fileAddition,
            fileFormat,
            recordLength,
            limitProcessing,
            keyLength,
            recordAddressType,
            fileOrganization,
            line.device,
            sequenceOrder,
            keywords)
    specification.position = line.position
    return specification
}

/**
 * The when is exhaustive over the line kinds, so adding a new InputDescriptionLine subtype
 * requires a branch here.
 */
private fun toAst(line: InputDescriptionLine, issues: MutableList<Issue>): InputSpecification =
    when (line) {
        is ProgramDescribedRecordIdentificationEntriesLine -> toAst(line, issues)
        is ProgramDescribedLogicalRelationsipEntriesLine -> toAst(line, issues)
        is ExternallyDescribedRecordIdentificationEntriesLine -> toAst(line, issues)
        is ProgramDescribedFieldDescriptionEntriesLine -> toAst(line, issues)
        is ExternallyDescribedFieldDescriptionEntriesLine -> toAst(line, issues)
    }

/**
 * When all four parts are null the slot is treated as unused and gets an
 * EmptyRecordIdentificationCode; if any part is present a full code is built with the rest left
 * null.
 */
private fun createRecordIdentificationCode(position: String?, not: Char?, codePart: Char?, character: Char?):
        AbstractRecordIdentificationCode =  if (position == null && not == null && codePart == null && character == null) {
    EmptyRecordIdentificationCode()
} else {
    RecordIdentificationCode(
            position = position?.toIntOrNull(),
            not = RecordIdentificationCode.isNot(not),
            codePart = codePart?.let { CodePart.fromChar(it) },
            character = character)
}

private fun toAst(line: ProgramDescribedRecordIdentificationEntriesLine, issues: MutableList<Issue>): InputSpecificationRecordProgram {
    // Only exactly two digits count as a numeric sequence; anything else, including one digit or
    // blanks, is treated as alphabetic and kept as text.
    val sequence = if (line.sequence.length == 2 && line.sequence[0].isDigit() && line.sequence[1].isDigit()) {
        // A blank Number is reported but not rejected, so Quantification.fromChar still runs on
        // the blank character.
        if (line.number.isWhitespace()) {
            issues.add(Issue.syntactic("Numeric sequence used, but Number is blank: ${line.number}", IssueSeverity.ERROR,
                    position = line.positionForColumn(19)))
        }
        NumericSequence(
                sequence = line.sequence.toInt(),
                quantification = Quantification.fromChar(line.number),
                matchingRecord = !line.option.isWhitespace())
    } else {
        if (!line.number.isWhitespace()) {
            issues.add(Issue.syntactic("Alphabetic sequence used, but Number is not blank: ${line.number}", IssueSeverity.ERROR,
                    position = line.positionForColumn(19)))
        }
        if (!line.option.isWhitespace()) {
            issues.add(Issue.syntactic("Alphabetic sequence used, but Option is not blank: ${line.option}", IssueSeverity.ERROR,
                    position = line.positionForColumn(20)))
        }
        AlphabeticSequence(line.sequence)
    }
    val lookahead = line.identifyingIndicator?.let { Indicator.createIndicatorOrLookahead(it) }
    val recordIdentificationCodes = listOf(
            createRecordIdentificationCode(line.RICPositionOne, line.RICNotOne, line.RICCodePartOne, line.RICCharacterOne).apply {
                position = line.positionForColumns(23, 30)
            },
            createRecordIdentificationCode(line.RICPositionTwo, line.RICNotTwo, line.RICCodePartTwo, line.RICCharacterTwo).apply {
                position = line.positionForColumns(31, 38)
            },
            createRecordIdentificationCode(line.RICPositionThree, line.RICNotThree, line.RICCodePartThree, line.RICCharacterThree).apply {
                position = line.positionForColumns(39, 46)
            })
    val result = InputSpecificationRecordProgram(
            fileName = line.fileName,
            sequence = sequence.apply {
                position = line.positionForColumns(17, 18)
            },
            lookahead = lookahead?.apply {
                position = line.positionForColumns(21, 22)
            },
            // Codes are kept only when at least one of them is specified
            recordIdentifyingCodes = if (recordIdentificationCodes.all { it is EmptyRecordIdentificationCode }) {
                emptyList()
            } else {
                recordIdentificationCodes
            },
            logicalRelations = line.logicalRelationshipEntries.map { toAst(it, issues)},
            fields = line.fieldDescriptionEntries.map { toAst(it, issues)},
            comments = line.comments)
    // The record's span runs from this line's start to the end of its last field entry, so the
    // fields that follow it in the source fall inside the record node; with no fields it is just
    // this line.
    result.position = Position(
            line.position.start,
            if (result.fields.isNotEmpty()) {
                // Field entries are expected to carry a position already; a field built without
                // one makes this throw.
                result.fields.last().position!!.end
            } else {
                line.position.end
            }
    )
    return result
}
