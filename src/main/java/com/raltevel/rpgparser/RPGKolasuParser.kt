package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.model.START_POINT
import com.raltevel.kolasu.model.Processing
import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.model.withPosition
import com.raltevel.kolasu.parsing.ASTParser
import com.raltevel.kolasu.parsing.ParsingResult
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.lines.LogicalDefinitionLine
import com.raltevel.rpgparser.lines.LogicalProcedureLine
import com.raltevel.rpgparser.lines.PhysicalLine
import com.raltevel.rpgparser.lines.PhysicalLineOrSpecialStatement
import com.raltevel.rpgparser.lines.PhysicalLinesManager
import com.raltevel.rpgparser.lines.SpecificationType
import com.raltevel.rpgparser.model.CommentLine
import com.raltevel.rpgparser.model.CompilationUnit
import com.raltevel.rpgparser.model.CtdataSection
import com.raltevel.rpgparser.model.DataSection
import com.raltevel.rpgparser.model.Indicator
import com.raltevel.rpgparser.model.InlineComment
import com.raltevel.rpgparser.model.KeyCollector
import com.raltevel.rpgparser.model.Keyword
import com.raltevel.rpgparser.model.Keywords
import com.raltevel.rpgparser.model.ParamsCollector
import com.raltevel.rpgparser.model.Procedure
import com.raltevel.rpgparser.model.ProcedureInterface
import com.raltevel.rpgparser.model.RPGComment
import com.raltevel.rpgparser.model.RPGPlaceholderMultiStmt
import com.raltevel.rpgparser.model.Section
import com.raltevel.rpgparser.model.SequenceComment
import com.raltevel.rpgparser.model.Statement
import com.raltevel.rpgparser.model.StatementContainer
import com.raltevel.rpgparser.model.Subroutine
import com.raltevel.rpgparser.parsing.CodeLine
import com.raltevel.rpgparser.parsing.ControlSpecificationLine
import com.raltevel.rpgparser.parsing.ControlSpecificationProcessor
import com.raltevel.rpgparser.parsing.DataDescriptionLine
import com.raltevel.rpgparser.parsing.DefinitionSpecificationProcessor
import com.raltevel.rpgparser.parsing.DefinitionSpecificationScope
import com.raltevel.rpgparser.parsing.DisplayFileLine
import com.raltevel.rpgparser.parsing.EndDoRecognizer
import com.raltevel.rpgparser.parsing.EndForRecognizer
import com.raltevel.rpgparser.parsing.EndRecognizer
import com.raltevel.rpgparser.parsing.ExternallyDescribedFieldDescriptionEntriesLine
import com.raltevel.rpgparser.parsing.ExternallyDescribedRecordIdentificationEntriesLine
import com.raltevel.rpgparser.parsing.FieldDescriptionAndControlEntriesLine
import com.raltevel.rpgparser.parsing.FieldFileLine
import com.raltevel.rpgparser.parsing.FileDescriptionLine
import com.raltevel.rpgparser.parsing.FileEntryLine
import com.raltevel.rpgparser.parsing.InSubroutineScope
import com.raltevel.rpgparser.parsing.InputDescriptionLine
import com.raltevel.rpgparser.parsing.IssuesCollector
import com.raltevel.rpgparser.parsing.Line
import com.raltevel.rpgparser.parsing.LogicalRelationsipEntriesLineOutput
import com.raltevel.rpgparser.parsing.MainScope
import com.raltevel.rpgparser.parsing.OperationRecognizer
import com.raltevel.rpgparser.parsing.OutputDescriptionLine
import com.raltevel.rpgparser.parsing.ProgramDescribedFieldDescriptionEntriesLine
import com.raltevel.rpgparser.parsing.ProgramDescribedLogicalRelationsipEntriesLine
import com.raltevel.rpgparser.parsing.ProgramDescribedRecordIdentificationEntriesLine
import com.raltevel.rpgparser.parsing.RecordFormatLine
import com.raltevel.rpgparser.parsing.RecordIdentificationAndControlEntriesLine
import com.raltevel.rpgparser.parsing.StatementRecognition
import com.raltevel.rpgparser.parsing.operationRecognizers
import com.raltevel.rpgparser.subparsers.ControlSpecificationsList
import com.raltevel.rpgparser.subparsers.DataKeywordsParser
import com.raltevel.rpgparser.subparsers.FreeFileParser
import com.raltevel.rpgparser.subparsers.Preprocessor
import com.raltevel.rpgparser.subparsers.TranslatableParser

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.LinkedList
import java.util.Locale
import java.util.Stack

import org.apache.commons.io.input.BOMInputStream

class RPGKolasuParser @JvmOverloads constructor(val fileType: RPGFileType = RPGFileType.RPGLE) :
    ASTParser<CompilationUnit> {
    companion object {
        var debugMode = false

        var parsePlaceholders = false

        /** Whether to parse comments or not. */
        var parseComments = false

        /**
         * Exceptions are swallowed into issues; they are printed only in debugMode.
         */
        fun considerException(t: Throwable) {
            if (debugMode) {
                t.printStackTrace()
            }
        }

        @JvmStatic
        fun parserFromExtension(file: File): RPGKolasuParser {
            // The file type is chosen from the extension alone, case-insensitively, and any other
            // extension throws.
            return when (file.extension.lowercase()) {
                "sqlrpgle" -> RPGKolasuParser(RPGFileType.SQLRPGLE)
                "dds" -> RPGKolasuParser(RPGFileType.DDS)
                "rpgle" -> RPGKolasuParser(RPGFileType.RPGLE)
                else -> throw IllegalArgumentException("No RPG file type recognized from file ${file.path}")
            }
        }
    }

    private fun parseFreeFile(
        file: File,
        charset: Charset = Charsets.UTF_8,
        considerPosition: Boolean = true
    ): ParsingResult<CompilationUnit> {
        return parseFreeFile(file.readText(charset), considerPosition)
    }

    private fun parseFreeFile(
        code: String,
        considerPosition: Boolean = true
    ): ParsingResult<CompilationUnit> {
        // Passing true to the Preprocessor selects free-form mode; the fixed-format path passes
        // false.
        val originalLinesManager = PhysicalLinesManager(code.lineSequence())
        val simpleIssuesCollector = SimpleIssuesCollector()
        val preprocessedLines = Preprocessor(true).preprocess(
            originalLinesManager,
            simpleIssuesCollector
        )
        val preprocessedCode = preprocessedLines.toPreprocessedCode()
        val freeFileParser = FreeFileParser()
        val partial = freeFileParser.parse(preprocessedCode)
        // The free-form parser must produce a root; the `!!` throws when it yields none, so the
        // null check below never skips.
        val root = partial.root!!
        val sc = FreeFileStatementContainer(root)
        sc.statementsContainers.push(partial.root!!)
        if (partial.root != null) {
            detectTypesBasedOnKeywords(root)
            // The statements are copied and cleared, then re-added through fixPartialStatements,
            // so partial statements can be regrouped into their containers.
            val body = root.mainStatements.toList()
            root.mainStatements.clear()
            body.forEach {
                fixPartialStatements(it, sc)
            }
            Processing.assignParents(root)
        }
        // Issues from preprocessing and parsing are merged and ordered by position.
        val issues = (partial.issues + simpleIssuesCollector.issues).sortedBy { it.position }
        if (considerPosition) {
            // The root span ends on the last line at its length, so for "a\nbc" the end point is
            // line 2, column 2.
            root.position = Position(START_POINT, Point(code.lines().size, code.lines().last().length))
        }
        return ParsingResult(issues, partial.root, code, partial.incompleteNode)
    }

    fun parse(file: File): ParsingResult<CompilationUnit> = parse(file, Charsets.UTF_8, true)

    override fun parse(
        file: File,
        charset: Charset,
        considerPosition: Boolean,
        measureLexingTime: Boolean
    ): com.raltevel.kolasu.parsing.ParsingResult<CompilationUnit> {
        val root = CompilationUnit()

        val simpleIssuesCollector = SimpleIssuesCollector()

        // Lets first read the lines and look if this is a free file
        val originalLines = BufferedReader(
            InputStreamReader(BOMInputStream(FileInputStream(file)), charset)
        ).readLines()
        if (originalLines.isNotEmpty()) {
            // "**FREE" on the first line switches to fully free-form parsing. This branch re-reads
            // the file as UTF-8 and ignores the given charset and considerPosition.
            if (originalLines[0].uppercase(Locale.getDefault()).contains("**FREE")) {
                return parseFreeFile(file)
            }
        }
        val originalLinesManager = PhysicalLinesManager(originalLines.asSequence())
        val preprocessedLines = Preprocessor(false).preprocess(
            originalLinesManager,
            simpleIssuesCollector
        )
        val parsingState = ParsingState(root, preprocessedLines, fileType)
        parsingState.addIssues(simpleIssuesCollector.issues)

        parsingState.processPhysicalLines()

        if (considerPosition) {
            // On an empty file, last() throws NoSuchElementException.
            root.position = Position(START_POINT, Point(originalLines.size, originalLines.last().length))
        }

        // Sorting is skipped when there is at most one issue; the String overload leaves issues in
        // insertion order.
        if (parsingState.issues.size > 1) {
            parsingState.issues.sortBy { it.position }
        }

        Processing.assignParents(root)
        return ParsingResult(parsingState.issues, root)
    }

    fun parse(inputStream: InputStream) = parse(
        BOMInputStream(inputStream),
        charset = Charsets.UTF_8,
        considerPosition = true,
        measureLexingTime = false,
        source = null
    )

    override fun parse(
        code: String,
        considerPosition: Boolean,
        measureLexingTime: Boolean,
        source: Source?
    ): com.raltevel.kolasu.parsing.ParsingResult<CompilationUnit> {
        val root = CompilationUnit()

        val simpleIssuesCollector = SimpleIssuesCollector()

        // Lets first read the lines and look if this is a free file
        val originalLines = code.lines()
        if (originalLines.isNotEmpty()) {
            if (originalLines[0].uppercase().contains("**FREE")) {
                return parseFreeFile(code, considerPosition)
            }
        }
        val originalLinesManager = PhysicalLinesManager(originalLines.asSequence())
        val preprocessedLines = Preprocessor(false).preprocess(
            originalLinesManager,
            simpleIssuesCollector
        )
        val parsingState = ParsingState(root, preprocessedLines, fileType)
        parsingState.considerPosition = considerPosition
        parsingState.addIssues(simpleIssuesCollector.issues)

        parsingState.processPhysicalLines()

        if (considerPosition) {
            root.position = Position(START_POINT, Point(originalLines.size, originalLines.last().length))
        }

        Processing.assignParents(root)
        return ParsingResult(parsingState.issues, root, code)
    }

    data class ParsingState(
        override var root: CompilationUnit,
        val linesManager: PhysicalLinesManager,
        val fileType: RPGFileType
    ) : StackStatementContainer {
        override var currentProcedure: Procedure? = null
        var currentComment: RPGComment? = null

        override val issues: LinkedList<Issue> = LinkedList<Issue>()
        var considerPosition = true

        var currentCtDataSection: CtdataSection? = null
        override var statementsContainers = Stack<StatementContainer>()

        init {
            statementsContainers.push(root)
        }

        var paramsCollector: ParamsCollector? = null
        var keysCollector: KeyCollector? = null

        fun addLineSyntacticError(message: String, line: Line) {
            addIssue(IssueType.SYNTACTIC, message, IssueSeverity.ERROR, line.position)
        }

        fun addIssue(
            type: IssueType,
            message: String,
            severity: IssueSeverity = IssueSeverity.ERROR,
            position: Position? = null
        ) {
            issues.add(Issue(type, message, severity, position))
        }

        fun addStatement(statement: Statement) {
            if (statementsContainers.isEmpty()) {
                throw IllegalStateException("No containers, so we cannot add statement $statement")
            }
            statementsContainers.peek().addStatement(statement)
        }

        fun enterCtDataSection(name: String? = null) {
            val ctdataSection = CtdataSection(name)
            currentCtDataSection = ctdataSection
            root.ctdataSections.add(ctdataSection)
        }

        fun addIssues(issues: List<Issue>) {
            this.issues.addAll(issues)
        }

        fun peekLine(offset: Int = 0): PhysicalLineOrSpecialStatement? {
            return linesManager.peekLine(offset)
        }

        /**
         * Every consumed line passes through here, so when parseComments is set, comments and
         * sequence numbers are captured even for lines that the specification readers swallow.
         */
        fun popLine(): PhysicalLineOrSpecialStatement? {
            val line = linesManager.popLine()
            if (parseComments) {
                if (line?.physicalLine?.isComment ?: false) {
                    root.addCommentsAndSequenceNumbers(
                        CommentLine.fromPhysicalLine(line!!.physicalLine!!)
                    )
                }
                addCommentsAndSequenceNumbersForLine(line?.physicalLine)
            }
            return line
        }

        /**
         * The loop stops at the first null from popLine, meaning the input is exhausted. A failure
         * on one line is recorded as an issue and parsing continues with the next line.
         */
        fun processPhysicalLines() {
            do {
                val line = popLine()?.let { line ->
                    try {
                        line.physicalLine?.let {
                            processPhysicalLine(it)
                        } ?: run {
                            // A preprocessed entry without a physical line is treated as an EXEC
                            // SQL statement.
                            addStatement(line.execSqlStatement!!)
                        }
                    } catch (t: Throwable) {
                        considerException(t)
                        addIssue(
                            IssueType.SYNTACTIC,
                            "Issue processing line ${line}: " + t.message,
                            IssueSeverity.ERROR,
                            line.position
                        )
                    }
                }
            } while (line != null)
        }

        private fun readLogicalProcedureLine(
            physicalLine: PhysicalLine,
            continuedNameLines: List<PhysicalLine> = emptyList()
        ): LogicalProcedureLine {
            require(physicalLine.formTypeChar?.uppercaseChar() == SpecificationType.Procedure.code)
            // When the name continues onto later lines, the continuation lines come first and the
            // line that carries the actual name follows. The continuation lines are accumulated in
            // reading order before recursing on that line.
            if (physicalLine.isContinuedNameLine) {
                val lineWithName = popLine()!!.physicalLine!!
                return readLogicalProcedureLine(lineWithName, continuedNameLines + listOf(physicalLine))
            }
            val keywordsContinuationLines = LinkedList<PhysicalLine>()
            do {
                val nextLine = peekLine(0)?.physicalLine?.isKeywordsContinuationLine ?: false
                if (nextLine) {
                    val physicalLine = popLine()!!.physicalLine!!
                    keywordsContinuationLines.add(physicalLine)
                }
            } while (nextLine)
            return LogicalProcedureLine(physicalLine, continuedNameLines, keywordsContinuationLines)
        }

        private fun readLogicalFileDescriptionLine(
            mainLine: PhysicalLine
        ): FileDescriptionLine {
            require(mainLine.formTypeChar?.uppercaseChar() == SpecificationType.FileDescription.code)
            val keywordsContinuationLines = LinkedList<FileDescriptionLine>()
            do {
                val nextLine = peekLine(0)?.let { line ->
                    FileDescriptionLine(
                        line.physicalLine!!.code,
                        line.lineNumber,
                        emptyList()
                    )
                }
                // Continuation lines are recognized only in the text of the next line; the peeked
                // line is popped only when it qualifies.
                val continuationLine = nextLine?.isPotentiallyContinuationLine ?: false
                if (continuationLine) {
                    popLine()
                    keywordsContinuationLines.add(nextLine!!)
                }
            } while (continuationLine)
            return FileDescriptionLine(
                mainLine.code,
                mainLine.lineNumber,
                keywordsContinuationLines
            )
        }

        private fun readLogicalInputDescriptionLine(
            mainLine: PhysicalLine
        ): InputDescriptionLine {
            require(mainLine.formTypeChar?.uppercaseChar() == SpecificationType.Input.code)
            // The names of these flags state the opposite of their tests: each one is true when
            // the columns are blank. So hasName is true when columns 7-16 are empty.
            val hasSequenceOrNumberOrOption = mainLine.columns(17, 20).isNullOrBlank()
            val hasNoRecordIdentifyingIndicatorsAndRequiredBlanks = mainLine.columns(23, 80).isNullOrBlank()
            val hasName = mainLine.columns(7, 16).isNullOrBlank()
            val hasRequiredBlanksForRecordIdentificationEntries = mainLine.columns(47, 80).isNullOrBlank()
            // Externally described records have columns 17-20 and 23-80 blank and a record name in
            // columns 7-16.
            if (hasSequenceOrNumberOrOption && hasNoRecordIdentifyingIndicatorsAndRequiredBlanks && !hasName) {
                // we deal with Externally Described Record Identification Entries
                val fieldLines = LinkedList<com.raltevel.rpgparser.parsing.Line>()
                var fieldLine: Boolean
                var commentLine: Boolean
                do {
                    fieldLine = peekLine(0)?.physicalLine?.isExternallyDescribedFieldDescriptionLine ?: false
                    commentLine = peekLine(0)?.physicalLine?.isComment ?: false
                    // Comment lines inside the record are consumed but not kept.
                    if (fieldLine || commentLine) {
                        val physicalLine = popLine()!!.physicalLine!!
                        if (fieldLine) {
                            fieldLines.add(
                                ExternallyDescribedFieldDescriptionEntriesLine(physicalLine.code, physicalLine.lineNumber)
                            )
                        }
                    }
                } while (fieldLine || commentLine)
                return ExternallyDescribedRecordIdentificationEntriesLine(
                    mainLine.code,
                    mainLine.lineNumber,
                    fieldLines
                )
            } else if (hasRequiredBlanksForRecordIdentificationEntries) {
                // we deal with Program Described Record Identification Entries
                val fieldLines = LinkedList<com.raltevel.rpgparser.parsing.Line>()
                val logicalRelationshipLines = LinkedList<com.raltevel.rpgparser.parsing.Line>()
                var logicalLine: Boolean
                var fieldLine: Boolean
                var commentLine: Boolean
                do {
                    logicalLine = peekLine(0)?.physicalLine?.isLogicalRelationshipLine ?: false
                    fieldLine = peekLine(0)?.physicalLine?.isProgramDescribedFieldDescriptionLine ?: false
                    commentLine = peekLine(0)?.physicalLine?.isComment ?: false
                    if (logicalLine || fieldLine || commentLine) {
                        val physicalLine = popLine()!!.physicalLine!!
                        if (logicalLine) {
                            logicalRelationshipLines.add(
                                ProgramDescribedLogicalRelationsipEntriesLine(physicalLine.code, physicalLine.lineNumber)
                            )
                        }
                        if (fieldLine) {
                            fieldLines.add(
                                ProgramDescribedFieldDescriptionEntriesLine(physicalLine.code, physicalLine.lineNumber)
                            )
                        }
                    }
                } while (logicalLine || fieldLine || commentLine)
                return ProgramDescribedRecordIdentificationEntriesLine(
                    mainLine.code,
                    mainLine.lineNumber,
                    logicalRelationshipLines,
                    fieldLines
                )
            } else {
                // A line that matches neither layout aborts this line. processPhysicalLines turns
                // the exception into an issue.
                throw RuntimeException("Failure recognizing Input Specification format L${mainLine.lineNumber}")
            }
        }

        private fun readLogicalOutputDescriptionLine(
            mainLine: PhysicalLine
        ): OutputDescriptionLine {
            require(mainLine.formTypeChar?.uppercaseChar() == SpecificationType.Output.code)
            // Program-described output records require columns 52-80 to be blank.
            val hasRequiredBlanksForOutputDescriptionLines = mainLine.columns(52, 80).isNullOrBlank()
            if (hasRequiredBlanksForOutputDescriptionLines) {
                // we deal with Program Described Record Identification Entries
                val fieldLines = LinkedList<com.raltevel.rpgparser.parsing.Line>()
                val logicalRelationshipLines = LinkedList<com.raltevel.rpgparser.parsing.Line>()
                var logicalLine: Boolean
                var fieldLine: Boolean
                var commentLine: Boolean
                do {
                    logicalLine = peekLine(0)?.physicalLine?.isLogicalRelationshipLineProgramDescribedOutput ?: false
                    fieldLine = peekLine(0)?.physicalLine?.isProgramDescribedFieldDescriptionAndControlLine ?: false
                    // Blank lines also count as separators here and are skipped, unlike in the
                    // input reader.
                    commentLine = peekLine(0)?.physicalLine?.let {
                        it.isComment || it.hasOnlySpecificationOrBlank()
                    } ?: false
                    if (logicalLine || fieldLine || commentLine) {
                        val physicalLine = popLine()!!.physicalLine!!
                        if (logicalLine) {
                            val continuationLines = LinkedList<LogicalRelationsipEntriesLineOutput>()
                            var continuationLine: Boolean
                            do {
                                continuationLine = false
                                // Only O lines are considered as continuations. Any other form
                                // type ends the logical relationship or field entry.
                                val lineType = peekLine(0)?.physicalLine?.formTypeChar?.uppercaseChar() ==
                                        SpecificationType.Output.code
                                if (lineType) {
                                    peekLine(0)?.let { line ->
                                        LogicalRelationsipEntriesLineOutput(
                                            line.physicalLine!!.code,
                                            line.lineNumber,
                                            emptyList()
                                        )
                                    }.let { nextLine ->
                                        continuationLine = nextLine?.isPotentiallyContinuationLine ?: false
                                        if (continuationLine) {
                                            popLine()
                                            continuationLines.add(nextLine!!)
                                        }
                                    }
                                }
                            } while (continuationLine)
                            logicalRelationshipLines.add(
                                LogicalRelationsipEntriesLineOutput(
                                    physicalLine.code,
                                    physicalLine.lineNumber,
                                    continuationLines
                                )
                            )
                        }
                        if (fieldLine) {
                            val continuationLines = LinkedList<FieldDescriptionAndControlEntriesLine>()
                            var continuationLine: Boolean
                            do {
                                continuationLine = false
                                val lineType = peekLine(0)?.physicalLine?.formTypeChar?.uppercaseChar() ==
                                        SpecificationType.Output.code
                                if (lineType) {
                                    peekLine(0)?.let { line ->
                                        FieldDescriptionAndControlEntriesLine(
                                            line.physicalLine!!.code,
                                            line.lineNumber,
                                            emptyList()
                                        )
                                    }.let { nextLine ->
                                        continuationLine = nextLine?.isPotentiallyContinuationLine ?: false
                                        if (continuationLine) {
                                            popLine()
                                            continuationLines.add(nextLine!!)
                                        }
                                    }
                                }
                            } while (continuationLine)
                            fieldLines.add(
                                FieldDescriptionAndControlEntriesLine(
                                    physicalLine.code,
                                    physicalLine.lineNumber,
                                    continuationLines
                                )
                            )
                        }
                    }
                } while (logicalLine || fieldLine || commentLine)
                return RecordIdentificationAndControlEntriesLine(
                    mainLine.code,
                    mainLine.lineNumber,
                    logicalRelationshipLines,
                    fieldLines
                )
            } else {
                throw RuntimeException("Failure recognizing Output Specification format")
            }
        }

        private fun readLogicalDataLine(
            physicalLine: PhysicalLine,
            continuedNameLines: List<PhysicalLine> = emptyList()
        ): LogicalDefinitionLine {
            require(physicalLine.formTypeChar?.uppercaseChar() == SpecificationType.Definition.code)
            if (physicalLine.isContinuedNameLine) {
                val lineWithName = popLine()!!.physicalLine!!
                return readLogicalDataLine(lineWithName, continuedNameLines + listOf(physicalLine))
            }
            val keywordsContinuationLines = LinkedList<PhysicalLine>()
            do {
                // Avoid comments between definitions
                var nextLine = peekLine(0)
                while (nextLine!= null && nextLine.physicalLine!=null && nextLine.physicalLine!!.isComment) {
                    popLine()
                    nextLine = peekLine(0)
                }
                val keyContLine = nextLine?.physicalLine?.isKeywordsContinuationLine ?: false
                if (keyContLine) {
                    val physicalLine = popLine()!!.physicalLine!!
                    keywordsContinuationLines.add(physicalLine)
                }
            } while (keyContLine)
            return LogicalDefinitionLine(physicalLine, continuedNameLines, keywordsContinuationLines)
        }

        /**
         * Collects the DDS keyword continuation lines that follow an entry, consuming interleaved
         * comment and blank lines without keeping them.
         */
        private fun checkContinuationLines() : LinkedList<PhysicalLine> {
            val keywordsContinuationLines = LinkedList<PhysicalLine>()
            do {
                val commentLine = peekLine(0)?.physicalLine?.isComment ?: false
                val blankLine = peekLine(0)?.physicalLine?.hasOnlySpecificationOrBlank() ?: false
                val keyContLine = peekLine(0)?.physicalLine?.isDDSContinuationLine ?: false
                if (keyContLine) {
                    val physicalLine = popLine()!!.physicalLine!!
                    keywordsContinuationLines.add(physicalLine)
                }
                if (commentLine || blankLine) {
                    popLine()!!.physicalLine!!
                }
            } while (keyContLine || commentLine || blankLine)
            return keywordsContinuationLines
        }

        private fun readLogicalDataDescriptionSpecificationLine(
            physicalLine: PhysicalLine
        ): DataDescriptionLine {
            // DDS lines may have no form type character at all, because DDS files are also routed
            // here when column 6 is empty.
            require(physicalLine.formTypeChar?.uppercaseChar() == null ||
                    physicalLine.formTypeChar?.uppercaseChar() == SpecificationType.DataDescription.code)
            // Logical and physical file record entries have columns 8-16 and 18 blank. A display
            // file entry fails this check and gets conditioning continuation lines instead.
            val hasRequiredBlanksForLogicalOrPhysicalFile =
                (physicalLine.columns(8, 16).isNullOrBlank() && (physicalLine.column(18)?.toString().isNullOrBlank()))
            val isRecordFormat = physicalLine.column(17)?.uppercaseChar() == 'R'
            val isFileEntry = (physicalLine.columns(18, 44).isNullOrBlank() &&
                    physicalLine.columns(45, 80)?.length ?: 0 > 0)
            if (hasRequiredBlanksForLogicalOrPhysicalFile && isRecordFormat) {
                // Multi-line lines, so we look for an empty name field and record format indication
                val mainLine = physicalLine
                val fieldLines = LinkedList<com.raltevel.rpgparser.parsing.Line>()
                var continuationLine: Boolean
                val recordContinuationLines = LinkedList<PhysicalLine>()

                do {
                    // Every line until the next new DDS statement belongs to the record format
                    // line; comments among them are consumed but not stored.
                    continuationLine = peekLine(0)?.physicalLine?.let { !it.isNewDDSStatement } ?: false
                    if (continuationLine) {
                        peekLine(0)?.physicalLine?.let {
                            popLine()
                            if (!it.isComment) {
                                recordContinuationLines.add(it)
                            }
                        }
                    }
                } while (continuationLine)
                var contentLineDisplay: Boolean
                var contentLinePhysicalOrLogical: Boolean
                var commentLine: Boolean
                var blankLine: Boolean
                do {
                    contentLineDisplay = peekLine(0)?.physicalLine?.isDisplayContentButNotRecordFormat ?: false
                    contentLinePhysicalOrLogical = peekLine(0)?.physicalLine?.isPhysicalOrLogicalContentButNotRecordFormat ?: false
                    commentLine = peekLine(0)?.physicalLine?.isComment ?: false
                    blankLine = peekLine(0)?.physicalLine?.hasOnlySpecificationOrBlank() ?: false
                    // Comments and blanks are popped before the content checks. The flags were
                    // computed on the line that was just removed, so a content line immediately
                    // after a comment is picked up on the next iteration.
                    if (commentLine || blankLine){
                        popLine()
                    }
                    if (contentLinePhysicalOrLogical) {
                        val physicalLine = popLine()!!.physicalLine!!
                        val keywordsContinuationLines = checkContinuationLines()
                        fieldLines.add(
                            FieldFileLine(
                                physicalLine.code,
                                physicalLine.lineNumber,
                                keywordsContinuationLines
                            )
                        )
                    } else if (contentLineDisplay) {
                        val conditioningContinuationLines = LinkedList<PhysicalLine>()
                        var commentLine: Boolean
                        var blankLine: Boolean
                        do {
                            commentLine = peekLine(0)?.physicalLine?.isComment ?: false
                            blankLine = peekLine(0)?.physicalLine?.hasOnlySpecificationOrBlank() ?: false
                            val contLine = peekLine(0)?.physicalLine?.isConditioningContinuationLine ?: false
                            if (contLine) {
                                val physicalLine = popLine()!!.physicalLine!!
                                conditioningContinuationLines.add(physicalLine)
                            }
                            if (commentLine || blankLine){
                                popLine()!!.physicalLine!!
                            }
                        } while (contLine || commentLine || blankLine)
                        // The field line itself comes after its conditioning continuation lines.
                        val physicalLine = popLine()!!.physicalLine!!
                        val keywordsContinuationLines = checkContinuationLines()
                        fieldLines.add(
                            DisplayFileLine(
                                physicalLine.code,
                                physicalLine.lineNumber,
                                keywordsContinuationLines,
                                conditioningContinuationLines
                            )
                        )
                    }
                } while (contentLinePhysicalOrLogical || contentLineDisplay || commentLine || blankLine)

                return RecordFormatLine(
                    mainLine.code,
                    mainLine.lineNumber,
                    fieldLines,
                    recordContinuationLines
                )
            } else if (isFileEntry) {
                val keywordsContinuationLines = LinkedList<PhysicalLine>()
                val conditioningContinuationLines = LinkedList<PhysicalLine>()
                var continuationLine: Boolean
                if (!hasRequiredBlanksForLogicalOrPhysicalFile) {
                    do {
                        continuationLine = peekLine(0)?.physicalLine?.isConditioningContinuationLine ?: false
                        if (continuationLine) {
                            val physicalLine = popLine()!!.physicalLine!!
                            conditioningContinuationLines.add(physicalLine)
                        }
                    } while (continuationLine)
                }
                // Keyword continuations are gathered only when the name columns 7-16 are blank.
                if (physicalLine.columns(7, 16).isNullOrBlank()) {
                    do {
                        continuationLine = peekLine(0)?.physicalLine?.isDDSContinuationLine ?: false
                        if (continuationLine) {
                            val physicalLine = popLine()!!.physicalLine!!
                            keywordsContinuationLines.add(physicalLine)
                        }
                    } while (continuationLine)
                }
                return if (hasRequiredBlanksForLogicalOrPhysicalFile) {
                    FileEntryLine(
                        physicalLine.code,
                        physicalLine.lineNumber,
                        keywordsContinuationLines
                    )
                } else {
                    DisplayFileLine(
                        physicalLine.code,
                        physicalLine.lineNumber,
                        keywordsContinuationLines,
                        conditioningContinuationLines
                    )
                }
            } else {
                throw RuntimeException("Failure recognizing Data Description Specification format")
            }
        }

        private fun processPhysicalDataLine(physicalLine: PhysicalLine) {
            val logicalDefinitionLine = readLogicalDataLine(physicalLine)
            processLogicalDefinitionLine(logicalDefinitionLine)
        }

        private fun processPhysicalProcedureLine(physicalLine: PhysicalLine) {
            val logicalProcedureLine = readLogicalProcedureLine(physicalLine)
            processLogicalProcedureLine(logicalProcedureLine, issues)
        }

        private fun processFileSpecificationLine(physicalLine: PhysicalLine) {
            val logicalFileSpecificationLine = readLogicalFileDescriptionLine(physicalLine)
            processLogicalFileSpecificationLine(logicalFileSpecificationLine, issues)
        }

        private fun processInputSpecificationLine(physicalLine: PhysicalLine) {
            val logicalInputSpecificationLine = readLogicalInputDescriptionLine(physicalLine)
            processLogicalInputSpecificationLine(logicalInputSpecificationLine, issues)
        }

        private fun processOutputSpecificationLine(physicalLine: PhysicalLine) {
            val logicalOutputSpecificationLine = readLogicalOutputDescriptionLine(physicalLine)
            processLogicalOutputSpecificationLine(logicalOutputSpecificationLine, issues)
        }

        private fun processDataDescriptionSpecificationLine(physicalLine: PhysicalLine) {
            val logicalDataDescriptionSpecificationLine = readLogicalDataDescriptionSpecificationLine(physicalLine)
            processLogicalDataDescriptionSpecificationLine(logicalDataDescriptionSpecificationLine, issues)
        }

        private fun processPhysicalCodeLine(physicalLine: PhysicalLine) {
            val continuationLines = getContinuationLines()
            try {
                val statement = this.processCodeLine(physicalLine.lineNumber, physicalLine.code, continuationLines)
                if (statement != null) {
                    addStatement(statement)
                }
            } catch (t: Throwable) {
                considerException(t)
                issues.add(
                    Issue(
                        IssueType.SYNTACTIC,
                        "Issue processing code line $physicalLine",
                        IssueSeverity.ERROR,
                        physicalLine.position
                    )
                )
            }
        }

        private fun processLogicalDefinitionLine(logicalDefinitionLine: LogicalDefinitionLine) {

            val definition = DefinitionSpecificationProcessor(issuesCollector()).processDataLine(
                logicalDefinitionLine,
                source(),
                currentDataSpecificationScope(),
                this
            )
            if (definition != null) {
                // Definitions go to the enclosing procedure when inside one, otherwise to the
                // compilation unit. Procedure interfaces are kept apart from data definitions.
                if (currentProcedure != null) {
                    if (definition !is ProcedureInterface) {
                        currentProcedure!!.dataDefinitions.add(definition)
                    } else {
                        currentProcedure!!.interfaces.add(definition)
                    }
                } else {
                    if (definition !is ProcedureInterface) {
                        root.dataDefinitions.add(definition)
                    } else {
                        root.procedureInterfaces.add(definition)
                    }
                }
            }
        }

        private fun processKeywords(dataLine: LogicalProcedureLine): List<Keyword> {
            var keywords : List<Keyword> = emptyList()
            if (dataLine.keywords != null) {
                try {
                    val parser: TranslatableParser = DataKeywordsParser()
                    val result = parser.parseWithTranslation(
                        dataLine.keywords!!,
                        dataLine.lineNumber - 1, dataLine.keywordsStartColumn
                    )
                    val root = result.root as Keywords?
                    keywords =
                         root?.keywords ?: emptyList()
                    this.addIssues(result.issues)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Issue processing L${dataLine.lineNumber}: ${dataLine.code}",
                        e
                    )
                }
            }
            return keywords
        }

        private fun processLogicalProcedureLine(
            line: LogicalProcedureLine,
            issues: MutableList<Issue>
        ) {
            // A begin while already inside a procedure is reported and closes the open procedure,
            // so the new one still opens.
            if (line.begin) {
                if (inProcedure) {
                    issues.add(
                        Issue(
                            IssueType.SEMANTIC,
                            "Unexpected procedure start encountered, as we were already in a procedure",
                            IssueSeverity.ERROR,
                            line.position
                        )
                    )
                    this.exitProcedure()
                }

                val procedure = Procedure(
                    line.name!!,
                    processKeywords(line).toMutableList(),
                    mutableListOf()
                )
                procedure.position = line.position
                this.enterProcedure(procedure)
            } else if (line.end) {
                if (inProcedure) {
                    val procedure = exitProcedure()
                    // The procedure position stretches from its begin line to the end of its end
                    // line.
                    procedure.position = Position(procedure.position!!.start, line.position.end)
                } else {
                    issues.add(
                        Issue(
                            IssueType.SEMANTIC,
                            "Unexpected procedure end encountered",
                            IssueSeverity.ERROR,
                            line.position
                        )
                    )
                }
            } else {
                // A procedure line must be either a begin or an end.
                throw NotImplementedError()
            }
        }

        private fun processLogicalFileSpecificationLine(
            line: FileDescriptionLine,
            issues: MutableList<Issue>
        ) {
            try {
                root.fileDescriptions.add(line.toAst(issues = issues))
            } catch (e: Exception) {
                if (debugMode) {
                    e.printStackTrace()
                }
                issues.add(
                    Issue.syntactic(
                        "Unable to process file specification: " + e.message,
                        IssueSeverity.ERROR,
                        line.position
                    )
                )
            }
        }

        private fun processLogicalInputSpecificationLine(
            line: InputDescriptionLine,
            issues: MutableList<Issue>
        ) {
            try {
                root.inputSpecifications.add(line.toAst(issues = issues))
            } catch (e: Exception) {
                if (debugMode) {
                    e.printStackTrace()
                }
                issues.add(
                    Issue.syntactic(
                        "Unable to process input specification: " + e.message,
                        IssueSeverity.ERROR,
                        line.position
                    )
                )
            }
        }

        private fun processLogicalOutputSpecificationLine(
            line: OutputDescriptionLine,
            issues: MutableList<Issue>
        ) {
            try {
                root.outputSpecifications.add(line.toAst(issues = issues))
            } catch (e: Exception) {
                if (debugMode) {
                    e.printStackTrace()
                }
                issues.add(
                    Issue.syntactic(
                        "Unable to process output specification: " + e.message,
                        IssueSeverity.ERROR,
                        line.position
                    )
                )
            }
        }

        private fun processLogicalDataDescriptionSpecificationLine(
            line: DataDescriptionLine,
            issues: MutableList<Issue>
        ) {
            try {
                root.dataDescriptions.add(line.toAst(issues = issues))
            } catch (e: Exception) {
                if (debugMode) {
                    e.printStackTrace()
                }
                issues.add(
                    Issue.syntactic(
                        "Unable to process data description specification: " + e.message,
                        IssueSeverity.ERROR,
                        line.position
                    )
                )
            }
        }

        private fun processConsecutiveLinesWithFreeCode(physicalLine: PhysicalLine) {
            val lines =
                mutableListOf(physicalLine)
            // Gathers following lines with no form type that are not column-7 comments and do not
            // start a "**" data area, so they can be parsed as one free-form block.
            while (peekLine() != null &&
                peekLine()!!.physicalLine != null &&
                peekLine()!!.physicalLine!!.formTypeChar == null
                && (peekLine()!!.physicalLine!!.column(7) ?: ' ') !='*' &&
                peekLine()!!.physicalLine!!.columns(1, 2) != "**"
            ) {
                lines.add(popLine()!!.physicalLine!!)
            }

            val columns = lines.map { it.columns(7, -1) ?: "" }

            // Each later line is indented by six spaces so its column offsets match the source.
            // Together with the start line minus 1 and column 7, parser positions map onto the
            // file.
            val code = columns.joinToString("\n" + " ".repeat(6))
            if (code.isBlank()) {
                return
            }

            try {
                val freeFileParser = FreeFileParser()

                val result = freeFileParser.parseWithTranslation(
                    code,
                    physicalLine.lineNumber - 1,
                    7
                )
                this.addIssues(result.issues)
                val cu = result.root as CompilationUnit?

                if (cu != null) {
                    if (parseComments) {
                        root.comments.addAll(cu.comments)
                    }
                    detectTypesBasedOnKeywords(cu)
                    cu.mainStatements.forEach {
                        fixPartialStatements(it, this)
                    }
                    // Inside a procedure, only definitions, subroutines and interfaces are merged.
                    // Other content of the free-form block isn't carried over there.
                    if (currentProcedure != null) {
                        currentProcedure!!.dataDefinitions.addAll(cu.dataDefinitions)
                        currentProcedure!!.subroutines.addAll(cu.subroutines)
                        currentProcedure!!.interfaces.addAll(cu.procedureInterfaces)
                    } else {
                        root.controlStatements.addAll(cu.controlStatements)
                        root.dataDefinitions.addAll(cu.dataDefinitions)
                        root.fileDescriptions.addAll(cu.fileDescriptions)
                        // A free-form block embedded in fixed-format code must not declare control
                        // specifications or ctdata sections.
                        require(cu.controlSpecifications.isEmpty())
                        require(cu.ctdataSections.isEmpty())
                        root.procedureInterfaces.addAll(cu.procedureInterfaces)
                        root.procedures.addAll(cu.procedures)
                        root.subroutines.addAll(cu.subroutines)
                    }
                }
            } catch (t: Throwable) {
                // The cause is not attached; only the code and its line number reach the issue
                // message.
                throw RuntimeException(
                    "An issue occurred while processing '${code}' (Line ${physicalLine.lineNumber})"
                )
            }
        }

        @Suppress("NestedBlockDepth")
        private fun processDataArea(physicalLine: PhysicalLine) {
            require(physicalLine.isDataAreaStart)
            require(physicalLine.code.startsWith("**"))

            // The words after "**" name the section. "**CTDATA name" makes a named ctdata section,
            // and "**name" makes a data section; with no words the name is null.
            val sectionNameArgs = physicalLine.code.removePrefix("**").trim().split(" ").filter { it.isNotEmpty() }

            val section: Section
            if (sectionNameArgs.isNotEmpty() && sectionNameArgs[0].uppercase() == "CTDATA") {
                val ctDataName = if (sectionNameArgs.size >= 2) {
                    sectionNameArgs[1]
                } else {
                    null
                }
                section = CtdataSection(ctDataName)
                root.ctdataSections.add(section)
            } else {
                val dataAreaName = if (sectionNameArgs.isNotEmpty()) {
                    sectionNameArgs[0]
                } else {
                    null
                }
                section = DataSection(dataAreaName)
                root.dataSections.add(section)
            }
            section.position = physicalLine.position
            // Section content runs until the next line starting with "**" or the end of input. The
            // section position is extended one line at a time.
            while (peekLine() != null && peekLine()!!.physicalLine != null &&
                !peekLine()!!.physicalLine!!.code.startsWith("**")
            ) {
                val line = popLine()!!
                section.lines.add(line.physicalLine!!.code)
                section.position = Position(section.position!!.start, line.position!!.end)
            }
        }

        private fun addCommentsAndSequenceNumbersForLine(physicalLine: PhysicalLine?) {
            physicalLine?.sequence.takeIf { !it.isNullOrBlank() }?.let {
                // The sequence number occupies columns 1-5.
                root.sequenceNumbers.add(SequenceComment(it).withPosition(Position(Point(physicalLine!!.lineNumber, 1),
                    Point(physicalLine.lineNumber, 5)
                )))
            }
            physicalLine?.comments.takeIf { !it.isNullOrBlank() }?.let {
                // Inline comments begin at column 81, so a comment of length 10 spans columns
                // 81-90.
                root.comments.add(InlineComment(physicalLine!!.comments!!)
                    .withPosition(Position(Point(physicalLine.lineNumber, 81),
                        Point(physicalLine.lineNumber, 80 + physicalLine.comments!!.length)
                    )))
            }
        }

        private fun processPhysicalLine(physicalLine: PhysicalLine) {
            // The data-area check must come first, because a "**" line would otherwise be
            // classified by its form type character.
            if (physicalLine.isDataAreaStart) {
                processDataArea(physicalLine)
                return
            }

            if (physicalLine.isComment) {
                return
            }

            physicalLine.formTypeChar?.let { formTypeChar ->
                if (physicalLine.hasOnlySpecificationOrBlank()) {
                    return
                }
                val formType = SpecificationType.recognize(formTypeChar)
                when (formType) {
                    null -> issues.add(
                        Issue(
                            IssueType.SEMANTIC,
                            "Unable to classify physical line $physicalLine (form type char: ${physicalLine.formTypeChar}",
                            IssueSeverity.ERROR,
                            physicalLine.position
                        )
                    )

                    SpecificationType.Definition -> processPhysicalDataLine(physicalLine)
                    SpecificationType.Calculation -> processPhysicalCodeLine(physicalLine)
                    SpecificationType.Control -> {
                        // Lines ending with '+' are continued on the following line
                        val extraLines = LinkedList<PhysicalLine>()
                        var currLine: PhysicalLine? = physicalLine
                        // A trailing '+' continues a control specification onto the next line. The
                        // first line without one ends the chain, and that line is included as
                        // well.
                        while (currLine != null && currLine.code.trimEnd().endsWith("+")) {
                            currLine = popLine()?.physicalLine
                            if (currLine != null) {
                                extraLines.add(currLine)
                            }
                        }
                        val list = processControlSpecification(
                            physicalLine,
                            this,
                            extraLines
                        )
                        list?.let {
                            root.controlSpecifications.addAll(it.elements)
                        }
                    }

                    SpecificationType.Procedure -> processPhysicalProcedureLine(physicalLine)
                    SpecificationType.FileDescription -> processFileSpecificationLine(physicalLine)
                    SpecificationType.Input -> processInputSpecificationLine(physicalLine)
                    SpecificationType.Output -> processOutputSpecificationLine(physicalLine)
                    SpecificationType.DataDescription ->
                        if (!physicalLine.hasOnlySpecificationOrBlank()) {
                            processDataDescriptionSpecificationLine(physicalLine)
                        }
                    SpecificationType.Comment -> {
                        // do nothing
                    }
                    else -> issues.add(
                        Issue(
                            IssueType.SEMANTIC,
                            "Physical line of type $formType are currently ignored",
                            IssueSeverity.WARNING,
                            physicalLine.position
                        )
                    )
                }
            } ?: run {
                // A line without a form type is DDS content in DDS files. In RPGLE it is handled
                // only when it is free code, while SQLRPGLE always treats it as free code.
                when (fileType) {
                    RPGFileType.DDS -> {
                        if (!physicalLine.isComment && !physicalLine.hasOnlySpecificationOrBlank()) {
                            processDataDescriptionSpecificationLine(physicalLine)
                        }
                    }
                    RPGFileType.RPGLE -> {
                        if (!physicalLine.isComment && physicalLine.isFreeCode) {
                            processConsecutiveLinesWithFreeCode(physicalLine)
                        }
                    }
                    RPGFileType.SQLRPGLE -> processConsecutiveLinesWithFreeCode(physicalLine)
                }
            }
        }

        private fun getContinuationLines(offset: Int = 0): List<CodeLine> {
            val nextLine = this.peekLine(offset)?.physicalLine?.code
            if (nextLine != null) {
                // A line that is exactly "**" opens a data area, so no following line can be a
                // continuation of the current calculation.
                if (nextLine == "**") {
                    return emptyList()
                }
                // Comment lines between a statement and its continuations are skipped by peeking
                // further ahead, without popping them, so they stay in the stream for later
                // processing.
                if (this.peekLine(offset)!!.isComment) {
                    return getContinuationLines(offset + 1)
                }
                // Lines shorter than 6 characters have no form type column, so they can't be
                // calculation continuations.
                if (nextLine.length < 6) {
                    return emptyList()
                }
                // Index 5 is column 6, the form type, and index 6 is column 7, where '*' marks a
                // comment.
                val fc = nextLine[5].uppercaseChar()
                val isComment = nextLine.length >= 7 && nextLine[6] == '*'
                if (!isComment && fc == 'C') {
                    val codeLine = CodeLine(nextLine, this.peekLine(offset)!!.lineNumber)
                    // A calculation line with no operation code is taken as a continuation of the
                    // previous one. It is popped, and scanning restarts at the same offset because
                    // popping shifted the remaining lines up by one.
                    if (codeLine.operationAndExtender == null) {
                        this.popLine()
                        return listOf(codeLine) + getContinuationLines(offset)
                    }
                }
            }
            return emptyList()
        }

        private fun processCodeLine(
            lineNumber: Int,
            code: String,
            continuationLines: List<CodeLine>
        ): Statement? {
            val line = CodeLine(code, lineNumber, continuationLines)

            val operationCodeResult = line.parseOperationCodeAndExtenders()

            operationCodeResult?.let {
                this.addIssues(it.issues)
            }
            // A null statement means nothing is added to the current container. The operation-code
            // parse issues have already been recorded either way.
            return if (operationCodeResult == null || operationCodeResult.root == null) {
                null
            } else {
                val operationName = operationCodeResult.root!!.operationCode ?: ""
                if (operationName.isBlank()) {
                    // A line with a blank operation code must not carry indicators; the require
                    // throws if it does, and the caller reports that as an issue.
                    require(line.indicators == null)
                    null
                } else {
                    val recognizerLogicalLines = operationRecognizers[operationName]
                    val recognizer: OperationRecognizer<*>? = recognizerLogicalLines
                    // A placeholder operation has the form `STMT*:name`; dropping 7 leading and 1
                    // trailing characters keeps only the name, so "`STMT*:FOO`" yields "FOO".
                    if (operationName.startsWith("`STMT*:") && operationName.endsWith("`")) {
                        val name = line.operationAndExtender!!.drop(7).dropLast(1)
                        return RPGPlaceholderMultiStmt(
                            name
                        )
                    } else if (recognizer == null) {
                        addIssues(
                            listOf(
                                Issue(
                                    IssueType.SYNTACTIC,
                                    "Unrecognized operation $operationName",
                                    IssueSeverity.ERROR,
                                    Position(
                                        Point(lineNumber, 1),
                                        Point(lineNumber, code.length)
                                    )
                                )
                            )
                        )
                        null
                    } else {
                        val recognition: StatementRecognition<out Statement> =
                            recognizer.recognizeStatement(line, this)
                        if (recognition.statement == null) {
                            // END, ENDDO and ENDFOR recognizers may produce no statement while
                            // still carrying indicators. For any other operation, indicators on a
                            // line that yields no statement are rejected.
                            if (!(recognizer in setOf(EndRecognizer, EndDoRecognizer, EndForRecognizer)) && line.indicators != null) {
                                throw IllegalArgumentException("Indicators were not expected here: ${line.indicators}")
                            }
                        } else {
                            if (line.indicators != null) {
                                recognition.statement!!.conditionalIndicator =
                                    Indicator.createIndicator(line.indicators!!)?.apply {
                                        // Conditioning indicators sit in columns 8 and 9, so the
                                        // indicator position starts at column 8 and is 2
                                        // characters long.
                                        position = Point(lineNumber, 8).positionWithLength(2)
                                    }
                                recognition.statement!!.updatePosition(recognition.statement!!.conditionalIndicator!!)
                            } else if (line.controlLevel != null) {
                                recognition.statement!!.conditionalIndicator =
                                    Indicator.createIndicator(line.controlLevel!!)?.apply {
                                        // The control level comes from column 7 and takes a single
                                        // character.
                                        position = Point(lineNumber, 7).positionWithLength(1)
                                    }
                                recognition.statement!!.updatePosition(recognition.statement!!.conditionalIndicator!!)
                            }
                        }
                        // Some recognitions only update parser state, such as opening or closing a
                        // container, and return needToBeAdded false, so their statement is not
                        // attached to the current container.
                        if (!recognition.needToBeAdded) {
                            null
                        } else {
                            recognition.statement
                        }
                    }
                }
            }
        }

        private fun currentDataSpecificationScope(): DefinitionSpecificationScope {
            // Stack iteration goes from bottom to top, so this finds the outermost Subroutine
            // currently on the container stack.
            val subroutine = statementsContainers.filterIsInstance<Subroutine>().firstOrNull()
            return if (subroutine == null) {
                MainScope
            } else {
                InSubroutineScope(subroutine)
            }
        }

        fun issuesCollector() = object : IssuesCollector {
            override fun addIssues(issues: List<Issue>) {
                this@ParsingState.addIssues(issues)
            }
        }

        fun source() = object : com.raltevel.rpgparser.parsing.Source {
            override val allFollowingDataLinesWithBlankDefinitionType: List<LogicalDefinitionLine>
                get() {
                    // Comment lines, blank lines, fixed-format lines without a form type and
                    // free-form comment-only lines are consumed here, and the search continues
                    // past them.
                    val nextLine = this@ParsingState.peekLine(0) ?: return emptyList()
                    if (nextLine.isComment || (nextLine.physicalLine?.hasOnlySpecificationOrBlank() ?: false) ||
                        (nextLine.physicalLine?.isFreeCode == false && nextLine.physicalLine?.formTypeChar == null) ||
                        isOnlyFreeComment(nextLine)
                    ) {
                        this@ParsingState.popLine()
                        return emptyList<LogicalDefinitionLine>() + allFollowingDataLinesWithBlankDefinitionType
                    }
                    var l = 1
                    var currentLine: PhysicalLine? = nextLine.physicalLine
                    // Continued-name lines and lines without a form type are skipped to reach the
                    // line that actually carries the definition type.
                    while (currentLine != null &&
                        (currentLine.isContinuedNameLine || currentLine.formTypeChar == null) && !currentLine.isFreeCode
                    ) {
                        currentLine = this@ParsingState.peekLine(l++)?.physicalLine
                    }
                    // Only a D line whose columns 24-25 are empty is consumed. The recursion keeps
                    // collecting while each logical line has a null definition type, and stops at
                    // the first line that has one.
                    return if (currentLine != null && currentLine.formTypeChar?.uppercaseChar() == 'D' &&
                        currentLine.columns(24, 25) == null
                    ) {
                        val physicalLine = this@ParsingState.popLine()!!.physicalLine!!
                        val logicalDefinitionLine = readLogicalDataLine(physicalLine)
                        if (logicalDefinitionLine.definitionType == null) {
                            listOf(logicalDefinitionLine) + allFollowingDataLinesWithBlankDefinitionType
                        } else {
                            emptyList()
                        }
                    } else {
                        emptyList()
                    }
                }

            // Discards lines until the next preprocessor directive, or until the input is
            // exhausted. Recursion depth grows with the number of skipped lines.
            override fun skipNotPreprocessorLines() {
                val nextLine = this@ParsingState.peekLine(0) ?: return
                if (!nextLine.isPreprocessorDirective()) {
                    this@ParsingState.popLine()
                    skipNotPreprocessorLines()
                }
            }
        }

        private fun processControlSpecification(
            physicalLine: PhysicalLine,
            parsingState: ParsingState,
            extraLines: List<PhysicalLine>
        ): ControlSpecificationsList? {
            extraLines.forEach {
                // Every continuation line of a control specification must itself be an H line. A
                // line with a null form type fails the `!!` and throws.
                require(SpecificationType.recognize(it.formTypeChar!!) == SpecificationType.Control)
            }
            val line = ControlSpecificationLine(physicalLine.code, physicalLine.lineNumber, extraLines)
            val csp = ControlSpecificationProcessor()
            // A failed control specification is reported and skipped, so parsing continues with
            // the following lines.
            return try {
                csp.processControlSpecificationLine(line, source(), parsingState)
            } catch (t: Throwable) {
                t.printStackTrace()
                parsingState.addIssue(IssueType.SYNTACTIC, "Unable to process control specification line ${line.code}",
                    IssueSeverity.ERROR, line.position)
                null
            }
        }
    }
}
