package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.model.DataDescriptionSelectOmitField
import com.raltevel.rpgparser.model.JoinedFilesKeyword
import com.raltevel.rpgparser.model.PhysicalFileKeyword
import com.raltevel.rpgparser.model.RecordFileType
import com.raltevel.rpgparser.model.RecordFormat
import com.raltevel.rpgparser.model.TypeNameOrSpecification
import com.raltevel.rpgparser.parsing.DisplayFileLine
import com.raltevel.rpgparser.parsing.FieldFileLine
import com.raltevel.rpgparser.parsing.RecordFormatLine

// Converts a record format line into its RecordFormat node, collecting the record's
// keywords, its fields, key fields, select/omit fields and help fields.
private fun RecordFormatLine.toAst(issues: List<Issue>): RecordFormat {
    val line = this
    val keywords = getKeywords(line, issues)
    // Names stay empty unless PFILE or JFILE supplies them.
    var names: List<String> = emptyList()
    // A record with no PFILE, no JFILE and no display lines stays Physical.
    var type = RecordFileType.Physical
    // The PFILE / JFILE keyword is looked up on the record line first, then on its first field line
    val pfile = keywords.filterIsInstance<PhysicalFileKeyword>().firstOrNull()
        ?: line.contentLines.filter { TypeNameOrSpecification.fromChar(it.typeEntry) == TypeNameOrSpecification.Field }
            .firstOrNull()?.let { getKeywords(it, issues).filterIsInstance<PhysicalFileKeyword>().firstOrNull() }
    val jfile = keywords.filterIsInstance<JoinedFilesKeyword>().firstOrNull()
        ?: line.contentLines.filter { TypeNameOrSpecification.fromChar(it.typeEntry) == TypeNameOrSpecification.Field }
            .firstOrNull()?.let { getKeywords(it, issues).filterIsInstance<JoinedFilesKeyword>().firstOrNull() }
    // PFILE takes precedence over JFILE when both are present, and Display is chosen only when
    // neither keyword is found.
    if (pfile != null) {
        type = RecordFileType.Logical
        names = pfile.names
    } else if (jfile != null) {
        type = RecordFileType.JoinLogical
        names = jfile.names
    } else if (line.contentLines.any { it is DisplayFileLine }) {
        type = RecordFileType.Display
    }
    // The record ends at the deepest last line: the last content line's final continuation, else
    // that content line, else the record's own continuation, else the record line itself.
    val lastLine = if (line.contentLines.lastOrNull() != null &&
        line.contentLines.last().keywordsContinuationLines.lastOrNull() != null
    ) {
        line.contentLines.last().keywordsContinuationLines.last().position
    } else if (line.contentLines.lastOrNull() != null) {
        line.contentLines.last().position
    } else if (line.keywordsContinuationLines.isNotEmpty()) {
        line.keywordsContinuationLines.last().position
    } else {
        line.position
    }
    // A result of -1 means the record has no select/omit lines, and the list stays empty.
    val firstSelectOmitFields = line.contentLines.indexOfFirst {
        TypeNameOrSpecification.fromChar(it.typeEntry) == TypeNameOrSpecification.SelectField ||
            TypeNameOrSpecification.fromChar(it.typeEntry) == TypeNameOrSpecification.OmitField
    }
    var selectOmitFields: List<DataDescriptionSelectOmitField> = emptyList()
    if (firstSelectOmitFields != -1) {
        // Lines with a blank type entry inherit the type of the previous select/omit line
        var currentType = TypeNameOrSpecification.fromChar(line.contentLines[firstSelectOmitFields].typeEntry)
        // Every content line from the first select or omit line to the end is treated as
        // select/omit, so each must be a FieldFileLine or the cast throws.
        selectOmitFields = line.contentLines.subList(firstSelectOmitFields, line.contentLines.size).map {
            val field = ToDDSSelectOmitField(it as FieldFileLine, currentType, type, issues)
            // Only a non-blank type entry changes the select/omit type carried to the following
            // lines.
            if (!it.typeEntry.isWhitespace()) {
                currentType = TypeNameOrSpecification.fromChar(it.typeEntry)
            }
            field
        }
    }
    return RecordFormat(
        line.name,
        type,
        names,
        keywords,
        line.contentLines.filter { TypeNameOrSpecification.fromChar(it.typeEntry) == TypeNameOrSpecification.Field }
            .map { ToDDSField(it, type, issues) },
        line.contentLines.filter { TypeNameOrSpecification.fromChar(it.typeEntry) == TypeNameOrSpecification.KeyField }
            .map { ToDDSKeyField(it as FieldFileLine, type, issues) },
        selectOmitFields,
        line.contentLines.filter { TypeNameOrSpecification.fromChar(it.typeEntry) == TypeNameOrSpecification.HelpField }
            .map { ToDDSHelpField(it as DisplayFileLine, type, issues) }
    ).apply {
        // The node spans from the start of the record line to the end of the last line found
        // above, so its position covers all of its fields.
        position = Position(line.position.start, lastLine.end)
    }
}
