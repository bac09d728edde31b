/*
 * Turns RPG source text into a CompilationUnit tree and returns it with the issues found along the
 * way. If the first line contains **FREE, the whole text is preprocessed and given to
 * FreeFileParser. Its flat statement list is then re-nested through fixPartialStatements and a
 * stack of open containers. Otherwise ParsingState pops preprocessed physical lines one at a time,
 * groups each with its continuation lines into a logical line by specification type, and turns
 * that into AST nodes through the toAst extension functions. Most line failures are caught and
 * recorded as issues, so parsing continues. After that, the root position is set or all positions
 * are stripped, and parents are assigned.
 */
package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.model.START_POINT
import com.raltevel.kolasu.model.Processing
import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.model.withParent
import com.raltevel.kolasu.model.withPosition
import com.raltevel.kolasu.parsing.ASTParser
import com.raltevel.kolasu.parsing.ParsingResult
import com.raltevel.kolasu.traversing.findAncestorOfType
import com.raltevel.kolasu.traversing.walk
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.lines.LogicalDefinitionLine
import com.raltevel.rpgparser.lines.LogicalProcedureLine
import com.raltevel.rpgparser.lines.PhysicalLine
import com.raltevel.rpgparser.lines.PhysicalLineOrSpecialStatement
import com.raltevel.rpgparser.lines.PhysicalLinesManager
import com.raltevel.rpgparser.lines.SpecificationType
import com.raltevel.rpgparser.model.AbstractRecordIdentificationCode
import com.raltevel.rpgparser.model.AdditionOrDeletion
import com.raltevel.rpgparser.model.AlphabeticEditCode
import com.raltevel.rpgparser.model.AlphabeticSequence
import com.raltevel.rpgparser.model.BinDecKeyword
import com.raltevel.rpgparser.model.BinaryCharacterType
import com.raltevel.rpgparser.model.BinaryDecimalType
import com.raltevel.rpgparser.model.CharTypeKeyword
import com.raltevel.rpgparser.model.CharacterType
import com.raltevel.rpgparser.model.ClosingStatement
import com.raltevel.rpgparser.model.ClosingStatementType
import com.raltevel.rpgparser.model.CodePart
import com.raltevel.rpgparser.model.CommentLine
import com.raltevel.rpgparser.model.ComparisonWhenClause
import com.raltevel.rpgparser.model.CompilationUnit
import com.raltevel.rpgparser.model.ConditionWhenClause
import com.raltevel.rpgparser.model.ConstKeyword
import com.raltevel.rpgparser.model.Constant
import com.raltevel.rpgparser.model.CtdataSection
import com.raltevel.rpgparser.model.DataAttributesExternalFormat
import com.raltevel.rpgparser.model.DataDescriptionField
import com.raltevel.rpgparser.model.DataDescriptionKeyField
import com.raltevel.rpgparser.model.DataDescriptionSelectOmitField
import com.raltevel.rpgparser.model.DataDescriptionSpecification
import com.raltevel.rpgparser.model.DataFormat
import com.raltevel.rpgparser.model.DataSection
import com.raltevel.rpgparser.model.DateTimeSeparator
import com.raltevel.rpgparser.model.DateType
import com.raltevel.rpgparser.model.DateTypeKeyword
import com.raltevel.rpgparser.model.DisplayCondition
import com.raltevel.rpgparser.model.DoStatement
import com.raltevel.rpgparser.model.DoUntilStatement
import com.raltevel.rpgparser.model.DoWhileStatement
import com.raltevel.rpgparser.model.EditCode
import com.raltevel.rpgparser.model.EditCodeKeyword
import com.raltevel.rpgparser.model.EditWordKeyword
import com.raltevel.rpgparser.model.ElseBranch
import com.raltevel.rpgparser.model.ElseIfBranch
import com.raltevel.rpgparser.model.EmptyIndicator
import com.raltevel.rpgparser.model.EmptyRecordIdentificationCode
import com.raltevel.rpgparser.model.EndPosition
import com.raltevel.rpgparser.model.EtherType
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.FetchOverflowOrRelease
import com.raltevel.rpgparser.model.FieldNameOption
import com.raltevel.rpgparser.model.FieldNameType
import com.raltevel.rpgparser.model.FileAddition
import com.raltevel.rpgparser.model.FileDescriptionSpecification
import com.raltevel.rpgparser.model.FileDesignation
import com.raltevel.rpgparser.model.FileEntry
import com.raltevel.rpgparser.model.FileFormat
import com.raltevel.rpgparser.model.FileOrganization
import com.raltevel.rpgparser.model.FileType
import com.raltevel.rpgparser.model.FloatType
import com.raltevel.rpgparser.model.FloatTypeKeyword
import com.raltevel.rpgparser.model.ForStatement
import com.raltevel.rpgparser.model.GraphicType
import com.raltevel.rpgparser.model.HexadecimalType
import com.raltevel.rpgparser.model.IfStatement
import com.raltevel.rpgparser.model.Indicator
import com.raltevel.rpgparser.model.IndicatorKeyword
import com.raltevel.rpgparser.model.IndicatorType
import com.raltevel.rpgparser.model.InlineComment
import com.raltevel.rpgparser.model.InputSpecification
import com.raltevel.rpgparser.model.InputSpecificationFieldDescriptionExternal
import com.raltevel.rpgparser.model.InputSpecificationFieldDescriptionProgram
import com.raltevel.rpgparser.model.InputSpecificationLogicalRelationship
import com.raltevel.rpgparser.model.InputSpecificationRecordExternal
import com.raltevel.rpgparser.model.InputSpecificationRecordProgram
import com.raltevel.rpgparser.model.IntLiteral
import com.raltevel.rpgparser.model.IntegerType
import com.raltevel.rpgparser.model.IntegerTypeKeyword
import com.raltevel.rpgparser.model.JoinedFilesKeyword
import com.raltevel.rpgparser.model.KeyCollector
import com.raltevel.rpgparser.model.Keyword
import com.raltevel.rpgparser.model.Keywords
import com.raltevel.rpgparser.model.LengthEndPosition
import com.raltevel.rpgparser.model.LogicalRelationship
import com.raltevel.rpgparser.model.MonitorStatement
import com.raltevel.rpgparser.model.MultiPosition
import com.raltevel.rpgparser.model.NameWithLibraryExpr
import com.raltevel.rpgparser.model.NumericEditCode
import com.raltevel.rpgparser.model.NumericEndPosition
import com.raltevel.rpgparser.model.NumericSequence
import com.raltevel.rpgparser.model.OnErrorClause
import com.raltevel.rpgparser.model.OnlyType
import com.raltevel.rpgparser.model.OpenType
import com.raltevel.rpgparser.model.OpeningStatement
import com.raltevel.rpgparser.model.OptionIndicator
import com.raltevel.rpgparser.model.OtherClause
import com.raltevel.rpgparser.model.OutputSpecification
import com.raltevel.rpgparser.model.OutputSpecificationFieldDescription
import com.raltevel.rpgparser.model.OutputSpecificationLogicalRelationship
import com.raltevel.rpgparser.model.OutputSpecificationRecord
import com.raltevel.rpgparser.model.OutputType
import com.raltevel.rpgparser.model.PackedDecimalType
import com.raltevel.rpgparser.model.PackedKeyword
import com.raltevel.rpgparser.model.ParamsCollector
import com.raltevel.rpgparser.model.PhysicalFileKeyword
import com.raltevel.rpgparser.model.Procedure
import com.raltevel.rpgparser.model.ProcedureInterface
import com.raltevel.rpgparser.model.Quantification
import com.raltevel.rpgparser.model.RPGComment
import com.raltevel.rpgparser.model.RPGPlaceholderMultiStmt
import com.raltevel.rpgparser.model.RecordAddressType
import com.raltevel.rpgparser.model.RecordFileType
import com.raltevel.rpgparser.model.RecordFormat
import com.raltevel.rpgparser.model.RecordIdentificationCode
import com.raltevel.rpgparser.model.ReferenceExpr
import com.raltevel.rpgparser.model.ReferenceType
import com.raltevel.rpgparser.model.Section
import com.raltevel.rpgparser.model.SelectOmitCombination
import com.raltevel.rpgparser.model.SelectStatement
import com.raltevel.rpgparser.model.SequenceComment
import com.raltevel.rpgparser.model.SinglePosition
import com.raltevel.rpgparser.model.SortingOrder
import com.raltevel.rpgparser.model.StandaloneField
import com.raltevel.rpgparser.model.Statement
import com.raltevel.rpgparser.model.StatementContainer
import com.raltevel.rpgparser.model.Subfield
import com.raltevel.rpgparser.model.Subroutine
import com.raltevel.rpgparser.model.TimeKeyword
import com.raltevel.rpgparser.model.TimeType
import com.raltevel.rpgparser.model.TimestampType
import com.raltevel.rpgparser.model.TimestampTypeKeyword
import com.raltevel.rpgparser.model.Type
import com.raltevel.rpgparser.model.TypeNameOrSpecification
import com.raltevel.rpgparser.model.UnaryMinusExpr
import com.raltevel.rpgparser.model.UnaryPlusExpr
import com.raltevel.rpgparser.model.UnsignedType
import com.raltevel.rpgparser.model.UnsignedTypeKeyword
import com.raltevel.rpgparser.model.Usage
import com.raltevel.rpgparser.model.WhenClause
import com.raltevel.rpgparser.model.ZonedDecimalType
import com.raltevel.rpgparser.model.ZonedTypeKeyword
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
import com.raltevel.rpgparser.parsing.FieldDataType
import com.raltevel.rpgparser.parsing.FieldDescriptionAndControlEntriesLine
import com.raltevel.rpgparser.parsing.FieldFileLine
import com.raltevel.rpgparser.parsing.FileDescriptionLine
import com.raltevel.rpgparser.parsing.FileEntryLine
import com.raltevel.rpgparser.parsing.InSubroutineScope
import com.raltevel.rpgparser.parsing.InputDescriptionLine
import com.raltevel.rpgparser.parsing.IssuesCollector
import com.raltevel.rpgparser.parsing.KeyboardShift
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
import com.raltevel.rpgparser.subparsers.DDSKeywordsParser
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

/**
 * The fileType chosen here only decides how lines with no form-type character are handled in
 * processPhysicalLine: DDS treats them as data description lines, RPGLE only takes free-code
 * lines, and SQLRPGLE hands every such line to the free-code path.
 */
class RPGKolasuParser @JvmOverloads constructor(val fileType: RPGFileType = RPGFileType.RPGLE) :
    ASTParser<CompilationUnit> {
    /**
     * These flags live in the companion object, so they are shared by every parser instance in the
     * process and read at parse time rather than copied per parser.
     */
    companion object {
        /**
         * When true, exceptions that are caught and turned into issues also print their stack
         * traces, both through considerException and in the toAst wrappers of ParsingState.
         */
        var debugMode = false

        var parsePlaceholders = false

        /** Whether to parse comments or not. */
        var parseComments = false

        /**
         * Callers always record their own issue after calling this, so outside debug mode the
         * throwable is dropped and only that issue remains.
         */
        fun considerException(t: Throwable) {
            if (debugMode) {
                t.printStackTrace()
            }
        }

        /**
         * The extension is lower-cased before matching, so "PROG.SQLRPGLE" and "prog.sqlrpgle"
         * both give an SQLRPGLE parser; any extension other than the three listed throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun parserFromExtension(file: File): RPGKolasuParser {
            return when (file.extension.lowercase()) {
                "sqlrpgle" -> RPGKolasuParser(RPGFileType.SQLRPGLE)
                "dds" -> RPGKolasuParser(RPGFileType.DDS)
                "rpgle" -> RPGKolasuParser(RPGFileType.RPGLE)
                else -> throw IllegalArgumentException("No RPG file type recognized from file ${file.path}")
            }
        }
    }

    /**
     * Reads the whole file as text and delegates to the string overload, which does all the
     * free-form work.
     */
    private fun parseFreeFile(
        file: File,
        charset: Charset = Charsets.UTF_8,
        considerPosition: Boolean = true
    ): ParsingResult<CompilationUnit> {
        // BOMInputStream with its default settings drops a leading UTF-8 byte-order mark, so it
        // does not end up in the first line of code.
        return parseFreeFile(InputStreamReader(BOMInputStream(FileInputStream(file)), charset).readText(), considerPosition)
    }

    private fun parseFreeFile(
        code: String,
        considerPosition: Boolean = true
    ): ParsingResult<CompilationUnit> {
        // Wrapping the lines in a PhysicalLinesManager lets the free-form path reuse the same
        // Preprocessor as the fixed-form path.
        val originalLinesManager = PhysicalLinesManager(code.lineSequence())
        // Preprocessing issues are gathered separately and merged with the parser and re-nesting
        // issues below.
        val simpleIssuesCollector = SimpleIssuesCollector()
        // The true argument selects the free-form variant of preprocessing, as opposed to the
        // false passed by the fixed-form overloads.
        val preprocessedLines = Preprocessor(true).preprocess(
            originalLinesManager,
            simpleIssuesCollector
        )
        // The preprocessed lines are turned back into text with empty lines filling any gaps in
        // numbering. As a result, line numbers reported by FreeFileParser match the original
        // source.
        val preprocessedCode = preprocessedLines.toPreprocessedCode()
        val freeFileParser = FreeFileParser()
        // The free-form parser returns its statements in one flat list. Opening and closing
        // markers are still separate statements and are nested into blocks only by
        // fixPartialStatements below.
        val partial = freeFileParser.parse(preprocessedCode)
        val root = partial.root!!
        // The container stack starts with the root at the bottom, so top-level statements and
        // anything outside a block go back into the root.
        val sc = FreeFileStatementContainer(root)
        sc.statementsContainers.push(root)
        if (partial.root != null) {
            // Standalone fields and subfields get their types from keywords before any statement
            // is moved.
            detectTypesBasedOnKeywords(root)
            // The body is copied and the root list is cleared before re-nesting; otherwise
            // top-level statements would be added back to the root next to their originals.
            val body = root.mainStatements.toList()
            root.mainStatements.clear()
            body.forEach {
                fixPartialStatements(it, sc)
            }
            // Parents are assigned only after re-nesting, because fixPartialStatements moves
            // statements into new containers.
            Processing.assignParents(root)
        }
        // Issues from preprocessing, parsing and re-nesting are merged and ordered by position.
        val issues = (partial.issues + simpleIssuesCollector.issues + sc.issues).sortedBy { it.position }
        if (considerPosition) {
            root.position = Position(START_POINT, Point(code.lines().size, code.lines().last().length))
        } else {
            root.removePositions()
        }
        // The result keeps the original code and any incomplete node reported by the free-form
        // parser.
        return ParsingResult(issues, partial.root, code, partial.incompleteNode)
    }

    /**
     * Convenience overload: UTF-8, positions kept.
     */
    fun parse(file: File): ParsingResult<CompilationUnit> = parse(file, Charsets.UTF_8, true)

    /**
     * Entry point for files. Free-form files are detected on the first line and parsed by
     * parseFreeFile; all other files go through ParsingState line by line.
     */
    override fun parse(
        file: File,
        charset: Charset,
        considerPosition: Boolean,
        measureLexingTime: Boolean
    ): com.raltevel.kolasu.parsing.ParsingResult<CompilationUnit> {
        // The root is created before the format is known; it is discarded when the file turns out
        // to be free-form.
        val root = CompilationUnit()

        val simpleIssuesCollector = SimpleIssuesCollector()

        // Lets first read the lines and look if this is a free file
        val originalLines = BufferedReader(
            InputStreamReader(BOMInputStream(FileInputStream(file)), charset)
        ).readLines()
        if (originalLines.isNotEmpty()) {
            // "**FREE" on the first line switches to fully free-form parsing.
            if (originalLines[0].uppercase(Locale.getDefault()).contains("**FREE")) {
                return parseFreeFile(file, charset, considerPosition)
            }
        }
        val originalLinesManager = PhysicalLinesManager(originalLines.asSequence())
        // The false argument selects fixed-form preprocessing, unlike the free-form path.
        val preprocessedLines = Preprocessor(false).preprocess(
            originalLinesManager,
            simpleIssuesCollector
        )
        // ParsingState holds the line cursor, the container stack and the issue list for the rest
        // of the parse.
        val parsingState = ParsingState(root, preprocessedLines, fileType)
        // Preprocessing issues come first in the list; the sort below reorders them by position.
        parsingState.addIssues(simpleIssuesCollector.issues)

        // Consumes every preprocessed line; each line's failure is caught inside, so this call
        // returns normally.
        parsingState.processPhysicalLines()

        if (considerPosition) {
            // An empty file ends where it starts.
            root.position = Position(START_POINT, Point(maxOf(originalLines.size, 1), originalLines.lastOrNull()?.length ?: 0))
        } else {
            root.removePositions()
        }

        // sortBy is stable, so issues with equal positions keep their insertion order. Issues
        // without a position compare as smaller and end up first.
        if (parsingState.issues.size > 1) {
            parsingState.issues.sortBy { it.position }
        }

        // Parents are assigned last, after every node has been placed in its final list.
        Processing.assignParents(root)
        return ParsingResult(parsingState.issues, root)
    }

    /**
     * The stream is wrapped so a leading UTF-8 byte-order mark is dropped, then passed on with
     * UTF-8, positions on and no source.
     */
    fun parse(inputStream: InputStream) = parse(
        BOMInputStream(inputStream),
        charset = Charsets.UTF_8,
        considerPosition = true,
        measureLexingTime = false,
        source = null
    )

    /**
     * Same flow as the file overload, but on a string. considerPosition is also stored on the
     * ParsingState, and the original code is kept in the result.
     */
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
            // Upper-casing here uses the invariant locale, unlike the file overload, which uses
            // the default locale.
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
        } else {
            root.removePositions()
        }

        Processing.assignParents(root)
        return ParsingResult(parsingState.issues, root, code)
    }

    /**
     * ParsingState is the mutable state of a fixed-form parse. It pulls physical lines from
     * linesManager, keeps the stack of open statement containers through StackStatementContainer,
     * tracks the current procedure and collects issues. Recognizers and processors receive it as a
     * collaborator, so they can pop more lines and open or close containers while one line is
     * being handled.
     */
    data class ParsingState(
        override var root: CompilationUnit,
        val linesManager: PhysicalLinesManager,
        val fileType: RPGFileType
    ) : StackStatementContainer {
        /**
         * While non-null, data definitions, procedure interfaces and declarations from free-code
         * blocks go into this procedure instead of the root.
         */
        override var currentProcedure: Procedure? = null
        var currentComment: RPGComment? = null

        /**
         * This one list holds preprocessing, parsing and conversion issues; the toAst wrappers
         * append to it directly.
         */
        override val issues: LinkedList<Issue> = LinkedList<Issue>()
        var considerPosition = true

        /**
         * Only enterCtDataSection writes this; processDataArea registers sections without setting
         * it.
         */
        var currentCtDataSection: CtdataSection? = null
        /**
         * The top of the stack is the container that receives plain statements; the root is pushed
         * first and sits at the bottom.
         */
        override var statementsContainers = Stack<StatementContainer>()

        /**
         * Pushing the root here guarantees addStatement has a container until a closing statement
         * pops past it.
         */
        init {
            statementsContainers.push(root)
        }

        var paramsCollector: ParamsCollector? = null
        var keysCollector: KeyCollector? = null

        /**
         * Reports an ERROR-level syntactic issue at the whole line's position.
         */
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

        /**
         * Statements always go to the innermost open container. An empty stack means the root has
         * been popped, and that is treated as an illegal state.
         */
        fun addStatement(statement: Statement) {
            if (statementsContainers.isEmpty()) {
                throw IllegalStateException("No containers, so we cannot add statement $statement")
            }
            statementsContainers.peek().addStatement(statement)
        }

        /**
         * Creates a control-data section, adds it to the root and makes it current; a null name
         * stands for an unnamed section.
         */
        fun enterCtDataSection(name: String? = null) {
            val ctdataSection = CtdataSection(name)
            currentCtDataSection = ctdataSection
            root.ctdataSections.add(ctdataSection)
        }

        fun addIssues(issues: List<Issue>) {
            this.issues.addAll(issues)
        }

        /**
         * Looks ahead without consuming; offset 0 is the next line that popLine would return.
         */
        fun peekLine(offset: Int = 0): PhysicalLineOrSpecialStatement? {
            return linesManager.peekLine(offset)
        }

        /**
         * A non-zero offset removes a line further ahead while leaving the lines before it in
         * place; getContinuationLines relies on this to skip comments.
         */
        fun popLine(offset: Int = 0): PhysicalLineOrSpecialStatement? {
            val line = linesManager.popLine(offset)
            // Comment recording happens at pop time, so lines consumed as continuations or skipped
            // inside the read* helpers still have their comments and sequence numbers collected.
            if (parseComments) {
                // Whole comment lines are also stored as CommentLine nodes; then, like any other
                // line, their sequence and trailing comment areas are recorded by the next call.
                if (line?.physicalLine?.isComment() ?: false) {
                    root.addCommentsAndSequenceNumbers(
                        CommentLine.fromPhysicalLine(line!!.physicalLine!!)
                    )
                }
                addCommentsAndSequenceNumbersForLine(line?.physicalLine)
            }
            return line
        }

        /**
         * Main loop of the fixed-form parse. Each popped entry is either a physical line, handed
         * to processPhysicalLine, or a statement the preprocessor already built. Any throwable
         * becomes a syntactic issue at that line, and the loop moves on.
         */
        fun processPhysicalLines() {
            do {
                // The let returns a non-null value exactly when a line was popped, so the loop
                // ends once the manager is exhausted.
                val line = popLine()?.let { line ->
                    try {
                        line.physicalLine?.let {
                            processPhysicalLine(it)
                        } ?: run {
                            // Entries with no physical line carry a ready-made SQL statement; it
                            // goes straight into the current container.
                            addStatement(line.execSqlStatement!!)
                        }
                    } catch (t: Throwable) {
                        considerException(t)
                        // The message includes the throwable's message, so parse failures from
                        // deep inside the helpers remain visible in the issue list.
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

        /**
         * Builds one logical procedure line. A line flagged as continuing a name is put aside, and
         * the next line is read recursively as the one carrying the rest, so any number of name
         * lines collect in order. Trailing keyword continuation lines are then attached.
         */
        private fun readLogicalProcedureLine(
            physicalLine: PhysicalLine,
            continuedNameLines: List<PhysicalLine> = emptyList()
        ): LogicalProcedureLine {
            // Only P-specification lines may start a logical procedure line; anything else fails
            // the require and is reported by the main loop.
            require(physicalLine.formTypeChar?.uppercaseChar() == SpecificationType.Procedure.code)
            if (physicalLine.isContinuedNameLine()) {
                // A name-continuation line must be followed by a physical line; at the end of
                // input the non-null assertion throws and the main loop reports it.
                val lineWithName = popLine()!!.physicalLine!!
                return readLogicalProcedureLine(lineWithName, continuedNameLines + listOf(physicalLine))
            }
            val keywordsContinuationLines = LinkedList<PhysicalLine>()
            do {
                // Continuation lines are taken only while they immediately follow; the first other
                // line, including a comment, stops the loop and stays for the main loop.
                val keyContLine = peekLine(0)?.physicalLine?.isKeywordsContinuationLine() ?: false
                if (keyContLine) {
                    val physicalLine = popLine()!!.physicalLine!!
                    keywordsContinuationLines.add(physicalLine)
                }
            } while (keyContLine)
            return LogicalProcedureLine(physicalLine, continuedNameLines, keywordsContinuationLines)
        }

        /**
         * Groups an F-specification line with the lines after it that qualify as continuations.
         * Each candidate is checked and, if accepted, kept as a FileDescriptionLine itself.
         */
        private fun readLogicalFileDescriptionLine(
            mainLine: PhysicalLine
        ): FileDescriptionLine {
            require(mainLine.formTypeChar?.uppercaseChar() == SpecificationType.FileDescription.code)
            val keywordsContinuationLines = LinkedList<FileDescriptionLine>()
            do {
                // Each following line is wrapped on trial just to ask
                // isPotentiallyContinuationLine; it is popped only when the answer is true, so a
                // rejected line is left untouched.
                val nextLine = peekLine(0)?.let { line ->
                    FileDescriptionLine(
                        line.physicalLine!!.code,
                        line.lineNumber,
                        emptyList()
                    )
                }
                val continuationLine = nextLine?.isPotentiallyContinuationLine ?: false
                if (continuationLine) {
                    popLine()
                    keywordsContinuationLines.add(nextLine!!)
                }
            } while (continuationLine)
            // The continuation wrappers built during the peeks become the keyword continuation
            // lines of the logical line.
            return FileDescriptionLine(
                mainLine.code,
                mainLine.lineNumber,
                keywordsContinuationLines
            )
        }

        /**
         * Classifies an I-specification by which columns are blank. Columns 17-20 and 23-80 blank
         * with a name in 7-16 means an externally described record. Otherwise, columns 47-80 blank
         * means a program-described record. Any other layout throws.
         */
        private fun readLogicalInputDescriptionLine(
            mainLine: PhysicalLine
        ): InputDescriptionLine {
            require(mainLine.formTypeChar?.uppercaseChar() == SpecificationType.Input.code)
            val hasNoSequenceOrNumberOrOption = mainLine.columns(17, 20).isNullOrBlank()
            val hasNoRecordIdentifyingIndicatorsAndRequiredBlanks = mainLine.columns(23, 80).isNullOrBlank()
            val hasNoName = mainLine.columns(7, 16).isNullOrBlank()
            val hasRequiredBlanksForRecordIdentificationEntries = mainLine.columns(47, 80).isNullOrBlank()
            // Example: a line with a record name in columns 7-16 and nothing after column 16 is
            // externally described. A line with sequence "01" in columns 17-18 fails the first
            // test and is checked against columns 47-80 instead.
            if (hasNoSequenceOrNumberOrOption && hasNoRecordIdentifyingIndicatorsAndRequiredBlanks && !hasNoName) {
                // we deal with Externally Described Record Identification Entries
                val fieldLines = LinkedList<ExternallyDescribedFieldDescriptionEntriesLine>()
                var fieldLine: Boolean
                var commentLine: Boolean
                do {
                    // Field lines are collected while they follow the record line; comment lines
                    // between them are consumed and dropped, and any other line ends the group.
                    fieldLine = peekLine(0)?.physicalLine?.isExternallyDescribedFieldDescriptionLine() ?: false
                    commentLine = peekLine(0)?.physicalLine?.isComment() ?: false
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
                val fieldLines = LinkedList<ProgramDescribedFieldDescriptionEntriesLine>()
                val logicalRelationshipLines = LinkedList<ProgramDescribedLogicalRelationsipEntriesLine>()
                var logicalLine: Boolean
                var fieldLine: Boolean
                var commentLine: Boolean
                // Logical-relationship and field lines go to separate lists, so each list keeps
                // its own order but their interleaving is not kept; a line that passes both tests
                // is added to both.
                do {
                    logicalLine = peekLine(0)?.physicalLine?.isLogicalRelationshipLine() ?: false
                    fieldLine = peekLine(0)?.physicalLine?.isProgramDescribedFieldDescriptionLine() ?: false
                    commentLine = peekLine(0)?.physicalLine?.isComment() ?: false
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
                // The exception is reported as an issue by processPhysicalLines, and the lines
                // after this one are still parsed.
                throw RuntimeException("Failure recognizing Input Specification format L${mainLine.lineNumber}")
            }
        }

        /**
         * Groups an O-specification record line with its logical-relationship and field lines,
         * each of which may have its own continuation lines. Columns 52-80 of the record line must
         * be blank, otherwise the line is rejected.
         */
        private fun readLogicalOutputDescriptionLine(
            mainLine: PhysicalLine
        ): OutputDescriptionLine {
            require(mainLine.formTypeChar?.uppercaseChar() == SpecificationType.Output.code)
            val hasRequiredBlanksForOutputDescriptionLines = mainLine.columns(52, 80).isNullOrBlank()
            if (hasRequiredBlanksForOutputDescriptionLines) {
                // we deal with Program Described Record Identification Entries
                val fieldLines = LinkedList<FieldDescriptionAndControlEntriesLine>()
                val logicalRelationshipLines = LinkedList<LogicalRelationsipEntriesLineOutput>()
                var logicalLine: Boolean
                var fieldLine: Boolean
                var commentLine: Boolean
                do {
                    logicalLine = peekLine(0)?.physicalLine?.isLogicalRelationshipLineProgramDescribedOutput() ?: false
                    fieldLine = peekLine(0)?.physicalLine?.isProgramDescribedFieldDescriptionAndControlLine() ?: false
                    // Lines that hold only the specification character also count as skippable
                    // here, unlike in the input reader.
                    commentLine = peekLine(0)?.physicalLine?.let {
                        it.isComment() || it.hasOnlySpecificationOrBlank()
                    } ?: false
                    if (logicalLine || fieldLine || commentLine) {
                        val physicalLine = popLine()!!.physicalLine!!
                        if (logicalLine) {
                            // After a logical-relationship line, the loop peeks at following
                            // O-spec lines and pops those that qualify as its continuations; a
                            // non-O line or a rejected candidate ends the loop.
                            val continuationLines = LinkedList<LogicalRelationsipEntriesLineOutput>()
                            var continuationLine: Boolean
                            do {
                                continuationLine = false
                                val isOutputLine = peekLine(0)?.physicalLine?.formTypeChar?.uppercaseChar() ==
                                        SpecificationType.Output.code
                                if (isOutputLine) {
                                    // The trial wrapper is only used to ask whether the peeked
                                    // line is a continuation; the wrapper that is kept is the one
                                    // added once the line is popped.
                                    peekLine(0)?.let { line ->
                                        LogicalRelationsipEntriesLineOutput(
                                            line.physicalLine!!.code,
                                            line.lineNumber,
                                            emptyList()
                                        )
                                    }.let { nextLine ->
                                        continuationLine = nextLine?.isPotentiallyContinuationLine() ?: false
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
                        // If a line matched both tests, the logical branch above has already
                        // popped the continuations, so this branch finds none to attach.
                        if (fieldLine) {
                            val continuationLines = LinkedList<FieldDescriptionAndControlEntriesLine>()
                            var continuationLine: Boolean
                            do {
                                continuationLine = false
                                val isOutputLine = peekLine(0)?.physicalLine?.formTypeChar?.uppercaseChar() ==
                                        SpecificationType.Output.code
                                if (isOutputLine) {
                                    peekLine(0)?.let { line ->
                                        FieldDescriptionAndControlEntriesLine(
                                            line.physicalLine!!.code,
                                            line.lineNumber,
                                            emptyList()
                                        )
                                    }.let { nextLine ->
                                        continuationLine = nextLine?.isPotentiallyContinuationLine() ?: false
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
                // The record line's own text stays in code; the parsed relationship and field
                // groups are passed beside it.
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

        /**
         * Like readLogicalProcedureLine, but for D-specifications and with one difference: comment
         * lines between keyword continuation lines are consumed, so a definition's keywords can
         * continue past interleaved comments.
         */
        private fun readLogicalDataLine(
            physicalLine: PhysicalLine,
            continuedNameLines: List<PhysicalLine> = emptyList()
        ): LogicalDefinitionLine {
            require(physicalLine.formTypeChar?.uppercaseChar() == SpecificationType.Definition.code)
            if (physicalLine.isContinuedNameLine()) {
                val lineWithName = popLine()!!.physicalLine!!
                return readLogicalDataLine(lineWithName, continuedNameLines + listOf(physicalLine))
            }
            val keywordsContinuationLines = LinkedList<PhysicalLine>()
            do {
                // Avoid comments between definitions
                var nextLine = peekLine(0)
                // The comment skipping runs before every continuation check, so comments after the
                // last continuation line are consumed as well.
                while (nextLine!= null && nextLine.physicalLine!=null && nextLine.physicalLine!!.isComment()) {
                    popLine()
                    nextLine = peekLine(0)
                }
                val keyContLine = nextLine?.physicalLine?.isKeywordsContinuationLine() ?: false
                if (keyContLine) {
                    val physicalLine = popLine()!!.physicalLine!!
                    keywordsContinuationLines.add(physicalLine)
                }
            } while (keyContLine)
            return LogicalDefinitionLine(physicalLine, continuedNameLines, keywordsContinuationLines)
        }

        /**
         * Gathers the DDS keyword continuation lines that follow a field line, consuming and
         * dropping comment and blank lines between them. All three flags are computed on the same
         * peeked line before anything is popped.
         */
        private fun checkContinuationLines() : LinkedList<PhysicalLine> {
            val keywordsContinuationLines = LinkedList<PhysicalLine>()
            do {
                val commentLine = peekLine(0)?.physicalLine?.isComment() ?: false
                val blankLine = peekLine(0)?.physicalLine?.hasOnlySpecificationOrBlank() ?: false
                val keyContLine = peekLine(0)?.physicalLine?.isDDSContinuationLine() ?: false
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

        /**
         * Classifies a DDS line as a record format with its fields, a file-level entry, or a
         * display-file entry, and gathers the lines that belong to it. Lines without a form type
         * are accepted because DDS files reach here from the no-form-type branch of
         * processPhysicalLine.
         */
        private fun readLogicalDataDescriptionSpecificationLine(
            physicalLine: PhysicalLine
        ): DataDescriptionLine {
            require(physicalLine.formTypeChar?.uppercaseChar() == null ||
                    physicalLine.formTypeChar?.uppercaseChar() == SpecificationType.DataDescription.code)
            // Blank name columns 8-16 and a blank column 18 mark a line without the display-file
            // conditioning and name layout; this selects physical or logical handling below.
            val hasRequiredBlanksForLogicalOrPhysicalFile =
                (physicalLine.columns(8, 16).isNullOrBlank() && (physicalLine.column(18)?.toString().isNullOrBlank()))
            val isRecordFormat = physicalLine.column(17)?.uppercaseChar() == 'R'
            // Elvis binds tighter than the comparison, so this reads as "columns 45-80 are
            // non-empty": a line with only keywords and nothing in columns 18-44 is a file-level
            // entry.
            val isFileEntry = (physicalLine.columns(18, 44).isNullOrBlank() &&
                    physicalLine.columns(45, 80)?.length ?: 0 > 0)
            // The record-format branch runs only when both tests pass; an R line that fails the
            // blank test falls through to the file-entry test.
            if (hasRequiredBlanksForLogicalOrPhysicalFile && isRecordFormat) {
                // Multi-line lines, so we look for an empty name field and record format indication
                val mainLine = physicalLine
                val fieldLines = LinkedList<FieldFileLine>()
                var continuationLine: Boolean
                val recordContinuationLines = LinkedList<PhysicalLine>()

                do {
                    // Every line after the record line that does not start a new DDS statement
                    // belongs to the record line itself; comments among them are popped but not
                    // kept.
                    continuationLine = peekLine(0)?.physicalLine?.let { !it.isNewDDSStatement() } ?: false
                    if (continuationLine) {
                        peekLine(0)?.physicalLine?.let {
                            popLine()
                            if (!it.isComment()) {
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
                    // Both content tests and the comment and blank tests are computed on the same
                    // peeked line; comment and blank lines are popped and the loop goes on.
                    contentLineDisplay = peekLine(0)?.physicalLine?.isDisplayContentButNotRecordFormat() ?: false
                    contentLinePhysicalOrLogical = peekLine(0)?.physicalLine?.isPhysicalOrLogicalContentButNotRecordFormat() ?: false
                    commentLine = peekLine(0)?.physicalLine?.isComment() ?: false
                    blankLine = peekLine(0)?.physicalLine?.hasOnlySpecificationOrBlank() ?: false
                    if (commentLine || blankLine){
                        popLine()
                    }
                    if (contentLinePhysicalOrLogical) {
                        // A physical or logical field line is popped first, and then its keyword
                        // continuations are gathered.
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
                        // For display files, conditioning-only lines come before the field they
                        // condition. So the line detected as display content may be the first of
                        // those; they are collected first, and the next line after them is taken
                        // as the field itself.
                        val conditioningContinuationLines = LinkedList<PhysicalLine>()
                        var commentLine: Boolean
                        var blankLine: Boolean
                        do {
                            commentLine = peekLine(0)?.physicalLine?.isComment() ?: false
                            blankLine = peekLine(0)?.physicalLine?.hasOnlySpecificationOrBlank() ?: false
                            val contLine = peekLine(0)?.physicalLine?.isConditioningContinuationLine() ?: false
                            if (contLine) {
                                val physicalLine = popLine()!!.physicalLine!!
                                conditioningContinuationLines.add(physicalLine)
                            }
                            if (commentLine || blankLine){
                                popLine()!!.physicalLine!!
                            }
                        } while (contLine || commentLine || blankLine)
                        // This assumes a field line follows the conditioning lines; at the end of
                        // input the assertion throws and the whole line is reported as an issue.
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

                // The record's own continuation lines are kept apart from the field lines so
                // keywords can be split between the record and its fields.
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
                // Only display-style entries, which fail the blank test, may be preceded by
                // conditioning continuation lines.
                if (!hasRequiredBlanksForLogicalOrPhysicalFile) {
                    do {
                        continuationLine = peekLine(0)?.physicalLine?.isConditioningContinuationLine() ?: false
                        if (continuationLine) {
                            val physicalLine = popLine()!!.physicalLine!!
                            conditioningContinuationLines.add(physicalLine)
                        }
                    } while (continuationLine)
                }
                // Keyword continuation lines are collected only when the name columns 7-16 are
                // blank.
                if (physicalLine.columns(7, 16).isNullOrBlank()) {
                    do {
                        continuationLine = peekLine(0)?.physicalLine?.isDDSContinuationLine() ?: false
                        if (continuationLine) {
                            val physicalLine = popLine()!!.physicalLine!!
                            keywordsContinuationLines.add(physicalLine)
                        }
                    } while (continuationLine)
                }
                // The same blank test that chose the continuation handling also chooses the node
                // type: FileEntryLine for physical or logical files, DisplayFileLine otherwise.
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

        /**
         * Each process*Line helper below first reads the logical line, which may pop more physical
         * lines, and then converts it; reading always comes first so the cursor is past the whole
         * group before conversion starts.
         */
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

        /**
         * Continuation calculation lines are taken before the statement is recognized, so the
         * CodeLine sees its full operand text. Failures become an issue here and are not passed
         * on.
         */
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

            // The processor receives a source for reading more lines, the scope (main or
            // subroutine), and this state for container access, so processing one definition may
            // consume the lines of its subfields.
            val definition = DefinitionSpecificationProcessor(issuesCollector()).processDataLine(
                logicalDefinitionLine,
                source(),
                currentDataSpecificationScope(),
                this
            )
            // Procedure interfaces and other definitions go into separate lists, inside the
            // current procedure if there is one and otherwise at root level.
            if (definition != null) {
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

        /**
         * Parses the keyword area of a P-specification. The line number is passed zero-based and
         * the start column is passed so keyword positions refer to the source. Keyword issues are
         * added to the state, and exceptions are rethrown with the line attached.
         */
        private fun processKeywords(dataLine: LogicalProcedureLine): List<Keyword> {
            var keywords : List<Keyword> = emptyList()
            if (dataLine.keywords != null) {
                try {
                    val parser: TranslatableParser<*, *, *> = DataKeywordsParser()
                    val result = parser.parseWithTranslation(
                        dataLine.keywords!!,
                        dataLine.lineNumber - 1, dataLine.keywordsStartColumn
                    )
                    // A missing root gives an empty keyword list rather than an error; the
                    // parser's own issues still describe the problem.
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

        /**
         * A begin line opens a new procedure and makes it current; an end line closes the current
         * one and stretches its position to the end line. A line that is neither throws
         * NotImplementedError, which the main loop reports like any other throwable.
         */
        private fun processLogicalProcedureLine(
            line: LogicalProcedureLine,
            issues: MutableList<Issue>
        ) {
            if (line.begin) {
                // A begin inside an open procedure is reported, and the open procedure is closed
                // before the new one starts, so procedures never nest.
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
                throw NotImplementedError()
            }
        }

        /**
         * The conversion appends its own fine-grained issues to issues. Only an exception that
         * escapes it is caught here, turned into one syntactic issue, and the file description is
         * then left out of the root.
         */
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

        /**
         * Same pattern as the file wrapper: conversion issues go straight to the list, and a
         * thrown exception drops the input specification and leaves one issue.
         */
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

        /**
         * Same pattern for output specifications.
         */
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

        /**
         * Same pattern for DDS lines; a non-numeric length in a field, for example, throws inside
         * ToDDSField and ends up as the issue recorded here.
         */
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

        /**
         * Collects the run of consecutive lines that have no form type, are not column-7 comments,
         * and do not start with **. It parses them together as one free-form block and merges what
         * the block declares into the current procedure or the root.
         */
        private fun processConsecutiveLinesWithFreeCode(physicalLine: PhysicalLine) {
            val lines =
                mutableListOf(physicalLine)
            while (peekLine() != null &&
                peekLine()!!.physicalLine != null &&
                peekLine()!!.physicalLine!!.formTypeChar == null
                && (peekLine()!!.physicalLine!!.column(7) ?: ' ') !='*' &&
                peekLine()!!.physicalLine!!.columns(1, 2) != "**"
            ) {
                lines.add(popLine()!!.physicalLine!!)
            }

            // Columns 1-6 of each line are dropped. Every line after the first gets six leading
            // spaces in their place, so its text keeps its source column while the first line is
            // offset by column 7 below.
            val columns = lines.map { it.columns(7, -1) ?: "" }

            val code = columns.joinToString("\n" + " ".repeat(6))
            // A run of lines with no code after column 6 produces nothing.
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
                val cu = result.root

                if (cu != null) {
                    if (parseComments) {
                        root.comments.addAll(cu.comments)
                    }
                    detectTypesBasedOnKeywords(cu)
                    // Statements from the block are nested through this state's container stack,
                    // so a free-form block can open or close structures that fixed-form lines
                    // around it also use.
                    cu.mainStatements.forEach {
                        fixPartialStatements(it, this)
                    }
                    if (currentProcedure != null) {
                        currentProcedure!!.dataDefinitions.addAll(cu.dataDefinitions)
                        currentProcedure!!.subroutines.addAll(cu.subroutines)
                        currentProcedure!!.interfaces.addAll(cu.procedureInterfaces)
                    } else {
                        root.controlStatements.addAll(cu.controlStatements)
                        root.dataDefinitions.addAll(cu.dataDefinitions)
                        root.fileDescriptions.addAll(cu.fileDescriptions)
                        // Control specifications and control-data sections may not appear in a
                        // top-level free block; the failed require is turned into the
                        // RuntimeException below.
                        require(cu.controlSpecifications.isEmpty())
                        require(cu.ctdataSections.isEmpty())
                        root.procedureInterfaces.addAll(cu.procedureInterfaces)
                        root.procedures.addAll(cu.procedures)
                        root.subroutines.addAll(cu.subroutines)
                    }
                }
            } catch (t: Throwable) {
                // The cause is not attached, only the joined code and the first line number; the
                // main loop turns this into an issue.
                throw RuntimeException(
                    "An issue occurred while processing '${code}' (Line ${physicalLine.lineNumber})"
                )
            }
        }

        @Suppress("NestedBlockDepth")
        private fun processDataArea(physicalLine: PhysicalLine) {
            // Only lines flagged as data-area starts that begin with ** reach here.
            require(physicalLine.isDataAreaStart)
            require(physicalLine.code.startsWith("**"))

            // The text after ** is split on spaces with empty parts dropped. "** CTDATA ARR" gives
            // ["CTDATA", "ARR"] and so a control-data section named ARR; "**" alone gives an
            // unnamed DataSection.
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
            // Raw lines are taken until the next ** line, the end of input, or an entry without a
            // physical line; each is stored verbatim with no parsing.
            while (peekLine() != null && peekLine()!!.physicalLine != null &&
                !peekLine()!!.physicalLine!!.code.startsWith("**")
            ) {
                val line = popLine()!!
                section.lines.add(line.physicalLine!!.code)
                // The section's span grows line by line, so it ends at the last raw line taken.
                section.position = Position(section.position!!.start, line.position!!.end)
            }
        }

        /**
         * Records the sequence area as a SequenceComment at columns 1-5, and any text past column
         * 80 as an InlineComment starting at column 81. A 12-character trailing comment spans
         * columns 81 to 92.
         */
        private fun addCommentsAndSequenceNumbersForLine(physicalLine: PhysicalLine?) {
            physicalLine?.sequence.takeIf { !it.isNullOrBlank() }?.let {
                root.sequenceNumbers.add(SequenceComment(it).withPosition(Position(Point(physicalLine!!.lineNumber, 1),
                    Point(physicalLine.lineNumber, 5)
                )))
            }
            physicalLine?.comments.takeIf { !it.isNullOrBlank() }?.let {
                root.comments.add(InlineComment(physicalLine!!.comments!!)
                    .withPosition(Position(Point(physicalLine.lineNumber, 81),
                        Point(physicalLine.lineNumber, 80 + physicalLine.comments!!.length)
                    )))
            }
        }

        private fun processPhysicalLine(physicalLine: PhysicalLine) {
            // Data-area starts are checked before comments, so a line that opens a section is
            // never skipped as a comment.
            if (physicalLine.isDataAreaStart) {
                processDataArea(physicalLine)
                return
            }

            if (physicalLine.isComment()) {
                return
            }

            physicalLine.formTypeChar?.let { formTypeChar ->
                if (physicalLine.hasOnlySpecificationOrBlank()) {
                    return
                }
                val formType = SpecificationType.recognize(formTypeChar)
                when (formType) {
                    // An unrecognized form-type character is reported and the line is dropped
                    // without trying any other interpretation.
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
                        // Each line ending in + pulls in the next one; the loop stops at the first
                        // line that does not end in + or at the end of input.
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
                // Lines with no form-type character are routed by the parser's file type instead.
                when (fileType) {
                    RPGFileType.DDS -> {
                        if (!physicalLine.isComment() && !physicalLine.hasOnlySpecificationOrBlank()) {
                            processDataDescriptionSpecificationLine(physicalLine)
                        }
                    }
                    RPGFileType.RPGLE -> {
                        // In plain RPGLE, lines without a form type that are not free code are
                        // ignored with no issue.
                        if (!physicalLine.isComment() && physicalLine.isFreeCode()) {
                            processConsecutiveLinesWithFreeCode(physicalLine)
                        }
                    }
                    RPGFileType.SQLRPGLE -> processConsecutiveLinesWithFreeCode(physicalLine)
                }
            }
        }

        /**
         * Looks ahead for calculation lines that carry no operation code and treats them as
         * continuations of the current line. Comments in between are stepped over by raising the
         * offset, not by popping. The scan ends at a ** line, a short line, a non-C line or a C
         * line that has an operation.
         */
        private fun getContinuationLines(offset: Int = 0): List<CodeLine> {
            val nextLine = this.peekLine(offset)?.physicalLine?.code
            if (nextLine != null) {
                // Only a line that is exactly "**" stops the scan here; longer ** lines are
                // checked by the tests below.
                if (nextLine == "**") {
                    return emptyList()
                }
                if (this.peekLine(offset)!!.isComment()) {
                    return getContinuationLines(offset + 1)
                }
                // Lines shorter than six characters cannot have a form type in column 6, so they
                // end the scan.
                if (nextLine.length < 6) {
                    return emptyList()
                }
                // Index 5 is column 6 (the form type) and index 6 is column 7, where * marks a
                // comment.
                val fc = nextLine[5].uppercaseChar()
                val isComment = nextLine.length >= 7 && nextLine[6] == '*'
                if (!isComment && fc == 'C') {
                    val codeLine = CodeLine(nextLine, this.peekLine(offset)!!.lineNumber)
                    // A calculation line with no operation code is taken as a continuation of the
                    // previous one. It is popped from its offset, past any comments before it, and
                    // scanning restarts at the same offset because popping shifted the remaining
                    // lines up by one.
                    if (codeLine.operationAndExtender == null) {
                        this.popLine(offset)
                        return listOf(codeLine) + getContinuationLines(offset)
                    }
                }
            }
            return emptyList()
        }

        /**
         * Parses the operation code of a calculation line, looks up the recognizer registered for
         * it and lets that recognizer build the statement. A null result means nothing is added to
         * the current container.
         */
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
            return if (operationCodeResult == null || operationCodeResult.root == null) {
                null
            } else {
                val operationName = operationCodeResult.root!!.operationCode ?: ""
                // A line with no operation code must not carry indicators; otherwise the require
                // throws and the caller records a syntactic issue.
                if (operationName.isBlank()) {
                    require(line.indicators == null)
                    null
                } else {
                    val recognizer: OperationRecognizer? = operationRecognizers[operationName]
                    // Placeholder operations written between backticks become placeholder
                    // statements. "`STMT*:FOO`" has its seven-character prefix and trailing
                    // backtick removed, giving the name FOO.
                    if (operationName.startsWith("`STMT*:") && operationName.endsWith("`")) {
                        val name = line.operationAndExtender!!.drop(7).dropLast(1)
                        return RPGPlaceholderMultiStmt(
                            name
                        )
                    } else if (recognizer == null) {
                        // An unknown operation is reported over columns 1 to the line's length,
                        // and no statement is produced.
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
                        val recognition: StatementRecognition =
                            recognizer.recognizeStatement(line, this)
                        if (recognition.statement == null) {
                            // Only END, ENDDO and ENDFOR may carry indicators without producing a
                            // statement; any other recognizer in that case causes an exception.
                            if (!(recognizer in setOf(EndRecognizer, EndDoRecognizer, EndForRecognizer)) && line.indicators != null) {
                                throw IllegalArgumentException("Indicators were not expected here: ${line.indicators}")
                            }
                        } else {
                            // Conditioning indicators in columns 8-9 take precedence over a
                            // control level in column 7. Either one becomes the statement's
                            // conditionalIndicator, and the statement's position is widened to
                            // include it.
                            if (line.indicators != null) {
                                recognition.statement!!.conditionalIndicator =
                                    Indicator.createIndicator(line.indicators!!)?.apply {
                                        position = Point(lineNumber, 8).positionWithLength(2)
                                    }
                                recognition.statement!!.updatePosition(recognition.statement!!.conditionalIndicator!!)
                            } else if (line.controlLevel != null) {
                                recognition.statement!!.conditionalIndicator =
                                    Indicator.createIndicator(line.controlLevel!!)?.apply {
                                        position = Point(lineNumber, 7).positionWithLength(1)
                                    }
                                recognition.statement!!.updatePosition(recognition.statement!!.conditionalIndicator!!)
                            }
                        }
                        // When needToBeAdded is false the statement is not returned, so the caller
                        // does not add it to the current container.
                        if (!recognition.needToBeAdded) {
                            null
                        } else {
                            recognition.statement
                        }
                    }
                }
            }
        }

        /**
         * Stack iterates from bottom to top, so when subroutines are nested the outermost open
         * subroutine decides the scope.
         */
        private fun currentDataSpecificationScope(): DefinitionSpecificationScope {
            val subroutine = statementsContainers.filterIsInstance<Subroutine>().firstOrNull()
            return if (subroutine == null) {
                MainScope
            } else {
                InSubroutineScope(subroutine)
            }
        }

        /**
         * Adapts this state to the IssuesCollector interface that the definition processor
         * expects.
         */
        fun issuesCollector() = object : IssuesCollector {
            override fun addIssues(issues: List<Issue>) {
                this@ParsingState.addIssues(issues)
            }
        }

        /**
         * Gives the definition processor a lookahead into the lines after the current definition.
         */
        fun source() = object : com.raltevel.rpgparser.parsing.Source {
            // Returns the following D-spec lines whose definition type is blank (such as
            // subfields), reading each one as a logical line. Blank lines, comments, non-free
            // lines with no form type and free lines holding only comments before them are
            // consumed along the way.
            override val allFollowingDataLinesWithBlankDefinitionType: List<LogicalDefinitionLine>
                get() {
                    val nextLine = this@ParsingState.peekLine(0) ?: return emptyList()
                    if (nextLine.isComment() || (nextLine.physicalLine?.hasOnlySpecificationOrBlank() ?: false) ||
                        (nextLine.physicalLine?.isFreeCode() == false && nextLine.physicalLine?.formTypeChar == null) ||
                        nextLine.isOnlyFreeComment()
                    ) {
                        this@ParsingState.popLine()
                        // After skipping one line, the getter calls itself again, so any number of
                        // skippable lines may sit between definitions.
                        return emptyList<LogicalDefinitionLine>() + allFollowingDataLinesWithBlankDefinitionType
                    }
                    // The scan starts at offset 1 and moves past name-continuation lines and lines
                    // without a form type, so it finds the line whose columns decide the
                    // definition type.
                    var l = 1
                    var currentLine: PhysicalLine? = nextLine.physicalLine
                    while (currentLine != null &&
                        (currentLine.isContinuedNameLine() || currentLine.formTypeChar == null) && !currentLine.isFreeCode()
                    ) {
                        currentLine = this@ParsingState.peekLine(l++)?.physicalLine
                    }
                    // Lines are taken only when that line is a D-spec whose columns 24-25 are
                    // empty; otherwise nothing is consumed and the list ends.
                    return if (currentLine != null && currentLine.formTypeChar?.uppercaseChar() == 'D' &&
                        currentLine.columns(24, 25) == null
                    ) {
                        val physicalLine = this@ParsingState.popLine()!!.physicalLine!!
                        val logicalDefinitionLine = readLogicalDataLine(physicalLine)
                        // The logical line is checked again after reading, because continued-name
                        // lines make the definition type visible only on the combined line.
                        if (logicalDefinitionLine.definitionType == null) {
                            listOf(logicalDefinitionLine) + allFollowingDataLinesWithBlankDefinitionType
                        } else {
                            emptyList()
                        }
                    } else {
                        emptyList()
                    }
                }

            // Pops lines one at a time until the next line is a preprocessor directive or input
            // runs out.
            override fun skipNotPreprocessorLines() {
                val nextLine = this@ParsingState.peekLine(0) ?: return
                if (!nextLine.isPreprocessorDirective()) {
                    this@ParsingState.popLine()
                    skipNotPreprocessorLines()
                }
            }
        }

        /**
         * Continuation lines must all be control specifications; if one is not, the require throws
         * before the try and the main loop reports it.
         */
        private fun processControlSpecification(
            physicalLine: PhysicalLine,
            parsingState: ParsingState,
            extraLines: List<PhysicalLine>
        ): ControlSpecificationsList? {
            extraLines.forEach {
                require(SpecificationType.recognize(it.formTypeChar!!) == SpecificationType.Control)
            }
            val line = ControlSpecificationLine(physicalLine.code, physicalLine.lineNumber, extraLines)
            val csp = ControlSpecificationProcessor()
            return try {
                // Processor failures are caught here and reported at the control line's position,
                // and null is returned so no control specifications are added.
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

// Without considerPosition no node keeps a position, whichever converter or origin gave it one.
private fun Node.removePositions() = walk().forEach {
    it.origin = null
    it.position = null
}

/**
 * Tells whether a free-code line holds nothing but a comment. It parses the text from column 7 on
 * its own and checks whether the resulting unit reports itself as empty; non-free lines always
 * give false.
 */
private fun PhysicalLineOrSpecialStatement.isOnlyFreeComment(): Boolean {
    val pl = physicalLine
    return if (pl != null && pl.isFreeCode()) {
        val code = pl.columns(7, -1) ?: ""
        val conversionResult =
                com.raltevel.rpgparser.subparsers.FreeFileParser()
                        .parseWithTranslation(code, pl.lineNumber - 1, column = 7)
        conversionResult.root!!.isEmpty()
    } else {
        false
    }
}

/**
 * Converts an F-specification column by column. Each column is decoded on its own; a failure adds
 * an issue at that column and leaves the value null, so one bad column does not stop the others.
 */
private fun FileDescriptionLine.toAst(issues: MutableList<Issue>): FileDescriptionSpecification {
    val line = this
    // Keywords are parsed with the line's zero-based number and keyword start column, so their
    // positions refer to the source; keyword parse issues are added to the same list.
    val keywords = if (line.keywords == null) {
        mutableListOf()
    } else {
        val lineKeywordsParser = com.raltevel.rpgparser.subparsers.DataKeywordsParser()
        val pr: ParsingResult<Keywords> = lineKeywordsParser.parseWithTranslation(line.keywords!!, line.lineNumber - 1, column = line.keywordsStartColumn)
        val candidates = pr.root?.keywords?.toMutableList() ?: mutableListOf()
        issues.addAll(pr.issues)
        candidates
    }
    val fileType =  try {
        FileType.fromChar(line.fileType)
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
    // A blank sequence column counts as ascending. Any character other than A or D is reported at
    // column 21 and gives a null order.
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
    // The record length is trimmed before parsing. " 132" gives 132, while "13X" throws
    // NumberFormatException, which is reported over columns 23-27 and gives null.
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

    // A non-blank column 43 is reported, but the specification is still built.
    if (line.column(43) != null) {
        issues.add(Issue.syntactic("Position 43 of File Specification should be blank", IssueSeverity.ERROR,
            position = line.positionForColumn(43)))
    }
    // Column 19 holding E sets processAllRecords; a blank gives false, and any other value is
    // reported and also gives false.
    val processAllRecords = when (line.endOfFile?.uppercaseChar()) {
        'E' -> true
        null -> false
        else -> {
            issues.add(Issue.syntactic("Position 19 of File Specification should be blank or having value E", IssueSeverity.ERROR,
                position = line.positionForColumn(19)))
            false
        }
    }
    // Column 28 follows the same rule with L: true for L, false for blank, and an issue for
    // anything else.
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
    // The specification spans the logical line, including any continuation lines wrapped into it.
    specification.position = line.position
    return specification
}

/**
 * This when has no else branch, so the compiler checks that it covers every InputDescriptionLine
 * subtype.
 */
private fun InputDescriptionLine.toAst(issues: MutableList<Issue>): InputSpecification =
    when (this) {
        is ProgramDescribedRecordIdentificationEntriesLine -> toAst(issues)
        is ProgramDescribedLogicalRelationsipEntriesLine -> toAst(issues)
        is ExternallyDescribedRecordIdentificationEntriesLine -> toAst(issues)
        is ProgramDescribedFieldDescriptionEntriesLine -> toAst(issues)
        is ExternallyDescribedFieldDescriptionEntriesLine -> toAst(issues)
    }

/**
 * Returns the empty marker only when all four parts are missing. Otherwise each part is decoded,
 * and a position that is not a number becomes null instead of failing.
 */
private fun createRecordIdentificationCode(position: String?, not: Char?, codePart: Char?, character: Char?):
        AbstractRecordIdentificationCode =  if (position == null && not == null && codePart == null && character == null) {
    EmptyRecordIdentificationCode()
} else {
    RecordIdentificationCode(
            ricPosition = position?.toIntOrNull(),
            not = RecordIdentificationCode.isNot(not),
            codePart = codePart?.let { CodePart.fromChar(it) },
            character = character)
}

/**
 * Builds the program-described record node. Sequence, identifying indicator and three record
 * identification codes are decoded with fixed column spans, and the nested logical-relationship
 * and field lines are converted recursively.
 */
private fun ProgramDescribedRecordIdentificationEntriesLine.toAst(issues: MutableList<Issue>): InputSpecificationRecordProgram {
    val line = this
    // A two-digit sequence such as "01" is numeric and needs the number column (19); anything
    // else, such as "AA", is alphabetic and needs both number and option (19 and 20) blank.
    val sequence = if (line.sequence.length == 2 && line.sequence[0].isDigit() && line.sequence[1].isDigit()) {
        if (line.number.isWhitespace()) {
            issues.add(Issue.syntactic("Numeric sequence used, but Number is blank: ${line.number}", IssueSeverity.ERROR,
                    position = line.positionForColumn(19)))
        }
        NumericSequence(
                sequence = line.sequence.toInt(),
                quantification = Quantification.fromChar(line.number),
                optional = !line.option.isWhitespace())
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
    // The identifying indicator may also be a lookahead, hence the separate factory.
    val lookahead = line.identifyingIndicator?.let { Indicator.createIndicatorOrLookahead(it) }
    // The three code groups sit at columns 23-30, 31-38 and 39-46; each keeps its span even when
    // empty.
    val recordIdentificationCodes = listOf(
            createRecordIdentificationCode(line.rICPositionOne, line.rICNotOne, line.rICCodePartOne, line.rICCharacterOne).apply {
                position = line.positionForColumns(23, 30)
            },
            createRecordIdentificationCode(line.rICPositionTwo, line.rICNotTwo, line.rICCodePartTwo, line.rICCharacterTwo).apply {
                position = line.positionForColumns(31, 38)
            },
            createRecordIdentificationCode(line.rICPositionThree, line.rICNotThree, line.rICCodePartThree, line.rICCharacterThree).apply {
                position = line.positionForColumns(39, 46)
            })
    val result = InputSpecificationRecordProgram(
            fileName = line.fileName,
            sequence = sequence.apply {
                position = line.positionForColumns(17, 18)
            },
            identifyingIndicator = lookahead?.apply {
                position = line.positionForColumns(21, 22)
            },
            // Codes are kept only when at least one of them is specified
            recordIdentificationCodes = if (recordIdentificationCodes.all { it is EmptyRecordIdentificationCode }) {
                emptyList()
            } else {
                recordIdentificationCodes
            },
            logicalRelationships = line.logicalRelationshipEntries.map { it.toAst(issues)},
            fields = line.fieldDescriptionEntries.map { it.toAst(issues)},
            comments = line.comments)
    // The record ends at its last field when it has one, so its span covers all field lines below
    // it.
    result.position = Position(
            line.position.start,
            if (result.fields.isNotEmpty()) {
                result.fields.last().position!!.end
            } else {
                line.position.end
            }
    )
    return result
}

/**
 * Builds an input logical-relationship node. Its three codes are placed from columns 22, 30 and 38
 * to the line's end column, and the identifying indicator is placed at columns 21-22.
 */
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
    val entries = listOf(codeOne, codeTwo, codeThree)
    // A missing relationship is reported at columns 16-18, but the node is still built with a null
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
 * Tells whether a field format may be used as a matching or control field. Character and graphic
 * fields with VAR attributes may not; without VAR, character, float, UCS2 and unsigned formats may
 * not, and all others may. For example, graphic without VAR gives true, while character always
 * gives false.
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
    // A missing indicator is not an error; it simply yields null and no issue.
    if (fieldIndicator == null) {
        return null
    }

    val converted = Indicator.createIndicator(fieldIndicator)
    return if (converted != null) {
        converted.apply {
            this.position = position
        }
    } else {
        // The recognition issue carries no position, even though the caller passes one.
        issues.add(
            Issue.syntactic(
                "Unable to recognize field indicator: $fieldIndicator",
                IssueSeverity.ERROR
            )
        )
        null
    }
}

/**
 * Builds a program-described input field. The field location columns are parsed into a single or
 * multiple position, control level and matching fields are checked, and up to four indicators are
 * decoded.
 */
private fun ProgramDescribedFieldDescriptionEntriesLine.toAst(issues: MutableList<Issue>):
        InputSpecificationFieldDescriptionProgram {
    // Location columns 37-41 and 42-46 are trimmed and parsed; a non-numeric value is reported and
    // becomes null, and then no location is built.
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

    // The record-relation indicator covers columns 67-68; null input gives null with no issue.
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

/**
 * Builds an externally described input record from its name, identifying indicator and field
 * lines; its span runs to the end of its last field.
 */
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
        position = Position(
            start = this@toAst.position.start,
            end = if (fields?.isNotEmpty() == true) fields.last().position!!.end else this@toAst.position.end
        )
    }
}

/**
 * Builds an externally described input field. The renamed field name becomes an assignable
 * expression positioned from column 49, and control level and matching fields are only reported
 * when invalid, never changed.
 */
private fun ExternallyDescribedFieldDescriptionEntriesLine.toAst(issues: MutableList<Issue>): InputSpecificationFieldDescriptionExternal {
    val line = this
    return InputSpecificationFieldDescriptionExternal(
        externalFieldName = line.externalFieldName,
        fieldName =
            line.fieldName?.let {
                line.asAssignableExpression(it, 49)
            },
        controlLevel = line.controlLevel.also {
            // also lets the value pass through unchanged while the check runs, so an invalid
            // control level is kept as written beside its issue.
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
                // Same collapsing rule as for program-described fields: all missing gives an empty
                // list, otherwise the slots are kept.
                if (it.all { i -> i == null }) emptyList() else it
            },
        comments = line.comments,
    ).apply { position = line.position }
}

/**
 * Like the input dispatch, this when has no else branch, so every OutputDescriptionLine subtype
 * must be covered.
 */
private fun OutputDescriptionLine.toAst(issues: MutableList<Issue>): OutputSpecification =
    when (this) {
        is RecordIdentificationAndControlEntriesLine -> toAst(issues)
        is LogicalRelationsipEntriesLineOutput -> toAst(issues)
        is FieldDescriptionAndControlEntriesLine -> toAst(issues)
    }

/**
 * Decodes one output conditioning indicator from its not column and its two indicator columns.
 * When both are blank it returns an EmptyIndicator placeholder so the three slots keep their
 * places.
 */
private fun createOutputIDIndicator(
    issues: MutableList<Issue>,
    conditioning: String?,
    not: Char?,
    position: Position?,
): Indicator? =
    if (conditioning == null && not == null) {
        EmptyIndicator().apply { this.position = position }
    } else {
        // With a not character but no indicator, the let is skipped and the result is null, with
        // no issue.
        conditioning?.let {
            // The not character is placed before the indicator text, so the factory sees one
            // combined string.
            val effectiveIndicator =
                if (not != null) {
                    "${not}${conditioning}"
                } else {
                    conditioning
                }
            Indicator.createIndicator(effectiveIndicator).also { indicator ->
                if (indicator == null) {
                    issues.add(
                        Issue.syntactic(
                            "Unable to recognize conditioning indicator: $conditioning",
                            IssueSeverity.ERROR,
                        ),
                    )
                } else {
                    val conPos =
                        position?.let { Position(Point(position.start.line, position.start.column + 1), position.end) }
                    indicator.position = conPos
                }
            }
        }.also { it?.position = position }
    }

/**
 * Builds an output record node from its type, fetch-overflow or release flag, three conditioning
 * indicators, spacing and skipping, and its nested relationship and field lines.
 */
private fun RecordIdentificationAndControlEntriesLine.toAst(issues: MutableList<Issue>): OutputSpecificationRecord {
    val line = this
    // A blank type column 17 is reported, and the type stays null.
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
    // Fetch-overflow or release is taken only when the column holds a value recognized as one of
    // them; anything else is ignored without an issue.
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
                line.rIIConditioningOne,
                line.rIINotOne,
                line.positionForColumns(21, 23),
            ),
            createOutputIDIndicator(
                issues,
                line.rIIConditioningTwo,
                line.rIINotTwo,
                line.positionForColumns(24, 26),
            ),
            createOutputIDIndicator(
                issues,
                line.rIIConditioningThree,
                line.rIINotThree,
                line.positionForColumns(27, 29),
            ),
        )
    // Three EmptyIndicator placeholders collapse to an empty list; any real indicator keeps all
    // three slots.
    recordIDIndicators = if (recordIDIndicators.all { it is EmptyIndicator }) emptyList() else recordIDIndicators
    val record =
        OutputSpecificationRecord(
            name = line.fileName,
            type = type,
            fetchOverflowOrRelease = fetchOverflowOrRelease,
            additionOrDeletion =
                if (fetchOverflowOrRelease != null) {
                    null
                } else {
                    line.additionOrDeletion?.let {
                        AdditionOrDeletion.fromString(
                            it,
                        )
                    }
                },
            exceptName = if (type == OutputType.Exception) line.exceptName else null,
            recordIDIndicators = recordIDIndicators,
            spaceAfter = line.spaceAfter?.toIntOrNull(),
            spaceBefore = line.spaceBefore?.toIntOrNull(),
            skipAfter = line.skipAfter?.toIntOrNull(),
            skipBefore = line.skipBefore?.toIntOrNull(),
            logicalRelationships = line.logicalRelationshipEntries.map { it.toAst(issues) },
            fields = line.fieldDescriptionEntries.map { it.toAst(issues) },
            comments = line.comments,
        )
    record.position =
        Position(
            line.position.start,
            if (record.fields.isNotEmpty()) record.fields.last().position!!.end else line.position.end,
        )
    return record
}

/**
 * Builds an output logical-relationship node; a missing relationship is reported at columns 16-18
 * and left null.
 */
private fun LogicalRelationsipEntriesLineOutput.toAst(issues: MutableList<Issue>): OutputSpecificationLogicalRelationship {
    val line = this
    val logicalRelationship =
        line.logicalRelationship.let {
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
    // Fetch-overflow or release is considered only on OR lines; on AND lines the column is
    // ignored.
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
                line.rIIConditioningOne,
                line.rIINotOne,
                line.positionForColumns(21, 23),
            ),
            createOutputIDIndicator(
                issues,
                line.rIIConditioningTwo,
                line.rIINotTwo,
                line.positionForColumns(24, 26),
            ),
            createOutputIDIndicator(
                issues,
                line.rIIConditioningThree,
                line.rIINotThree,
                line.positionForColumns(27, 29),
            ),
        )
    recordIDIndicators = if (recordIDIndicators.all { it is EmptyIndicator }) emptyList() else recordIDIndicators
    return OutputSpecificationLogicalRelationship(
        relationship = logicalRelationship,
        fetchOverflowOrRelease = fetchOverflowOrRelease,
        recordIDIndicators = recordIDIndicators,
        spaceAfter = line.spaceAfter?.toIntOrNull(),
        spaceBefore = line.spaceBefore?.toIntOrNull(),
        skipAfter = line.skipAfter?.toIntOrNull(),
        skipBefore = line.skipBefore?.toIntOrNull(),
        comments = line.comments,
    ).apply { position = line.position }
}

/**
 * Builds an output field description: three conditioning indicators, edit code, blank-after flag,
 * end position, data format, name or constant, and the constant or edit word at column 53.
 */
private fun FieldDescriptionAndControlEntriesLine.toAst(issues: MutableList<Issue>): OutputSpecificationFieldDescription {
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
        // A digit gives a numeric edit code, so '3' gives NumericEditCode(3); letters are
        // upper-cased and kept only when EditCode.isValidEditCode accepts them.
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
                // The issue is reported and the edit code stays null.
                issues.add(Issue.syntactic("Unable to recognize edit code: ${this.editCode}", IssueSeverity.ERROR, positionForColumn(44)))
                null
            }
        }
        else -> null
    }

    // A non-blank, invalid blank-after code is reported at column 45, and the value passed below
    // is still whatever isValidBlankAfter returns.
    if (!blankAfter.isWhitespace() && !isValidBlankAfter(blankAfter)) {
        issues.add(Issue.syntactic(
            "Unable to recognize Blank after code: $blankAfter",
            IssueSeverity.ERROR,
            positionForColumn(45)
        ))
    }

    // The end position is tried in order: length form, then a leading sign character followed by a
    // number, then a plain integer. If none applies, it is reported over columns 47-51 and left
    // null.
    val endPositionEnd: EndPosition? = when {
        this.endPosition == null -> null
        isLengthEndPosition(this.endPosition!!) -> {
            LengthEndPosition(this.endPosition!!).apply {
                this.position = com.raltevel.kolasu.model.Position(
                    Point(this@toAst.position.start.line, 47),
                    Point(this@toAst.position.end.line, 51)
                )
            }
        }
        // With a sign accepted by isSignedNumericEndPosition, the rest is trimmed and parsed; for
        // example, a sign followed by "  12" keeps the sign and 12.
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
        this.endPosition!!.toIntOrNull() != null -> {
            NumericEndPosition(null, this.endPosition!!.trim().toInt()).apply {
                this.position = com.raltevel.kolasu.model.Position(
                    Point(this@toAst.position.start.line, 47),
                    Point(this@toAst.position.end.line, 51)
                )
            }
        }
        else -> {
            issues.add(Issue.syntactic(
                "Unable to recognize End position: ${this.endPosition}",
                IssueSeverity.ERROR,
                positionForColumns(
                    47,
                    51
                )
            ))
            null
        }
    }
    // The field name starts at column 30, so its end column is 29 plus its length: "TOTAL" ends at
    // column 34. With no name the span is just column 30.
    val fieldNameLength = if (this.fieldName != null) 29 + this.fieldName!!.length else 30
    return OutputSpecificationFieldDescription(
        fieldIndicators.let {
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
                    // The constant starts at column 53, so it ends at column 52 plus its length.
                    this.position = positionForColumns(53, 52 + cedf.length)
                }
            } else {
                null
            }
        },
        this.comments
    ).apply {
        this.position = this@toAst.position
    }
}

/**
 * Like the other dispatchers, this when has no else branch, so every DataDescriptionLine subtype
 * must be covered.
 */
private fun DataDescriptionLine.toAst(issues: MutableList<Issue>): DataDescriptionSpecification {
    return when (this) {
        is RecordFormatLine -> toAst(issues)
        is DisplayFileLine -> toAst(issues)
        is FieldFileLine -> toAst(issues)
        is FileEntryLine -> toAst(issues)
    }
}

// Converts a record format line into its RecordFormat node, collecting the record's
// keywords, its fields, key fields, select/omit fields and help fields.
private fun RecordFormatLine.toAst(issues: MutableList<Issue>): RecordFormat {
    val line = this
    val keywords = getKeywords(line, issues)
    var names: List<NameWithLibraryExpr> = emptyList()
    // A record is physical unless a PFILE, JFILE or display field below says otherwise.
    var type = RecordFileType.Physical
    // The PFILE / JFILE keyword is looked up on the record line first, then on its first field line
    val pfile = keywords.filterIsInstance<PhysicalFileKeyword>().firstOrNull()
        ?: line.contentLines.filter { TypeNameOrSpecification.fromChar(it.typeEntry) == TypeNameOrSpecification.Field }
            .firstOrNull()?.let { getKeywords(it, issues).filterIsInstance<PhysicalFileKeyword>().firstOrNull() }
    val jfile = keywords.filterIsInstance<JoinedFilesKeyword>().firstOrNull()
        ?: line.contentLines.filter { TypeNameOrSpecification.fromChar(it.typeEntry) == TypeNameOrSpecification.Field }
            .firstOrNull()?.let { getKeywords(it, issues).filterIsInstance<JoinedFilesKeyword>().firstOrNull() }
    // The first match wins: a PFILE keyword makes the record logical even if JFILE or display
    // lines are present.
    if (pfile != null) {
        type = RecordFileType.Logical
        names = pfile.names
    } else if (jfile != null) {
        type = RecordFileType.JoinLogical
        names = jfile.names
    } else if (line.contentLines.any { it is DisplayFileLine }) {
        type = RecordFileType.Display
    }
    // The record ends at the last line that belongs to it: the last keyword continuation of the
    // last field, else the last field, else the record's own last continuation, else the record
    // line itself.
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
    // Select and omit lines come last in a logical-file record, so every line from the first
    // select or omit entry to the end is treated as a select/omit field.
    val firstSelectOmitFields = line.contentLines.indexOfFirst {
        TypeNameOrSpecification.fromChar(it.typeEntry) == TypeNameOrSpecification.SelectField ||
            TypeNameOrSpecification.fromChar(it.typeEntry) == TypeNameOrSpecification.OmitField
    }
    var selectOmitFields: List<DataDescriptionSelectOmitField> = emptyList()
    if (firstSelectOmitFields != -1) {
        // Lines with a blank type entry inherit the type of the previous select/omit line
        var currentType = TypeNameOrSpecification.fromChar(line.contentLines[firstSelectOmitFields].typeEntry)
        selectOmitFields = line.contentLines.subList(firstSelectOmitFields, line.contentLines.size).map {
            val field = ToDDSSelectOmitField(it as FieldFileLine, currentType, type, issues)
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
        position = Position(line.position.start, lastLine.end)
    }
}

/**
 * Places a statement in the container stack: opening statements enter (or switch) containers,
 * closing statements close them, and every other statement is added to the current container.
 */
internal fun fixPartialStatements(stmt: Statement, stackStatement: StackStatementContainer) {
    if (stmt is OpeningStatement) {
        val statement = stmt.statement
        // Opening statements may add containers, switch between sibling branches, or attach
        // themselves to a parent clause; the top of the stack afterwards is where the following
        // statements go.
        when (statement) {
            is ElseIfBranch -> {
                // An ELSEIF must follow an open IF or an open ELSEIF; anything else on top of the
                // stack throws NotImplementedError.
                val le = stackStatement.statementsContainers.lastElement()
                if (le is IfStatement) {
                    le.elseIfBranches.add(statement.withParent(le))
                } else if (le is ElseIfBranch) {
                    // A second ELSEIF is attached to the IF that holds the first one, so all
                    // branches stay siblings under the same IF.
                    le.containingIf!!.elseIfBranches.add(statement.withParent(le.containingIf!!))
                } else {
                    throw NotImplementedError()
                }
                // The previous IF or ELSEIF ends where this branch begins
                val container = stackStatement.closeStatementContainer(
                    arrayOf(IfStatement::class, ElseIfBranch::class)
                )
                container?.extendPosition(statement)
                // The new branch becomes the open container, so statements after it land inside
                // the branch and not in the IF body.
                stackStatement.enterStatementContainer(statement)
            }
            is ElseBranch -> {
                val le = stackStatement.statementsContainers.lastElement()
                if (le is IfStatement) {
                    le.elseBranch = statement.withParent(le)
                } else if (le is ElseIfBranch) {
                    le.containingIf!!.elseBranch = statement.withParent(le.containingIf!!)
                } else {
                    throw NotImplementedError()
                }
                val container = stackStatement.closeStatementContainer(
                    arrayOf(IfStatement::class, ElseIfBranch::class)
                )
                container?.extendPosition(statement)
                stackStatement.enterStatementContainer(statement)
            }
            is IfStatement -> {
                // IF and the other block openers below pass true as the second argument; branch
                // and clause containers use the default.
                stackStatement.enterStatementContainer(statement, true)
            }
            is OnErrorClause -> {
                val le = stackStatement.statementsContainers.lastElement()
                // The first ON-ERROR attaches to the MONITOR, and later ones attach to the MONITOR
                // that holds the previous clause; the previous MONITOR body or clause is then
                // closed and stretched to this clause.
                if (le is MonitorStatement) {
                    stmt.parent = le
                    le.onErrorClauses.add(statement)
                } else if (le is OnErrorClause) {
                    le.containingMonitor!!.onErrorClauses.add(statement)
                } else {
                    throw NotImplementedError()
                }
                val closingElement = stackStatement.closeStatementContainer(
                    arrayOf(MonitorStatement::class, OnErrorClause::class)
                )
                closingElement?.extendPosition(statement)
                stackStatement.enterStatementContainer(statement)
            }
            is DoStatement -> {
                stackStatement.enterStatementContainer(statement, true)
            }
            is DoWhileStatement -> {
                stackStatement.enterStatementContainer(statement, true)
            }
            is DoUntilStatement -> {
                stackStatement.enterStatementContainer(statement, true)
            }
            is MonitorStatement -> {
                stackStatement.enterStatementContainer(statement, true)
            }
            is Subroutine -> {
                stackStatement.enterStatementContainer(statement)
                // A subroutine is registered in the root as soon as it opens; the closing branch
                // checks names before registering again.
                stackStatement.root.subroutines.add(statement)
            }
            is Procedure -> {
                stackStatement.enterStatementContainer(statement)
                // A procedure is both a container for its statements and the current procedure for
                // declarations.
                stackStatement.enterProcedure(statement)
            }
            is SelectStatement -> {
                stackStatement.enterStatementContainer(statement, true)
            }
            is WhenClause -> {
                // The WHEN attaches to the enclosing SELECT; a previous WHEN still on top is
                // closed first and stretched to this one.
                val select = stackStatement.openStatement(SelectStatement::class)
                val closingElement = stackStatement.conditionalCloseStatementContainer(
                    *arrayOf(WhenClause::class)
                ) as? WhenClause
                if (closingElement != null && closingElement.position?.start != null) {
                    closingElement.extendPosition(stmt)
                }
                stackStatement.enterStatementContainer(statement)
                select.whenClauses.add(statement)
            }
            is OtherClause -> {
                val select = stackStatement.openStatement(SelectStatement::class)
                // A new OtherClause node is created that only copies the parsed statement's
                // position, and that new node is entered and set on the SELECT.
                val otherClause = OtherClause().apply {
                    position = statement.position
                }
                val closingElement = stackStatement.conditionalCloseStatementContainer(
                    *arrayOf(WhenClause::class)
                )
                if (closingElement != null) {
                    // A preceding WHEN ends where OTHER starts
                    if (closingElement is WhenClause && closingElement.position?.start != null) {
                        closingElement.position = Position(
                            closingElement.position!!.start,
                            statement.position!!.start
                        )
                    } else if (closingElement is SelectStatement && closingElement.position?.start != null) {
                        closingElement.position = Position(
                            closingElement.position!!.start,
                            statement.position!!.end
                        )
                    }
                }
                stackStatement.enterStatementContainer(otherClause)
                select.otherClause = otherClause
            }
            is ForStatement -> {
                stackStatement.enterStatementContainer(statement, true)
            }
            else -> {
                stackStatement.enterStatementContainer(statement)
            }
        }
    } else if (stmt is ClosingStatement) {
        // Each closing type closes the innermost container of the listed kinds and stretches its
        // span to include the closing statement.
        when (stmt.type) {
            ClosingStatementType.IF -> {
                val closingElement = stackStatement.closeStatementContainer(
                    arrayOf(IfStatement::class, ElseBranch::class, ElseIfBranch::class)
                )
                when (closingElement) {
                    is IfStatement -> closingElement.extendPosition(stmt)
                    is ElseIfBranch -> closingElement.extendPosition(stmt)
                    is ElseBranch -> closingElement.extendPosition(stmt)
                }
            }
            ClosingStatementType.DO -> {
                val closedStatement = stackStatement.closeStatementContainer(
                    arrayOf(DoStatement::class, DoWhileStatement::class, DoUntilStatement::class)
                )
                when (closedStatement) {
                    is DoStatement -> closedStatement.extendPosition(stmt)
                    is DoWhileStatement -> closedStatement.extendPosition(stmt)
                    is DoUntilStatement -> closedStatement.extendPosition(stmt)
                }
            }
            ClosingStatementType.MONITOR -> {
                val closingElement = stackStatement.closeStatementContainer(
                    arrayOf(MonitorStatement::class, OnErrorClause::class)
                )
                when (closingElement) {
                    is MonitorStatement -> closingElement.extendPosition(stmt)
                    is OnErrorClause -> closingElement.extendPosition(stmt)
                }
            }
            ClosingStatementType.SUBROUTINE -> {
                // The ENDSR's name becomes the subroutine's return point, and the subroutine is
                // registered in the root unless one with the same name is already there.
                val subroutine = stackStatement.closeStatementContainer(
                    arrayOf(Subroutine::class),
                    stmt.position
                ) as? Subroutine
                if (subroutine != null) {
                    subroutine.returnPoint = stmt.name
                    subroutine.extendPosition(stmt)
                    // Register the subroutine only once per name
                    if (stackStatement.root.subroutines.none { it.name == subroutine.name }) {
                        stackStatement.root.subroutines.add(subroutine)
                    }
                }
            }
            ClosingStatementType.PROCEDURE -> {
                // Closing a procedure also moves the root-level declarations whose positions fall
                // inside it into the procedure.
                val procedure = stackStatement.exitProcedure()
                procedure.extendPosition(stmt)
                fixAssignmentOfProcedureElements(procedure, stackStatement)
            }
            ClosingStatementType.SELECT -> {
                // If the top was a WHEN or OTHER clause, it is closed and stretched, and then the
                // SELECT that holds it is closed and stretched as well.
                val closingElement = stackStatement.conditionalCloseStatementContainer(
                    *arrayOf(
                        SelectStatement::class,
                        OtherClause::class,
                        ConditionWhenClause::class,
                        ComparisonWhenClause::class
                    )
                )
                if (closingElement != null) {
                    if (closingElement is SelectStatement && closingElement.position?.start != null) {
                        closingElement.extendPosition(stmt)
                    } else if (closingElement is OtherClause && closingElement.position?.start != null) {
                        closingElement.extendPosition(stmt)
                    } else if (closingElement is ComparisonWhenClause && closingElement.position?.start != null) {
                        closingElement.extendPosition(stmt)
                    } else if (closingElement is ConditionWhenClause && closingElement.position?.start != null) {
                        closingElement.extendPosition(stmt)
                    }
                    // Closing a clause also closes the enclosing SELECT
                    if (closingElement is OtherClause ||
                        closingElement is ComparisonWhenClause ||
                        closingElement is ConditionWhenClause
                    ) {
                        val closingElementExternal = stackStatement.conditionalCloseStatementContainer(
                            *arrayOf(SelectStatement::class)
                        )
                        // The non-null assertion expects an open SELECT beneath the clause;
                        // without one the assertion throws.
                        closingElementExternal!!.extendPosition(stmt)
                    }
                }
            }
            ClosingStatementType.FOR -> {
                val closingElement = stackStatement.closeStatementContainer(
                    arrayOf(ForStatement::class)
                ) as? ForStatement
                closingElement?.extendPosition(stmt)
            }
            else -> {
                // Other closing types close the top container without any type constraint and
                // without touching positions.
                stackStatement.closeStatementContainer(emptyArray())
            }
        }
    } else {
        // Plain statements go into the innermost open container; the root always stays at the
        // bottom of the stack.
        stackStatement.statementsContainers.lastElement().addStatement(stmt)
    }
}

// Maps a list of keywords to the matching data type model, checking each
// known keyword kind in turn and setting the position of the type found.
fun getTypeFromKeywords(keywords: List<Keyword>): Type? = when {
    // The checks run in a fixed order, so the first matching kind wins. A keyword list holding
    // both PACKED and CHAR gives a packed type.
    keywords.any { it is BinDecKeyword } -> {
        (keywords.first {
            it is BinDecKeyword
        } as BinDecKeyword).let { key ->
            val type = BinaryDecimalType(
                getIntFromLiteralOrNamedConstant(key.digits),
                getIntFromLiteralOrNamedConstant(key.decimalPositions),
            )
            // The type's position is the keyword's position, so errors point at the keyword.
            type.apply { position = key.position }
        }
    }
    keywords.any { it is FloatTypeKeyword } -> {
        (keywords.first {
            it is FloatTypeKeyword
        } as FloatTypeKeyword).let { key ->
            FloatType(getIntFromLiteralOrNamedConstant(key.bytes)).apply { position = key.position }
        }
    }
    keywords.any { it is IntegerTypeKeyword } -> {
        (keywords.first {
            it is IntegerTypeKeyword
        } as IntegerTypeKeyword).let { key ->
            IntegerType(getIntFromLiteralOrNamedConstant(key.digits)).apply { position = key.position }
        }
    }
    keywords.any { it is UnsignedTypeKeyword } -> {
        (keywords.first {
            it is UnsignedTypeKeyword
        } as UnsignedTypeKeyword).let { key ->
            UnsignedType(getIntFromLiteralOrNamedConstant(key.digits)).apply { position = key.position }
        }
    }
    keywords.any { it is PackedKeyword } -> {
        (keywords.first {
            it is PackedKeyword
        } as PackedKeyword).let { key ->
            (
                PackedDecimalType(
                    getIntFromLiteralOrNamedConstant(key.digits) ?: 0,
                    getIntFromLiteralOrNamedConstant(key.decimalPositions) ?: 0,
                )
                ).apply { position = key.position }
        }
    }
    keywords.any { it is ZonedTypeKeyword } -> {
        (keywords.first {
            it is ZonedTypeKeyword
        } as ZonedTypeKeyword).let { key ->
            (
                ZonedDecimalType(
                    getIntFromLiteralOrNamedConstant(key.digits) ?: 0,
                    getIntFromLiteralOrNamedConstant(key.decimalPositions) ?: 0,
                )
                ).apply { position = key.position }
        }
    }

    keywords.any { it is CharTypeKeyword } -> {
        (keywords.first {
            it is CharTypeKeyword
        } as CharTypeKeyword).let { key ->
            CharacterType(getIntFromLiteralOrNamedConstant(key.length)).apply { position = key.position }
        }
    }
    keywords.any { it is TimestampTypeKeyword } -> {
        (keywords.first {
            it is TimestampTypeKeyword
        } as TimestampTypeKeyword).let { key ->
            TimestampType().apply { position = key.position }
        }
    }
    keywords.any { it is DateTypeKeyword } -> {
        (keywords.first {
            it is DateTypeKeyword
        } as DateTypeKeyword).let { key ->
            DateType().apply { position = key.position }
        }
    }
    keywords.any { it is TimeKeyword } -> {
        (keywords.first {
            it is TimeKeyword
        } as TimeKeyword).let { key ->
            TimeType().apply { position = key.position }
        }
    }
    keywords.any { it is IndicatorKeyword } -> {
        (keywords.first {
            it is IndicatorKeyword
        } as IndicatorKeyword).let { key ->
            IndicatorType().apply { position = key.position }
        }
    }
    else -> null
}

/**
 * Builds one DDS field. Reference fields get a ReferenceType from signed or plain length and
 * decimals. Other fields get a type from the data-type column or, failing that, from length and
 * decimals; display fields also get a keyboard shift, screen location and conditions.
 */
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
                    val e = IntLiteral(line.length.substring(1))
                    // The inner literal spans columns 31-34, after the sign, and the whole
                    // expression is then set to columns 30-34 by the apply below.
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
                // The apply runs on whichever expression was built, so a plain literal also ends
                // up spanning columns 30-34.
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
                this?.position = Position(Point(line.lineNumber, 36), Point(line.lineNumber, 37))
            }
        type =
            ReferenceType(expression, dec).apply {
                // The reference type starts at column 29 and ends at 37 when decimals are given,
                // otherwise at 34.
                this.position =
                    Position(
                        Point(line.lineNumber, 29),
                        Point(line.lineNumber, if (dec == null) 34 else 37),
                    )
            }
    } else {
        // Length and decimals are trimmed at the start and parsed. A non-numeric value throws, and
        // the wrapper reports the whole DDS line.
        val length: Int? = if (line.length.isEmpty()) null else line.length.trimStart().toInt()
        val decimalPositions: Int? =
            if (line.decimalPositions.isEmpty()) null else line.decimalPositions.trimStart().toInt()

        if (line is DisplayFileLine) {
            // A keyboard shift code in the data type column sets the shift, not a data type
            val found = KeyboardShift.values().any { it.code == line.dataTypeOrKeyboardChar }
            if (found) {
                keyboardShift = line.dataTypeOrKeyboardChar?.let { KeyboardShift.fromCode(it) }
            } else {
                keyboardShift =
                    KeyboardShift.Default
            }
            // The data-type column is decoded only when no keyboard shift was set; otherwise the
            // type is left to the fallback below.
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
        // Display fallback: a length without decimals gives a character field with alphanumeric
        // shift. Length " 7" with decimals " 2" gives ZonedDecimalType(7, 2), with numeric-only
        // shift if editing keywords are present, else signed numeric.
        if (line is DisplayFileLine) {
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
                keyboardShift =
                    if (hasEditingKeywords(keywords)) {
                        KeyboardShift.NumericOnly
                    } else {
                        KeyboardShift.SignedNumeric
                    }
            }
        } else {
            // Physical and logical fallback: a length alone gives a character type, and length
            // with decimals gives a packed type. "  9" with "0" gives PackedDecimalType(9, 0).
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
            // Only display fields have a line location, taken literally from columns 39-41.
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
                // A leading + marks the column as a plus expression, with the number at columns
                // 43-44 inside a node spanning 42-44.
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
        // Conditioning lines come before the field, so the field starts at its first condition
        // when it has one and ends at its last keyword.
        this.position =
            Position(
                conditions.firstOrNull()?.position?.start ?: line.position.start,
                keywords.lastOrNull()?.position?.end ?: line.position.end,
            )
    }
}

/**
 * Key fields keep only their name and usage; keywords on the line are not parsed here.
 */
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

/**
 * Help fields keep only name and usage.
 */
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

/**
 * Builds a bare field with only its name and a blank usage.
 */
private fun FieldFileLine.toAst(
    issues: MutableList<Issue>,
): DataDescriptionField {
    val line = this
    return DataDescriptionField(
        line.name,
        usage = Usage.Blank,
    )
}

/**
 * A file-level entry holds only keywords and ends at the last keyword, or at the line's end when
 * there are none.
 */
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

/**
 * A display-file entry also carries its conditioning indicators.
 */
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

/**
 * Parses the keyword area of any DDS line, including its continuation lines. A null area gives an
 * empty list. A blank area is passed as a single newline. The line-change information lets
 * positions be mapped back across lines.
 */
fun getKeywords(
    line: DataDescriptionLine,
    issues: MutableList<Issue>,
): MutableList<Keyword> {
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
                lineNumber = line.lineNumber - 1,
                column = line.keywordsStartColumn,
                changesOfLine = line.getChangeOfLines(),
            )
        val keywords = result.root?.keywords?.toMutableList() ?: mutableListOf<Keyword>()
        issues.addAll(result.issues)
        keywords
    }
}

/**
 * Maps a data-type code to a type node. Length-bearing types span columns 30-35, packed and zoned
 * span 30-37, and types without a length are placed at column 35 alone.
 */
internal fun getDataTypeFromFieldType(
    dataType: FieldDataType?,
    line: FieldFileLine,
    length: Int?,
    decimalPositions: Int?,
): Type? {
    return when (dataType) {
        FieldDataType.Character -> CharacterType(length).apply {
            this.position =
                Position(
                    Point(line.lineNumber, 30),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Float -> FloatType(length).apply {
            this.position =
                Position(
                    Point(line.lineNumber, 30),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Date -> DateType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }

        // Numeric and packed types need a length; a missing one makes the non-null assertion
        // throw, and the wrapper reports the line.
        FieldDataType.Numeric -> ZonedDecimalType(length!!, decimalPositions ?: 0).apply {
            this.position =
                Position(
                    Point(line.lineNumber, 30),
                    Point(line.lineNumber, 37),
                )
        }

        FieldDataType.Time -> TimeType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Timestamp -> TimestampType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Open -> OpenType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Ether -> EtherType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Graphic -> GraphicType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Binary -> BinaryDecimalType(length).apply {
            this.position =
                Position(
                    Point(line.lineNumber, 30),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Packed -> PackedDecimalType(length!!, decimalPositions ?: 0).apply {
            this.position =
                Position(
                    Point(line.lineNumber, 30),
                    Point(line.lineNumber, 37),
                )
        }

        FieldDataType.Hexadecimal -> HexadecimalType(length).apply {
            this.position =
                Position(
                    Point(line.lineNumber, 30),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.BinaryCharacter -> BinaryCharacterType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }

        FieldDataType.Only -> OnlyType().apply {
            this.position =
                Position(
                    Point(line.lineNumber, 35),
                    Point(line.lineNumber, 35),
                )
        }
        null -> null
        else -> null
    }
}

internal fun hasEditingKeywords(keywords: List<Keyword>) =
    keywords.any {
        it is EditWordKeyword || it is EditCodeKeyword
    }

/**
 * Turns one indicator slot into an OptionIndicator, or null when the slot is empty. The span
 * starts at the not column: slot 8 with "03" spans columns 8 to 11. A non-numeric indicator
 * throws.
 */
private fun createOptionIndicator(
    not: Char?,
    indicator: String,
    line: Int,
    startCol: Int,
) = if (indicator.isEmpty()) {
    null
} else {
    OptionIndicator(
        not = OptionIndicator.isNot(not),
        indicator = indicator.toInt(),
    ).apply {
        position =
            Position(
                Point(line, startCol),
                Point(line, startCol + 1 + indicator.trim().length),
            )
    }
}

/**
 * Reads the three indicator slots of a display line at columns 8, 11 and 14 and drops the empty
 * ones.
 */
internal fun getIndicators(line: DisplayFileLine) =
    listOfNotNull(
        createOptionIndicator(
            line.notOne,
            line.indicatorOne,
            line.lineNumber,
            8,
        ),
        createOptionIndicator(
            line.notTwo,
            line.indicatorTwo,
            line.lineNumber,
            11,
        ),
        createOptionIndicator(
            line.notThree,
            line.indicatorThree,
            line.lineNumber,
            14,
        ),
    )

/**
 * Same three slots, for conditioning continuation lines whose column values are passed in
 * explicitly.
 */
internal fun getIndicators(
    line: PhysicalLine,
    notOne: Char,
    indicatorOne: String,
    notTwo: Char,
    indicatorTwo: String,
    notThree: Char,
    indicatorThree: String,
) = listOfNotNull(
    createOptionIndicator(
        notOne,
        indicatorOne,
        line.lineNumber,
        8,
    ),
    createOptionIndicator(
        notTwo,
        indicatorTwo,
        line.lineNumber,
        11,
    ),
    createOptionIndicator(
        notThree,
        indicatorThree,
        line.lineNumber,
        14,
    ),
)

/**
 * Builds the display conditions of a field from its conditioning lines and then its own line.
 * Indicators accumulate into one condition, and an OR in column 7 starts a new one. For example,
 * lines with 01, then OR 02, then the field with 03 give [01] and [02, 03].
 */
private fun getConditions(line: DisplayFileLine): List<DisplayCondition> {
    val conditions = mutableListOf<DisplayCondition>()
    var currentCondition = DisplayCondition()
    line.conditioningContinuationLines.forEach { continuation ->
        if (DisplayCondition.isOr(continuation.column(7))) {
            // A condition's span is set from its first to its last indicator only when it has any.
            if (currentCondition.indicators.size > 0) {
                currentCondition.position =
                    Position(
                        currentCondition.indicators.first().position!!.start,
                        currentCondition.indicators.last().position!!.end,
                    )
            }
            conditions.add(currentCondition)
            currentCondition = DisplayCondition()
        }
        currentCondition.indicators.addAll(
            getIndicators(
                continuation,
                continuation.column(8) ?: ' ',
                continuation.columns(9, 10)?.trim() ?: "",
                continuation.column(11) ?: ' ',
                continuation.columns(12, 13)?.trim() ?: "",
                continuation.column(14) ?: ' ',
                continuation.columns(15, 16)?.trim() ?: "",
            ),
        )
    }
    // The field line's own column 7 can also start a new condition before its indicators are
    // added.
    if (DisplayCondition.isOr(line.andOr)) {
        currentCondition.position =
            Position(
                currentCondition.indicators.first().position!!.start,
                currentCondition.indicators.last().position!!.end,
            )
        conditions.add(currentCondition)
        currentCondition = DisplayCondition()
    }
    currentCondition.indicators.addAll(getIndicators(line))
    // The last condition is added only when it holds at least one indicator.
    if (currentCondition.indicators.size > 0) {
        currentCondition.position =
            Position(
                currentCondition.indicators.first().position!!.start,
                currentCondition.indicators.last().position!!.end,
            )
        conditions.add(currentCondition)
    }
    return conditions
}

/**
 * An explicit usage column wins. Otherwise display records default to output, join-logical records
 * to input, and all others to both.
 */
internal fun getUsage(
    line: FieldFileLine,
    recordFileType: RecordFileType,
): Usage {
    val fromSpecs = Usage.fromChar(line.usage)
    return if (fromSpecs != Usage.Blank) {
        fromSpecs
    } else {
        when (recordFileType) {
            RecordFileType.Display -> Usage.Output
            RecordFileType.JoinLogical -> Usage.Input
            else -> Usage.Both
        }
    }
}

fun PhysicalLinesManager.toPreprocessedCode(): String {
    var lineNumber = 1
    val code = StringBuilder()
    this.toList().forEach {
        if (lineNumber > it.lineNumber) {
            // Lines are expected in increasing order of line number
            throw IllegalStateException()
        }
        while (lineNumber < it.lineNumber) {
            code.append("\n")
            ++lineNumber
        }
        // Every entry must have a physical line, or the non-null assertion throws.
        code.append(it.physicalLine!!.code)
        code.append("\n")
        ++lineNumber
    }
    return code.toString()
}

/**
 * Moves root-level data definitions, subroutines and procedure interfaces whose positions lie
 * inside the procedure's span into that procedure. This is how declarations that were placed at
 * root level while parsing end up with the right owner.
 */
private fun fixAssignmentOfProcedureElements(
    proc: Procedure,
    stackStatement: StackStatementContainer,
) {
    // The procedure must already have a position, which the closing statement has just extended.
    val dd = stackStatement.root.dataDefinitions.filter { proc.position!!.contains(it.position) }
    val sr = stackStatement.root.subroutines.filter { proc.position!!.contains(it.position) }
    val pi = stackStatement.root.procedureInterfaces.filter { proc.position!!.contains(it.position) }
    dd.forEach {
        proc.dataDefinitions.add(it)
        stackStatement.root.dataDefinitions.remove(it)
    }
    sr.forEach {
        proc.subroutines.add(it)
        stackStatement.root.subroutines.remove(it)
    }
    pi.forEach {
        proc.interfaces.add(it)
        stackStatement.root.procedureInterfaces.remove(it)
    }
}

// Resolves an integer value from a literal or from a named constant declared before the reference.
private fun getIntFromLiteralOrNamedConstant(number: Expression?): Int? {
    // An integer literal is returned directly. A reference is resolved through the enclosing
    // CompilationUnit, which must exist or an IllegalStateException is thrown.
    when (number) {
        is IntLiteral -> {
            return number.value.toInt()
        }
        is ReferenceExpr -> {
            val cu =
                number.findAncestorOfType(
                    CompilationUnit::class.java,
                )
                    ?: throw IllegalStateException(
                        "Cannot determine if this is an inline declaration as the node is not contained in a CompilationUnit",
                    )
            val refPosition = number.position

            // Only constants declared before the reference are candidates
            val constant =
                cu.dataDefinitions
                    .filter { it is Constant && (it.position != null) && refPosition != null && it.position!! < refPosition }
                    .firstOrNull { it.name == number.dataDefinition.name } as Constant
            val constKeyword =
                constant.keywords
                    .firstOrNull { it is ConstKeyword } as ConstKeyword
            // A constant whose value is not an integer literal gives null.
            when (val value = constKeyword.value) {
                is IntLiteral -> {
                    return value.value.toInt()
                }
                else -> {
                    return null
                }
            }
        }
        else -> {
            return null
        }
    }
}

// Assigns the data type of standalone fields and subfields from their keywords.
internal fun detectTypesBasedOnKeywords(cu: CompilationUnit) {
    // The type is always overwritten, so a field with no type keyword ends up with a null type
    // even if one was set before.
    cu.dataDefinitions.filterIsInstance<StandaloneField>().forEach {
        it.type = getTypeFromKeywords(it.keywords)
    }
    cu.dataDefinitions.filterIsInstance<Subfield>().forEach {
        it.type = getTypeFromKeywords(it.keywords)
    }
}
