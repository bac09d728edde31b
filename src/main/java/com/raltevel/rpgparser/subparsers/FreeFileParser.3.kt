package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.parsing.position
import com.raltevel.kolasu.parsing.toPosition
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.model.DataStructureField
import com.raltevel.rpgparser.model.DataStructure
import com.raltevel.rpgparser.model.DiskKeyword
import com.raltevel.rpgparser.model.ExtNameKeyword
import com.raltevel.rpgparser.model.ExternallyDescribedKeyword
import com.raltevel.rpgparser.model.FileAddition
import com.raltevel.rpgparser.model.FileDefinition
import com.raltevel.rpgparser.model.FileDesignation
import com.raltevel.rpgparser.model.FileOrganization
import com.raltevel.rpgparser.model.FileType
import com.raltevel.rpgparser.model.IntLiteral
import com.raltevel.rpgparser.model.KeyedKeyword
import com.raltevel.rpgparser.model.Keyword
import com.raltevel.rpgparser.model.PrinterKeyword
import com.raltevel.rpgparser.model.RecordAddressType
import com.raltevel.rpgparser.model.SeqKeyword
import com.raltevel.rpgparser.model.SpecialKeyword
import com.raltevel.rpgparser.model.StandardDataStructure
import com.raltevel.rpgparser.model.Subfield
import com.raltevel.rpgparser.model.UnspecifiedLength
import com.raltevel.rpgparser.model.UsageKeyword
import com.raltevel.rpgparser.model.WorkstationKeyword
import com.raltevel.rpgparser.parsing.DescriptionSource

private fun RPGParser.SubStructureContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true,
): DataStructure {
    // Nested sub-structures recurse through the field conversion, and each field carries its own
    // position.
    val fields = this.fields.map { it.toAst(issues) }.toMutableList()
    val keywords = this.freeKeyword().map { it.toAst(issues) }
    val position = this.toPosition(considerPosition)
    val name = name?.text

    // Determine external description status from keywords
    val externallyDescribed = keywords.any { it is ExternallyDescribedKeyword || it is ExtNameKeyword }

    // Determine description source based on EXTERNALLY_DESCRIBED vs PROGRAM_DESCRIBED
    val description =
        if (externallyDescribed) {
            DescriptionSource.EXTERNALLY_DESCRIBED
        } else {
            DescriptionSource.PROGRAM_DESCRIBED
        }

    val standardDataStructure =
        StandardDataStructure(
            description = description,
            fields = fields,
            name = name,
            keywords = keywords,
        )

    return standardDataStructure.apply { this.position = position }
}

private fun RPGParser.DclDsFieldContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true,
): DataStructureField =
    when (this) {
        is RPGParser.SingleFieldContext ->
            this.dataStructureFieldDefinition().toAst(issues)
        is RPGParser.SubStructureContext ->
            this.toAst(
                issues,
            )
        else -> TODO(this.javaClass.canonicalName)
    }

private fun RPGParser.DataStructureFieldDefinitionContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true,
): Subfield {
    val keywords: List<Keyword> =
        this.freeKeyword().mapNotNull {
            // A keyword that fails to convert becomes an error issue and is dropped, so one bad
            // keyword does not abort the whole field.
            try {
                it.toAst(issues)
            } catch (t: Throwable) {
                // The stack trace is still printed to stderr, next to the issue recorded below.
                t.printStackTrace()
                issues.add(
                    Issue.syntactic(
                        "Unable to process keyword ${it.text}",
                        IssueSeverity.ERROR,
                        position = it.position,
                    ),
                )
                null
            }
        }
    val position = this.toPosition(considerPosition)
    // A name is expected here; name.text is read without a null check.
    val fieldName = this.name.text

    // Just create a Subfield without trying to determine types
    val subfield =
        Subfield(
            length = UnspecifiedLength,
            keywords = keywords,
            name = fieldName,
        )
    return subfield.apply { this.position = position }
}

// ============================================
// FILE DEFINITION TRANSFORMATION
// ============================================
private fun RPGParser.FileDefinitionContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true,
): FileDefinition {
    val keywords =
        this.freeKeyword().map {
            val result = it.toAst(issues)
            // Every keyword gets the position of the whole file definition, not its own span, so
            // keyword-level issues point at the definition start.
            result.position = this.toPosition(considerPosition)
            result
        }.toMutableList()
    val usageKeywords = keywords.filterIsInstance<UsageKeyword>()
    // Only the first usage keyword drives the file type and designation; later ones stay in the
    // keyword list but are ignored here.
    val usageKeyword = usageKeywords.firstOrNull()
    val keyedKeywords = keywords.filterIsInstance<KeyedKeyword>()
    // Only the first keyed keyword is used, and its presence alone makes the file indexed.
    val keyedKeyword = keyedKeywords.firstOrNull()
    val fileAddition =
        if (usageKeywords.filter { it.containsValue("*OUTPUT") }.isNotEmpty()) {
            FileAddition.Addition
        } else {
            FileAddition.NoAddition
        }

    fun fileType(): FileType? =
        if (usageKeyword == null) {
            null
        } else if (usageKeyword.values.size == 1 && usageKeyword.containsValue("*INPUT")) {
            FileType.Input
        } else if (usageKeyword.values.size == 2 && usageKeyword.containsValue("*INPUT") &&
            usageKeyword.containsValue("*OUTPUT") && fileAddition == FileAddition.Addition
        ) {
            FileType.Input
        } else if (usageKeyword.values.size == 2 && usageKeyword.containsValue("*INPUT") &&
            usageKeyword.containsValue("*OUTPUT") && fileAddition == FileAddition.NoAddition
        ) {
            // This branch is unreachable, since a keyword holding *OUTPUT always sets fileAddition
            // to Addition.
            FileType.Combined
        } else if (usageKeyword.values.size == 1 && usageKeyword.containsValue("*OUTPUT")) {
            FileType.Output
        } else if (usageKeyword.values.size >= 2 && usageKeyword.containsValue("*DELETE") &&
            usageKeyword.containsValue("*UPDATE") && fileAddition == FileAddition.Addition
        ) {
            FileType.Update
        } else {
            null
        }

    fun fileDesignation(): FileDesignation? =
        if (usageKeyword == null) {
            null
        } else if (usageKeyword.values.size > 1 || !usageKeyword.containsValue("*OUTPUT")) {
            FileDesignation.FullProceduralFile
        } else {
            null
        }

    fun recordLength(): Int? {
        val lengthValue = keyedKeyword?.length
        if (lengthValue is IntLiteral) {
            // A length that is not an integer literal yields null rather than an error. toInt
            // truncates, so a value that does not fit an Int wraps around.
            return lengthValue.value.toInt()
        } else {
            return null
        }
    }

    fun recordAddressType(): RecordAddressType? =
        if (keyedKeyword != null) {
            if (keyedKeyword.charType != null) {
                RecordAddressType.CharacterKeys
            } else {
                RecordAddressType.KeyValues
            }
        } else {
            null
        }

    fun fileOrganization(): FileOrganization? =
        if (keyedKeyword != null) {
            FileOrganization.IndexedFile
        } else {
            null
        }

    fun deviceName(): String? {
        val keyword =
            keywords.firstOrNull {
                it is DiskKeyword || it is WorkstationKeyword || it is PrinterKeyword || it is SpecialKeyword ||
                    it is SeqKeyword
            }
        return when {
            keyword is DiskKeyword -> "DISK"
            keyword is WorkstationKeyword -> "WORKSTN"
            keyword is PrinterKeyword -> "PRINTER"
            keyword is SpecialKeyword -> "SPECIAL"
            keyword is SeqKeyword -> "SEQ"
            else -> null
        }
    }
    val fileDefinition =
        FileDefinition(
            internalName = this.name.text,
            fileType = fileType(),
            keywords = keywords,
            fileAddition = fileAddition,
            fileDesignation = fileDesignation(),
            recordLengthInBytes = recordLength(),
            recordAddressTypes = recordAddressType(),
            fileOrganization = fileOrganization(),
            deviceName = deviceName(),
        )
    // This ignores considerPosition, unlike the keyword positions above, so the definition always
    // carries a position.
    val definitionPosition = this.toPosition()
    return fileDefinition.apply { this.position = definitionPosition }
}
