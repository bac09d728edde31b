/*
 * Turns one logical definition line into a model definition by dispatching on its definition type.
 * Each call builds a fresh ProcessingState, whose methods check column preconditions with require
 * and parse the keyword area with DataKeywordsParser. For prototypes, procedure interfaces and
 * data structures, the lines with a blank definition type that follow in the source become
 * parameters or subfields. Issues found while building go to the state's list and reach the
 * collector only on success, while keyword parser issues go straight to the parsing state. Every
 * failure is rethrown wrapped with the offending line.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.lines.LogicalDefinitionLine
import com.raltevel.rpgparser.model.AbsoluteNotation
import com.raltevel.rpgparser.model.CharacterType
import com.raltevel.rpgparser.model.Constant
import com.raltevel.rpgparser.model.DataDefinition
import com.raltevel.rpgparser.model.DataStructure
import com.raltevel.rpgparser.model.ImpliedLength
import com.raltevel.rpgparser.model.Keyword
import com.raltevel.rpgparser.model.LengthNotation
import com.raltevel.rpgparser.model.LikeKeyword
import com.raltevel.rpgparser.model.LikeRecordKeyword
import com.raltevel.rpgparser.model.ListExpr
import com.raltevel.rpgparser.model.PackedDecimalType
import com.raltevel.rpgparser.model.ParameterDefinition
import com.raltevel.rpgparser.model.ProcedureInterface
import com.raltevel.rpgparser.model.ProgramStatusDataStructure
import com.raltevel.rpgparser.model.Prototype
import com.raltevel.rpgparser.model.ReferenceType
import com.raltevel.rpgparser.model.StandaloneField
import com.raltevel.rpgparser.model.StandardDataStructure
import com.raltevel.rpgparser.model.Subfield
import com.raltevel.rpgparser.model.SubfieldLength
import com.raltevel.rpgparser.model.Type
import com.raltevel.rpgparser.model.UnspecifiedLength
import com.raltevel.rpgparser.model.ZonedDecimalType
import com.raltevel.rpgparser.subparsers.DataKeywordsParser

import java.util.LinkedList
import java.util.Locale

/**
 * Gives a zero-width position that starts and ends at one point, used to flag a single column.
 */
fun singlePointPosition(point: Point): Position = Position(point, point)

/**
 * Size in positions of a subfield length. Absolute notation counts both ends, so from 11 to 20
 * gives 10. Implied and unspecified lengths give 0.
 */
fun getSizeFromLength(length: SubfieldLength): Int {
    return when (length) {
        is LengthNotation -> length.length
        is AbsoluteNotation -> length.toPosition - length.fromPosition + 1
        else -> 0
    }
}

/**
 * Holds only the collector that receives issues; all per-line state lives in the ProcessingState
 * created on each call.
 */
class DefinitionSpecificationProcessor(val issuesCollector: IssuesCollector) {
    fun processDataLine(
        dataLine: LogicalDefinitionLine,
        source: Source,
        currentScope: DefinitionSpecificationScope,
        parsingState: RPGKolasuParser.ParsingState,
    ): DataDefinition? {
        val state = ProcessingState(source, currentScope)
        // Uppercasing with the default locale lets "ds" and "DS" pick the same branch.
        val dt = dataLine.definitionType?.uppercase(Locale.getDefault())
        return try {
            val res =
                when (dt) {
                    "S" -> state.processStandaloneField(dataLine, parsingState)
                    "DS" -> state.processDataStructure(dataLine, parsingState)
                    "C" -> state.processConstant(dataLine, parsingState)
                    "PR" -> state.processPrototype(dataLine, parsingState)
                    "PI" -> state.processProcedureInterface(dataLine, parsingState)
                    // With no definition type, a blank line is skipped as null, but any other line
                    // is reported as an orphan parameter or subfield error and also yields null.
                    null ->
                        when {
                            dataLine.isBlank -> return null
                            else -> {
                                issuesCollector.addIssues(
                                    listOf(
                                        Issue(
                                            IssueType.SEMANTIC,
                                            "Orphan param or subfield",
                                            IssueSeverity.ERROR,
                                            position = dataLine.position,
                                        ),
                                    ),
                                )
                                return null
                            }
                        }
                    else -> {
                        TODO("L${dataLine.lineNumber}: ${dataLine.code} [dt=$dt]")
                    }
                }
            // Reached only when processing did not throw, so a failed line's state issues are
            // dropped together with the state. A data structure rejected for its description
            // source still reaches here, so its syntactic issue is kept.
            issuesCollector.addIssues(state.issues)
            return res
        } catch (t: Throwable) {
            throw RuntimeException("Issue processing dataline $dataLine", t)
        }
    }

    /**
     * Working state for a single line. The source supplies the following blank-type lines, and
     * issues collects problems that processDataLine forwards once the definition is built.
     */
    private class ProcessingState(val source: Source, var currentScope: DefinitionSpecificationScope) {
        val issues = LinkedList<Issue>()

        /**
         * A constant needs a name and a keyword area, and every position, type and decimal column
         * must be empty. Its content comes only from the parsed keywords.
         */
        fun processConstant(
            dataLine: LogicalDefinitionLine,
            parsingState: RPGKolasuParser.ParsingState,
        ): Constant? {
            require(dataLine.name != null)
            require(dataLine.externalDescription == null)
            require(dataLine.typeOfDataStructure == null)
            require(dataLine.definitionType != null)
            require(dataLine.fromPosition == null)
            require(dataLine.toPositionLength == null)
            require(dataLine.internalDataTypeChar == null)
            require(dataLine.decimalPositions == null)
            require(dataLine.keywords != null)
            return Constant(dataLine.name!!, processKeywords(dataLine, parsingState)).apply {
                position = dataLine.position
            }
        }

        /**
         * The numeric columns are trimmed only at the start before toInt, so text that is not an
         * integer after its leading blanks throws NumberFormatException.
         */
        fun processPrototype(
            dataLine: LogicalDefinitionLine,
            parsingState: RPGKolasuParser.ParsingState,
        ): Prototype? {
            require(dataLine.name != null)
            require(dataLine.externalDescription == null)
            require(dataLine.typeOfDataStructure == null)
            require(dataLine.definitionType != null)
            require(dataLine.fromPosition == null)
            val keywords = processKeywords(dataLine, parsingState)
            val prototype =
                Prototype(
                    dataLine.name!!,
                    dataLine.toPositionLength?.trimStart()?.toInt(),
                    dataLine.decimalPositions?.trimStart()?.toInt(),
                    dataLine.internalDataType,
                    keywords,
                ).apply {
                    position = dataLine.position
                }
            // Each following line with a blank definition type becomes a parameter of this
            // prototype, in source order.
            val parameterLines = source.allFollowingDataLinesWithBlankDefinitionType
            parameterLines.forEach {
                processParameter(it, parsingState)?.let { parameter -> prototype.parameters.add(parameter) }
            }
            if (parameterLines.isNotEmpty()) {
                prototype.position =
                    prototype.position!!.start.let { start ->
                        Position(start, parameterLines.last().position.end)
                    }
            }
            return prototype
        }

        /**
         * A parameter line must have no definition type and no from-position. Its name may be
         * absent, and the length, decimals, data type and keywords are passed through as given.
         */
        fun processParameter(
            dataLine: LogicalDefinitionLine,
            parsingState: RPGKolasuParser.ParsingState,
        ): ParameterDefinition? {
            require(dataLine.externalDescription == null)
            require(dataLine.typeOfDataStructure == null)
            require(dataLine.definitionType == null)
            require(dataLine.fromPosition == null)

            val keywords = processKeywords(dataLine, parsingState)
            return ParameterDefinition(
                dataLine.name, // may be null!
                dataLine.toPositionLength?.trimStart()?.toInt(),
                dataLine.decimalPositions?.trimStart()?.toInt(),
                keywords,
                dataLine.internalDataType,
            ).apply {
                position = dataLine.position
            }
        }

        /**
         * Works like processPrototype, but the name may be null and the full range, ending at the
         * last parameter line when there is one, is computed before the node is built.
         */
        fun processProcedureInterface(
            dataLine: LogicalDefinitionLine,
            parsingState: RPGKolasuParser.ParsingState,
        ): ProcedureInterface? {
            require(dataLine.externalDescription == null)
            require(dataLine.typeOfDataStructure == null)
            require(dataLine.definitionType != null)
            require(dataLine.fromPosition == null)

            val keywords = processKeywords(dataLine, parsingState)

            val parameterLines = source.allFollowingDataLinesWithBlankDefinitionType
            val position =
                Position(
                    dataLine.position.start,
                    if (parameterLines.isEmpty()) {
                        dataLine.position.end
                    } else {
                        parameterLines.last().position.end
                    },
                )
            val pi =
                ProcedureInterface(
                    dataLine.name,
                    dataLine.internalDataType,
                    dataLine.toPositionLength?.trimStart()?.toInt(),
                    dataLine.decimalPositions?.trimStart()?.toInt(),
                    keywords,
                ).apply {
                    this.position = position
                }
            parameterLines.forEach {
                processParameter(it, parsingState)?.let { parameter -> pi.parameters.add(parameter) }
            }
            return pi
        }

        /**
         * Parses the merged keyword area with a new DataKeywordsParser, passing lineNumber - 1 and
         * the keyword start column as offsets for the parse. A missing area or a parse without a
         * root gives an empty list. Parser issues go to the parsing state, not to this state's
         * list, and any exception is rethrown with the line's text.
         */
        private fun processKeywords(
            dataLine: LogicalDefinitionLine,
            parsingState: RPGKolasuParser.ParsingState,
        ): List<Keyword> {
            var keywords = emptyList<Keyword>()
            if (dataLine.keywords != null) {
                try {
                    val parser = DataKeywordsParser()
                    val dataKeywords = dataLine.keywords!!
                    val parsingResult =
                        parser.parseWithTranslation(
                            dataKeywords,
                            dataLine.lineNumber - 1,
                            dataLine.keywordsStartColumn,
                        )
                    keywords = parsingResult.root?.keywords ?: emptyList()
                    parsingState.addIssues(parsingResult.issues)
                } catch (e: Exception) {
                    throw RuntimeException("Issue processing L${dataLine.lineNumber}: ${dataLine.code}", e)
                }
            }
            return keywords
        }

        /**
         * Mirrors processKeywords but reads the program status keyword area from its own start
         * column. It is used only for subfields of a program status data structure.
         */
        private fun processProgramStatusKeywords(
            dataLine: LogicalDefinitionLine,
            parsingState: RPGKolasuParser.ParsingState,
        ): List<Keyword> {
            var keywords = emptyList<Keyword>()
            if (dataLine.programStatusKeywords != null) {
                try {
                    val parser = DataKeywordsParser()
                    val dataKeywords = dataLine.programStatusKeywords!!
                    val parsingResult =
                        parser.parseWithTranslation(
                            dataKeywords,
                            dataLine.lineNumber - 1,
                            dataLine.programStatusKeywordsStartColumn,
                        )
                    keywords = parsingResult.root?.keywords ?: emptyList()
                    parsingState.addIssues(parsingResult.issues)
                } catch (e: Exception) {
                    throw RuntimeException("Issue processing L${dataLine.lineNumber}: ${dataLine.code}", e)
                }
            }
            return keywords
        }

        /**
         * Resolves the field type in stages. A type code, if present, is converted first. A
         * like-style keyword then replaces whatever was found. Otherwise the presence of decimals
         * chooses between a character default and a packed decimal default.
         */
        fun processStandaloneField(
            dataLine: LogicalDefinitionLine,
            parsingState: RPGKolasuParser.ParsingState,
        ): StandaloneField? {
            require(dataLine.externalDescription == null)
            require(dataLine.typeOfDataStructure == null)
            require(dataLine.fromPosition == null)
            val specifiedInternalDataType =
                dataLine.internalDataTypeChar?.let {
                    InternalDataType.fromCode(
                        it,
                    )
                }
            val keywords = processKeywords(dataLine, parsingState)
            var type: Type? = null
            if (specifiedInternalDataType != null) {
                type =
                    InternalDataType.toType(
                        specifiedInternalDataType,
                        dataLine.decimalPositions?.trimStart()?.toInt(),
                        dataLine.toPositionLength?.trimStart()?.toInt(),
                    )
            }

            // Only the first LikeKeyword or LikeRecordKeyword counts. A LikeKeyword refers by
            // name, while a LikeRecordKeyword becomes a list of the record name, plus the extract
            // types when they are given.
            if (keywords.any { it is LikeKeyword || it is LikeRecordKeyword }) {
                // This field is the same as another field, so the other field will tell us about its type
                val likeKeyword = keywords.first { it is LikeKeyword || it is LikeRecordKeyword }
                type =
                    ReferenceType(
                        if (likeKeyword is LikeKeyword) {
                            likeKeyword.name
                        } else {
                            val ref = likeKeyword as LikeRecordKeyword
                            if (ref.extractTypes != null) {
                                ListExpr(listOf(ref.intRecName, ref.extractTypes!!))
                            } else {
                                ListExpr(listOf(ref.intRecName))
                            }
                        },
                    ).apply {
                        this.position = likeKeyword.position
                    }
            } else if (dataLine.decimalPositions == null) {
                type =
                    if (type == null) {
                        CharacterType(
                            dataLine.toPositionLength?.trimStart()?.toInt(),
                        ).apply {
                            this.position = Position(Point(dataLine.lineNumber, 33), Point(dataLine.lineNumber, 39))
                        }
                    } else {
                        type.apply {
                            this.position = Position(Point(dataLine.lineNumber, 33), Point(dataLine.lineNumber, 40))
                        }
                    }
            } else {
                // With decimals and no type code, the field defaults to packed decimal. Length "
                // 7" with decimals " 2" gives PackedDecimalType(7, 2), and a missing length makes
                // !! throw. In this branch the position is set only when considerPosition is on.
                if (type == null) {
                    type =
                        PackedDecimalType(
                            dataLine.toPositionLength!!.trimStart().toInt(),
                            dataLine.decimalPositions!!.trimStart().toInt(),
                        ).apply {
                            if (parsingState.considerPosition) {
                                this.position = Position(Point(dataLine.lineNumber, 33), Point(dataLine.lineNumber, 42))
                            }
                        }
                } else if (parsingState.considerPosition) {
                    type.apply {
                        this.position = Position(Point(dataLine.lineNumber, 33), Point(dataLine.lineNumber, 42))
                    }
                }
            }
            // The raw length column is stored alongside the type, whichever way the type was
            // resolved.
            val length = dataLine.toPositionLength?.trimStart()?.toInt()
            return StandaloneField(
                dataLine.name!!,
                specifiedInternalDataType,
                length,
                type,
                keywords,
            ).apply {
                // The field gets no position when the parsing state ignores positions.
                position = if (parsingState.considerPosition) dataLine.position else null
            }
        }

        /**
         * An absent or blank external description means program described, and E means externally
         * described. Any other character records a syntactic error at that column and returns null
         * before the following subfield lines are read.
         */
        fun processDataStructure(
            dataLine: LogicalDefinitionLine,
            parsingState: RPGKolasuParser.ParsingState,
        ): DataStructure? {
            val descriptionSourceChar = dataLine.externalDescription?.uppercaseChar()
            val descriptionSource: DescriptionSource =
                when (descriptionSourceChar) {
                    null, ' ' -> DescriptionSource.PROGRAM_DESCRIBED
                    'E' -> DescriptionSource.EXTERNALLY_DESCRIBED
                    else -> {
                        issues.add(
                            Issue(
                                IssueType.SYNTACTIC,
                                "Description source is invalid: ${dataLine.externalDescription}",
                                IssueSeverity.ERROR,
                                position = singlePointPosition(Point(dataLine.lineNumber, dataLine.externalDescriptionCol)),
                            ),
                        )
                        return null
                    }
                }
            // U marks a data area and S marks program status. Any other value, including blank or
            // absent, maps to FALSE.
            val typeOfDataStructureChar = dataLine.typeOfDataStructure?.uppercaseChar()
            val typeOfDataStructure =
                when {
                    typeOfDataStructureChar == 'U' -> SpecialDataStructure.DATA_AREA
                    typeOfDataStructureChar == 'S' -> SpecialDataStructure.PROGRAM_STATUS
                    else -> SpecialDataStructure.FALSE
                }

            // Following blank-type lines become subfields, and the structure's range is widened to
            // end at the last of them.
            val subfieldLines = source.allFollowingDataLinesWithBlankDefinitionType
            val position =
                Position(
                    dataLine.position.start,
                    if (subfieldLines.isEmpty()) {
                        dataLine.position.end
                    } else {
                        subfieldLines.last().position.end
                    },
                )
            // Program status structures get their own node type. Both branches pass the special
            // kind down so that program status subfields parse their own keyword area. Subfields
            // are processed before the structure's keywords, so subfield parser issues are added
            // first.
            return if (typeOfDataStructure != SpecialDataStructure.PROGRAM_STATUS) {
                StandardDataStructure(
                    descriptionSource,
                    subfieldLines.mapNotNull { processSubfield(it, parsingState, typeOfDataStructure) }.toMutableList(),
                    typeOfDataStructure,
                    dataLine.name,
                    processKeywords(dataLine, parsingState),
                ).apply {
                    this.position = position
                }
            } else {
                ProgramStatusDataStructure(
                    descriptionSource,
                    subfieldLines.mapNotNull { processSubfield(it, parsingState, typeOfDataStructure) }.toMutableList(),
                    typeOfDataStructure,
                    dataLine.name,
                    processKeywords(dataLine, parsingState),
                ).apply {
                    this.position = position
                }
            }
        }

        /**
         * A subfield's length is chosen in order. A special value or special field description
         * gives an implied length. From and to columns give absolute notation. A to column alone
         * gives length notation. Nothing at all gives an unspecified length with a warning.
         */
        private fun processSubfield(
            dataLine: LogicalDefinitionLine,
            parsingState: RPGKolasuParser.ParsingState,
            specialDataStructure: SpecialDataStructure?,
        ): Subfield? {
            val keywords =
                if (specialDataStructure == SpecialDataStructure.PROGRAM_STATUS) {
                    processProgramStatusKeywords(dataLine, parsingState)
                } else {
                    processKeywords(dataLine, parsingState)
                }
            val length: SubfieldLength =
                when {
                    dataLine.specialValue -> {
                        ImpliedLength
                    }
                    dataLine.hasSpecialFieldDesc -> {
                        ImpliedLength
                    }
                    // From "  11" and to "  20" give AbsoluteNotation(11, 20), which
                    // getSizeFromLength turns into 10.
                    dataLine.fromPosition != null && dataLine.toPositionLength != null -> {
                        AbsoluteNotation(
                            dataLine.fromPosition!!.trimStart().toInt(),
                            dataLine.toPositionLength!!.trimStart().toInt(),
                        )
                    }
                    dataLine.toPositionLength != null -> {
                        LengthNotation(
                            dataLine.toPositionLength!!.trimStart().toInt(),
                        )
                    }
                    else -> {
                        issues.add(
                            Issue(
                                IssueType.SEMANTIC,
                                "Unable to determine length for subfield",
                                IssueSeverity.WARNING,
                                position = dataLine.position,
                            ),
                        )
                        UnspecifiedLength
                    }
                }
            // A like-style keyword again wins. Otherwise a subfield without decimals and with a
            // non-implied length is character of that size, and an unspecified length gives
            // CharacterType(0).
            var type: Type? = null
            if (keywords.any { it is LikeKeyword || it is LikeRecordKeyword }) {
                val likeKeyword = keywords.first { it is LikeKeyword || it is LikeRecordKeyword }
                type =
                    ReferenceType(
                        if (likeKeyword is LikeKeyword) {
                            likeKeyword.name
                        } else {
                            val ref = likeKeyword as LikeRecordKeyword
                            if (ref.extractTypes != null) {
                                ListExpr(listOf(ref.intRecName, ref.extractTypes!!))
                            } else {
                                ListExpr(listOf(ref.intRecName))
                            }
                        },
                    ).apply {
                        this.position = likeKeyword.position
                    }
            } else if (dataLine.decimalPositions == null && length !is ImpliedLength) {
                type =
                    CharacterType(getSizeFromLength(length)).apply {
                        this.position =
                            Position(
                                Point(dataLine.lineNumber, 33),
                                Point(dataLine.lineNumber, 39),
                            )
                    }
            } else if (length == ImpliedLength) {
                type =
                    CharacterType().apply {
                        this.position =
                            Position(
                                Point(dataLine.lineNumber, 30),
                                Point(dataLine.lineNumber, 30),
                            )
                    }
            } else {
                type =
                    ZonedDecimalType(
                        getSizeFromLength(length),
                        dataLine.decimalPositions!!.trimStart().toInt(),
                    ).apply {
                        this.position = Position(Point(dataLine.lineNumber, 33), Point(dataLine.lineNumber, 42))
                    }
            }
            // The type code is decoded and stored on the subfield, but unlike in
            // processStandaloneField it does not shape the resolved type.
            val specifiedInternalDataType =
                if (dataLine.internalDataTypeChar == null) {
                    null
                } else {
                    InternalDataType
                        .fromCode(dataLine.internalDataTypeChar!!)
                }
            return Subfield(length, keywords, dataLine.name, type, specifiedInternalDataType)
                .apply { position = dataLine.position }
        }
    }
}
