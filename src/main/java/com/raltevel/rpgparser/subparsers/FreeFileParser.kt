/*
 * Parses a whole free-format RPG source into a CompilationUnit. The parser class supplies the RPG
 * lexer and parser, invokes the freeFile rule and hands the tree to a chain of private toAst
 * extension functions, one per parse-tree context, which build model nodes and append problems to
 * a shared issues list. Blocks such as procedures, subroutines, if, select, monitor and for are
 * not nested here: each opening and closing line becomes its own OpeningStatement or
 * ClosingStatement, in source order. Comments are gathered from the token stream by
 * verifyParseTree into an instance list and copied into the unit by parseTreeToAst when
 * RPGKolasuParser.parseComments is set, so that hook must run first for the same source. Keyword
 * conversion checks parameter counts with require and throws on a mismatch, which only the
 * subfield converter catches and turns into an issue.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.parsing.position
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.RPGLexer
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.model.CommentLine
import com.raltevel.rpgparser.model.CompilationUnit
import com.raltevel.rpgparser.model.RPGComment
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.Parser
import org.antlr.v4.runtime.ParserRuleContext
import org.antlr.v4.runtime.TokenStream
import com.raltevel.kolasu.parsing.toPosition
import com.raltevel.rpgparser.model.ClosingStatement
import com.raltevel.rpgparser.model.ClosingStatementType
import com.raltevel.rpgparser.model.Constant
import com.raltevel.rpgparser.model.DataStructure
import com.raltevel.rpgparser.model.ExtNameKeyword
import com.raltevel.rpgparser.model.ExternallyDescribedKeyword
import com.raltevel.rpgparser.model.IndicatorDataStructure
import com.raltevel.rpgparser.model.OpeningStatement
import com.raltevel.rpgparser.model.ParameterDefinition
import com.raltevel.rpgparser.model.Procedure
import com.raltevel.rpgparser.model.ProcedureInterface
import com.raltevel.rpgparser.model.StandardDataStructure
import com.raltevel.rpgparser.model.Statement
import com.raltevel.rpgparser.model.StatementContainer
import com.raltevel.rpgparser.model.Subroutine
import com.raltevel.rpgparser.model.SubroutineCategory
import com.raltevel.rpgparser.parsing.DescriptionSource
import com.raltevel.rpgparser.toAst
import java.util.LinkedList
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.rpgparser.model.DataStructureField
import com.raltevel.rpgparser.model.DiskKeyword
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
import com.raltevel.rpgparser.model.Subfield
import com.raltevel.rpgparser.model.UnspecifiedLength
import com.raltevel.rpgparser.model.UsageKeyword
import com.raltevel.rpgparser.model.WorkstationKeyword
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.model.ConditionWhenClause
import com.raltevel.rpgparser.model.ElseBranch
import com.raltevel.rpgparser.model.ElseIfBranch
import com.raltevel.rpgparser.model.OnErrorClause
import com.raltevel.rpgparser.model.OtherClause
import com.raltevel.rpgparser.model.StandaloneField
import com.raltevel.rpgparser.model.WhenClause
import com.raltevel.kolasu.parsing.withParseTreeNode
import com.raltevel.rpgparser.toAst as toAstFromRpg
import com.raltevel.rpgparser.model.ControlSpecification
import com.raltevel.rpgparser.model.ControlStatement
import com.raltevel.rpgparser.model.Prototype
import com.raltevel.kolasu.model.withPosition
import com.raltevel.rpgparser.asExpression
import com.raltevel.rpgparser.model.AcquireStatement
import com.raltevel.rpgparser.model.AssignableExpression
import com.raltevel.rpgparser.model.Assignment
import com.raltevel.rpgparser.model.AssignmentType
import com.raltevel.rpgparser.model.CallPrototypeStatement
import com.raltevel.rpgparser.model.ChainStatement
import com.raltevel.rpgparser.model.ClearStatement
import com.raltevel.rpgparser.model.CloseFilesStatement
import com.raltevel.rpgparser.model.CommitStatement
import com.raltevel.rpgparser.model.ConditionDoUntilStatement
import com.raltevel.rpgparser.model.ConditionDoWhileStatement
import com.raltevel.rpgparser.model.ConditionIfStatement
import com.raltevel.rpgparser.model.CorrespondingAssignmentStatement
import com.raltevel.rpgparser.model.DeallocateStorageStatement
import com.raltevel.rpgparser.model.DeleteRecordStatement
import com.raltevel.rpgparser.model.Direction
import com.raltevel.rpgparser.model.DisplayStatement
import com.raltevel.rpgparser.model.DumpStatement
import com.raltevel.rpgparser.model.ErrorStatement
import com.raltevel.rpgparser.model.EvalRightAdjStatement
import com.raltevel.rpgparser.model.EvalStatement
import com.raltevel.rpgparser.model.ExceptStatement
import com.raltevel.rpgparser.model.ExecSqlStatement
import com.raltevel.rpgparser.model.ExpressionStatement
import com.raltevel.rpgparser.model.ForStatement
import com.raltevel.rpgparser.model.ForceEndOfDataStatement
import com.raltevel.rpgparser.model.ForceStatement
import com.raltevel.rpgparser.model.InvokeSubroutineStatement
import com.raltevel.rpgparser.model.IterateStatement
import com.raltevel.rpgparser.model.LeaveStatement
import com.raltevel.rpgparser.model.LeaveSubroutineStatement
import com.raltevel.rpgparser.model.MonitorStatement
import com.raltevel.rpgparser.model.NextStatement
import com.raltevel.rpgparser.model.OpenFileStatement
import com.raltevel.rpgparser.model.PostStatement
import com.raltevel.rpgparser.model.ReadEqualKeyStatement
import com.raltevel.rpgparser.model.ReadNextChangedRecordStatement
import com.raltevel.rpgparser.model.ReadPriorEqualRecordStatement
import com.raltevel.rpgparser.model.ReadPriorRecordStatement
import com.raltevel.rpgparser.model.ReadRecordStatement
import com.raltevel.rpgparser.model.ReferenceExpr
import com.raltevel.rpgparser.model.ReleaseStatement
import com.raltevel.rpgparser.model.ResetStatement
import com.raltevel.rpgparser.model.RetrieveDataAreaStatement
import com.raltevel.rpgparser.model.ReturnStatement
import com.raltevel.rpgparser.model.RollbackStatement
import com.raltevel.rpgparser.model.SelectStatement
import com.raltevel.rpgparser.model.SetGreaterThanRecordStatement
import com.raltevel.rpgparser.model.SetLowerLimitStatement
import com.raltevel.rpgparser.model.SortArrayStatement
import com.raltevel.rpgparser.model.TestDateTimeStatement
import com.raltevel.rpgparser.model.UnlockDataAreaStatement
import com.raltevel.rpgparser.model.UpdateRecordStatement
import com.raltevel.rpgparser.model.WriteDataAreaStatement
import com.raltevel.rpgparser.model.WriteRecordStatement
import com.raltevel.rpgparser.model.WriteThenReadStatement
import com.raltevel.rpgparser.model.XmlIntoStatement
import com.raltevel.rpgparser.model.XmlSaxStatement
import com.raltevel.kolasu.model.withOrigin
import com.raltevel.kolasu.parsing.ParseTreeOrigin
import com.raltevel.rpgparser.model.AlignKeyword
import com.raltevel.rpgparser.model.BasedKeyword
import com.raltevel.rpgparser.model.BinDecKeyword
import com.raltevel.rpgparser.model.ByValueKeyword
import com.raltevel.rpgparser.model.CCSIDKeyword
import com.raltevel.rpgparser.model.CharTypeKeyword
import com.raltevel.rpgparser.model.ConstKeyword
import com.raltevel.rpgparser.model.CtdataKeyword
import com.raltevel.rpgparser.model.DataAreaKeyword
import com.raltevel.rpgparser.model.DateTypeKeyword
import com.raltevel.rpgparser.model.DynamicProgramCallKeyword
import com.raltevel.rpgparser.model.ExportKeyword
import com.raltevel.rpgparser.model.ExtprocKeyword
import com.raltevel.rpgparser.model.FigurativeConst
import com.raltevel.rpgparser.model.FloatTypeKeyword
import com.raltevel.rpgparser.model.ImportKeyword
import com.raltevel.rpgparser.model.IndDsKeyword
import com.raltevel.rpgparser.model.IndicatorKeyword
import com.raltevel.rpgparser.model.InitializationKeyword
import com.raltevel.rpgparser.model.IntegerTypeKeyword
import com.raltevel.rpgparser.model.LengthKeyword
import com.raltevel.rpgparser.model.LikeDSKeyword
import com.raltevel.rpgparser.model.LikeKeyword
import com.raltevel.rpgparser.model.LikeRecordKeyword
import com.raltevel.rpgparser.model.ListExpr
import com.raltevel.rpgparser.model.MainKeyword
import com.raltevel.rpgparser.model.NoOptimizationKeyword
import com.raltevel.rpgparser.model.NumberOfElementsKeyword
import com.raltevel.rpgparser.model.OpdescKeyword
import com.raltevel.rpgparser.model.OptionsKeyword
import com.raltevel.rpgparser.model.OverlayKeyword
import com.raltevel.rpgparser.model.PackedKeyword
import com.raltevel.rpgparser.model.PointerKeyword
import com.raltevel.rpgparser.model.PrefixKeyword
import com.raltevel.rpgparser.model.ProgramStatusDataStructureFieldKeyword
import com.raltevel.rpgparser.model.ProgramStatusDataStructureKeyword
import com.raltevel.rpgparser.model.QualifiedKeyword
import com.raltevel.rpgparser.model.RenameKeyword
import com.raltevel.rpgparser.model.ReturnValueParamKeyword
import com.raltevel.rpgparser.model.StartingPositionKeyword
import com.raltevel.rpgparser.model.StaticKeyword
import com.raltevel.rpgparser.model.StringLiteral
import com.raltevel.rpgparser.model.TemplateKeyword
import com.raltevel.rpgparser.model.TimeKeyword
import com.raltevel.rpgparser.model.TimestampTypeKeyword
import com.raltevel.rpgparser.model.UCS2Keyword
import com.raltevel.rpgparser.model.UnsignedTypeKeyword
import com.raltevel.rpgparser.model.UnsupportedKeyword
import com.raltevel.rpgparser.model.UserOpenFileKeyword
import com.raltevel.rpgparser.model.VarCharTypeKeyword
import com.raltevel.rpgparser.model.VarUCS2Keyword
import com.raltevel.rpgparser.model.ZonedTypeKeyword
import java.util.Locale

/**
 * Instances keep per-parse state in the comments list, so one instance should not parse two
 * sources at the same time.
 */
class FreeFileParser : TranslatableParser<CompilationUnit, RPGParser, RPGParser.FreeFileContext>() {
    override fun invokeRootRule(parser: RPGParser): RPGParser.FreeFileContext? {
        // The whole file starts at the freeFile rule, whose elements FreeFileContext.toAst later
        // walks one by one.
        return parser.freeFile()
    }

    override fun createANTLRLexer(charStream: CharStream): Lexer {
        val lexer = RPGLexer(charStream)
        // The placeholder flag is read from RPGKolasuParser at each lexer creation, so a change to
        // that setting affects only sources lexed afterwards.
        lexer.parsePlaceholders = RPGKolasuParser.parsePlaceholders
        return lexer
    }

    override fun createANTLRParser(tokenStream: TokenStream): RPGParser {
        return RPGParser(tokenStream)
    }

    override fun parseTreeToAst(
        parseTreeRoot: RPGParser.FreeFileContext,
        considerPosition: Boolean,
        issues: MutableList<Issue>,
        source: Source?,
    ): CompilationUnit? {
        // Unknown keywords and unmatched statements become issues, but a keyword with a wrong
        // parameter count outside a subfield throws out of this call.
        val cu = parseTreeRoot.toAst(issues)
        if (RPGKolasuParser.parseComments) {
            // The list was filled by verifyParseTree for this same tree. addAll copies the
            // references into the unit, so clearing the parser's list on the next parse leaves the
            // unit's comments in place.
            cu.comments.addAll(this.comments)
        }
        return cu
    }

    /**
     * Filled by verifyParseTree with the comments of the source parsed last.
     */
    val comments: MutableList<RPGComment> = mutableListOf()

    override fun verifyParseTree(
        parser: Parser,
        issues: MutableList<Issue>,
        root: ParserRuleContext,
    ) {
        // The base verification runs first; comment collection below only reads tokens and does
        // not depend on its outcome.
        super.verifyParseTree(parser, issues, root)
        // Clearing happens on every call, even when comment parsing is off, so comments of an
        // earlier source never leak into the next unit.
        comments.clear()

        if (RPGKolasuParser.parseComments) {
            var index = 0
            val tokenStream = parser.tokenStream
            // Walks every token the stream has buffered, by index up to size(), not only those the
            // grammar rules consumed, so comments are collected wherever they appear.
            while (index < tokenStream.size()) {
                val token = tokenStream[index]
                // token type of line comments
                if (token.type == RPGLexer.COMMENT) {
                    // Example: a token with text "// total due" becomes a CommentLine with text
                    // "total due". Each COMMENT token is assumed to be at least two characters
                    // long, since substring(2) throws otherwise.
                    val comment =
                        CommentLine(
                            // removing double slash
                            token.text.substring(2).trim(),
                        )
                    // The node takes its token's position, the only location it has because there
                    // is no parse-tree context for a comment.
                    comment.position = token.position
                    comments.add(comment)
                }
                index++
            }
        }
    }
}

// Converts the free-format file parse tree into model nodes.
private fun RPGParser.FreeFileContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true
): CompilationUnit {
    val compilationUnit = CompilationUnit()
    // Elements are visited in source order and each is routed by its context subclass to one of
    // the unit's lists: control statements, main statements, data definitions, file descriptions
    // or procedure interfaces. Procedure and subroutine openings are wrapped in OpeningStatement
    // with empty bodies; procedures go through addStatement, while subroutines go straight into
    // mainStatements. Include directives and markers add nothing.
    freeFileElement().forEach {
        when (it) {
            is RPGParser.FreeMarkerContext -> {
                // Markers are skipped
            }
            is RPGParser.ControlStatementElementContext ->
                compilationUnit.controlStatements.add(it.toAst(issues))
            is RPGParser.StatementElementContext -> compilationUnit.mainStatements.add(it.toAst(issues))
            is RPGParser.PrototypeDefinitionContext ->
                compilationUnit.dataDefinitions.add(it.toAst(issues))
            is RPGParser.StandaloneFieldDefinitionContext ->
                compilationUnit.dataDefinitions.add(it.toAst(issues))
            is RPGParser.DataStructureDefinitionContext -> compilationUnit.dataDefinitions.add(it.toAst(issues))
            is RPGParser.FileDefinitionContext -> compilationUnit.fileDescriptions.add(it.toAst(issues))
            is RPGParser.DanglingProcedureDefinitionContext ->
                compilationUnit.addStatement(
                    OpeningStatement(it.toAst(issues) as StatementContainer)
                )
            is RPGParser.DanglingEndProcedureDefinitionContext -> compilationUnit.addStatement(it.toAst(issues))
            is RPGParser.ProcedureInterfaceDefinitionContext -> compilationUnit.procedureInterfaces.add(it.toAst(issues))
            is RPGParser.ConstantDefinitionContext -> compilationUnit.dataDefinitions.add(it.toAst(issues))
            is RPGParser.IncludeDirectiveContext -> {
                // Include directives add nothing to the compilation unit
            }
            is RPGParser.DanglingSubroutineContext -> compilationUnit.mainStatements.add(
                    OpeningStatement(it.toAst(issues) as StatementContainer)
                )
            is RPGParser.DanglingEndSubroutineContext -> compilationUnit.mainStatements.add(it.toAst(issues))
            // A bare element of the base type is skipped
            else -> if (it.javaClass != RPGParser.FreeFileElementContext::class.java) {
                TODO(it::class.java.canonicalName)
            }
        }
    }
    // The returned unit holds flat lists: an opening procedure or subroutine, the statements after
    // it and its closing line are siblings, not nested.
    return compilationUnit
}

private fun RPGParser.ProcedureInterfaceDefinitionContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true
): ProcedureInterface {
    // considerPosition is forwarded to toPosition for the interface itself and, through the
    // default, each parameter computes its own position.
    val p = this.toPosition(considerPosition)
    // Each field becomes a ParameterDefinition named by its token text. Its keywords are converted
    // directly, without the per-keyword catch used for data-structure subfields, so a bad keyword
    // count throws here.
    val params = this.fields.map { it.asProcedureInterfaceParameter(issues) }
    return ProcedureInterface(
        name = this.name.text,
        keywords = this.freeKeyword().map { it.toAst(issues) }
    ).apply {
        position = p
        // Parameters are added to the node's own list after construction, keeping source order.
        parameters.addAll(params)
    }
}

private fun RPGParser.DataStructureFieldDefinitionContext.asProcedureInterfaceParameter(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true
): ParameterDefinition {
    // Keywords are converted before the position is read, so any issues they raise come before
    // anything else from this parameter.
    val keywords = this.freeKeyword().map { it.toAst(issues) }
    val position = this.toPosition(considerPosition)
    return ParameterDefinition(
        name = this.name.text,
        keywords = keywords
    ).apply { this.position = position }
}

/**
 * Builds only the header of a procedure: its name, its keywords and an empty LinkedList body. The
 * statements up to the matching end line are emitted separately by the file converter.
 */
private fun RPGParser.DanglingProcedureDefinitionContext.toAst(issues: MutableList<Issue>): Procedure {
    val pos = this.position
    return Procedure(
        name = this.name.text,
        keywords = this.freeKeyword().map { it.toAst(issues) }.toMutableList(),
        body = LinkedList()
    ).apply { position = pos }
}

private fun RPGParser.DanglingEndProcedureDefinitionContext.toAst(issues: MutableList<Issue>): Statement {
    // The name is null when the closing line carries no name token.
    val res = ClosingStatement(type = ClosingStatementType.PROCEDURE, name = this.name?.text)
    res.position = toPosition()
    return res
}

private fun RPGParser.DanglingSubroutineContext.toAst(issues: MutableList<Issue>): Subroutine {
    val pos = this.position
    // A subroutine whose name the grammar matched as a soft keyword is named through that
    // converter; otherwise the name token's text is used as written. The chosen name also drives
    // SubroutineCategory.fromName, so both come from the same string.
    val subroutineName = this.softKeyword()?.toAst(issues) ?: this.name.text
    return Subroutine(
        subroutineName,
        null,
        LinkedList(),
        SubroutineCategory.fromName(subroutineName)
    ).apply { position = pos }
}

private fun RPGParser.DanglingEndSubroutineContext.toAst(issues: MutableList<Issue>): Statement {
    // The subroutine's return point is stored in the name slot. It is null when the
    // end-subroutine has no return point.
    val res = ClosingStatement(type = ClosingStatementType.SUBROUTINE, name = this.returnPoint?.text)
    res.position = toPosition()
    return res
}

private fun RPGParser.ConstantDefinitionContext.toAst(issues: MutableList<Issue>): Constant {
    // A constant is only its name and keywords; its value travels as a keyword, for example
    // through the constantValue branch of the keyword converter, which yields a ConstKeyword.
    val pos = this.position
    return Constant(
        name = this.name.text,
        keywords = this.freeKeyword().map { it.toAst(issues) }
    ).apply { position = pos }
}

private fun RPGParser.DataStructureDefinitionContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true
): DataStructure {
    // Subfields are converted before the keywords, so issues from subfields come first in the
    // list.
    val fields = this.fields.map { it.toAst(issues) }.toMutableList()
    val keywords = this.freeKeyword().map { it.toAst(issues) }
    val position = toPosition(considerPosition)
    // Example: a structure named InDs, in any letter case, becomes an IndicatorDataStructure
    // without a name and is always PROGRAM_DESCRIBED, even if EXT is present. An unnamed structure
    // has a null name and takes the other branch.
    return if (this.name?.text?.lowercase() == "indds") {
        IndicatorDataStructure(
            descriptionSource = DescriptionSource.PROGRAM_DESCRIBED,
            subfields = fields,
            name = null,
            keywords = keywords
        ).apply { this.position = position }
    } else {
        val name = this.name?.text
        // Example: a structure with EXTNAME(...) or EXT is EXTERNALLY_DESCRIBED; one with only
        // QUALIFIED is PROGRAM_DESCRIBED.
        val externallyDescribed = keywords.any { it is ExternallyDescribedKeyword || it is ExtNameKeyword }
        val descriptionSource = if (externallyDescribed) {
            DescriptionSource.EXTERNALLY_DESCRIBED
        } else {
            DescriptionSource.PROGRAM_DESCRIBED
        }
        StandardDataStructure(
            descriptionSource = descriptionSource,
            subfields = fields,
            name = name,
            keywords = keywords
        ).apply { this.position = position }
    }
}

private fun RPGParser.SubStructureContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true,
): DataStructure {
    // Nested fields go back through DclDsFieldContext.toAst, so sub-structures can nest to any
    // depth.
    val fields = this.fields.map { it.toAst(issues) }.toMutableList()
    val keywords = this.freeKeyword().map { it.toAst(issues) }
    val position = this.toPosition(considerPosition)
    // The name is null when the sub-structure has no name token.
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

    // Unlike a top-level structure, a sub-structure named InDs is never turned into an
    // IndicatorDataStructure.
    val standardDataStructure =
        StandardDataStructure(
            descriptionSource = description,
            subfields = fields,
            name = name,
            keywords = keywords,
        )

    return standardDataStructure.apply { this.position = position }
}

/**
 * Picks the converter by the entry's concrete context: a single field becomes a Subfield and a
 * sub-structure becomes a nested StandardDataStructure.
 */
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
    // Each keyword is converted on its own. Any Throwable from one, such as a failed require on
    // its parameter count, prints the stack trace, records a syntactic error at that keyword and
    // drops only that keyword, so the field is still built with the rest.
    val keywords: List<Keyword> =
        this.freeKeyword().mapNotNull {
            try {
                it.toAst(issues)
            } catch (t: Throwable) {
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
    // Every converted keyword's position is replaced with the position of the whole file
    // definition, not the keyword's own span.
    val keywords =
        this.freeKeyword().map {
            val result = it.toAst(issues)
            result.position = this.toPosition(considerPosition)
            result
        }.toMutableList()
    // Only the first USAGE keyword drives fileType and fileDesignation, while fileAddition looks
    // at all of them.
    val usageKeywords = keywords.filterIsInstance<UsageKeyword>()
    val usageKeyword = usageKeywords.firstOrNull()
    val keyedKeywords = keywords.filterIsInstance<KeyedKeyword>()
    val keyedKeyword = keyedKeywords.firstOrNull()
    // Example: usage(*input:*output) contains *OUTPUT, so fileAddition is Addition; usage(*input)
    // gives NoAddition.
    val fileAddition =
        if (usageKeywords.filter { it.containsValue("*OUTPUT") }.isNotEmpty()) {
            FileAddition.Addition
        } else {
            FileAddition.NoAddition
        }

    // Traced cases, by the first USAGE keyword's values: (*INPUT) gives Input; (*INPUT:*OUTPUT)
    // gives Input, since *OUTPUT made fileAddition Addition; (*OUTPUT) gives Output;
    // (*UPDATE:*DELETE:*OUTPUT) gives Update; (*UPDATE:*DELETE) alone gives null, because
    // fileAddition is then NoAddition; no USAGE gives null.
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

    // Example: (*OUTPUT) alone gives null, (*INPUT) or (*INPUT:*OUTPUT) gives FullProceduralFile,
    // and no USAGE gives null.
    fun fileDesignation(): FileDesignation? =
        if (usageKeyword == null) {
            null
        } else if (usageKeyword.values.size > 1 || !usageKeyword.containsValue("*OUTPUT")) {
            FileDesignation.FullProceduralFile
        } else {
            null
        }

    // Reads the KEYED keyword's length. A value is returned only when that length is an integer
    // literal, so an IntLiteral 10 gives 10, while any other expression or a missing length gives
    // null.
    fun recordLength(): Int? {
        val lengthValue = keyedKeyword?.length
        if (lengthValue is IntLiteral) {
            return lengthValue.value.toInt()
        } else {
            return null
        }
    }

    // With KEYED present, a non-null charType selects CharacterKeys and anything else selects
    // KeyValues; without KEYED there is no record address type.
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

    // Any KEYED keyword makes the file indexed; no other keyword sets an organization here.
    fun fileOrganization(): FileOrganization? =
        if (keyedKeyword != null) {
            FileOrganization.IndexedFile
        } else {
            null
        }

    // The first device keyword in written order wins, so DISK followed by PRINTER yields DISK.
    // With none of the five, the device is null.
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
    // The nested helpers are evaluated here, in argument order, after fileAddition has already
    // been fixed.
    val fileDefinition =
        FileDefinition(
            fileName = this.name.text,
            fileType = fileType(),
            keywords = keywords,
            fileAddition = fileAddition,
            fileDesignation = fileDesignation(),
            lengthOfKeyOrRecordAddress = recordLength(),
            recordAddressType = recordAddressType(),
            fileOrganization = fileOrganization(),
            device = deviceName(),
        )
    val definitionPosition = this.toPosition()
    return fileDefinition.apply { this.position = definitionPosition }
}

// Converts RPG clauses (other, when, on-error, else, else-if) and standalone field definitions
// to AST nodes, and parses the extenders written inside a free-format statement.

private fun RPGParser.OtherClauseContext.toAst(issues: MutableList<Issue>): OtherClause {
    // Each body statement goes through the free-statement converter, so clause bodies are
    // converted recursively in source order.
    val position = this.position
    return OtherClause(body = this.body.map { it.toAst(issues) }.toMutableList()).apply { this.position = position }
}

private fun RPGParser.WhenClauseContext.toAst(issues: MutableList<Issue>): WhenClause {
    // Every when clause built here is a ConditionWhenClause carrying its converted condition.
    val position = this.position
    return ConditionWhenClause(
        condition = condition.toAst(issues),
        body = this.body.map { it.toAst(issues) }.toMutableList()
    ).apply { this.position = position }
}

private fun RPGParser.OnErrorClauseContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true
): OnErrorClause {
    // Each condition of the on-error clause is converted separately, keeping their order, ahead of
    // the body.
    return OnErrorClause(
        this.conditions.map { it.toAst(issues) },
        this.body.map { it.toAst(issues) }.toMutableList()
    ).apply { position = this@toAst.toPosition() }
}

private fun RPGParser.ElseClauseContext.toAst(issues: MutableList<Issue>, considerPosition: Boolean = true): ElseBranch {
    val position = this.position
    // The else branch has no condition; only its body statements are converted, in order.
    return ElseBranch(body.map { it.toAst(issues) }.toMutableList()).apply { this.position = position }
}

private fun RPGParser.ElseIfClauseContext.toAst(issues: MutableList<Issue>, considerPosition: Boolean = true): ElseIfBranch {
    val position = this.position
    // The condition is converted before the body, so its issues come first.
    return ElseIfBranch(
        condition = this.condition.toAst(issues),
        body = this.body.map { it.toAst(issues) }.toMutableList()
    ).apply { this.position = position }
}

private fun RPGParser.StandaloneFieldDefinitionContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true
): StandaloneField {
    // A standalone field keeps only its name and keywords; type and length stay inside the
    // keywords.
    return StandaloneField(
        name = this.name.text,
        keywords = this.freeKeyword().map { it.toAst(issues) }
    ).apply { position = this@toAst.toPosition() }
}

// Collects the letters between the parentheses, reporting duplicated and not accepted ones.
private fun parseExtendersInFreeStatement(
    codeAndExtenders: String,
    acceptedExtenders: Set<Char>,
    issues: MutableList<Issue>,
    position: Position
): List<Char> {
    // Example: for "CHAIN(EN)", '(' is at index 5 so the start becomes 6, ')' is at 8 and
    // substring(6, 8) gives "EN". Without parentheses, as in "CHAIN", indexOf(')') is -1 and the
    // list is empty.
    val indexOfParenthesisOpen = codeAndExtenders.indexOf('(') + 1
    var indexOfParenthesisClose = codeAndExtenders.indexOf(')')

    if (indexOfParenthesisOpen == -1 || indexOfParenthesisClose == -1) {
        return emptyList()
    }
    // Letters are lowered and then each is upper-cased, so "chain(en)" and "CHAIN(EN)" both yield
    // E and N, matching the upper-case accepted sets.
    val extendersStr = codeAndExtenders.substring(indexOfParenthesisOpen, indexOfParenthesisClose).lowercase()
    var extenders = LinkedList<Char>()
    // Checks run in order: a letter already collected is a duplicate, otherwise a letter outside
    // acceptedExtenders is unexpected. "READ(EE)" keeps one E and reports one duplicate;
    // "READ(XX)" reports X twice as unexpected, because rejected letters are never collected.
    extendersStr.map { it.uppercaseChar() }.forEach { extender ->
        if (extenders.contains(extender)) {
            issues.add(
                Issue(
                    IssueType.LEXICAL,
                    "Duplicate extender $extender",
                    IssueSeverity.ERROR,
                    position = position
                )
            )
        } else if (extender !in acceptedExtenders) {
            issues.add(
                Issue(
                    IssueType.LEXICAL,
                    "Unexpected extender $extender",
                    IssueSeverity.ERROR,
                    position = position
                )
            )
        } else {
            extenders.add(extender)
        }
    }
    // The result keeps the written order, with each accepted letter at most once. All issues carry
    // the position passed in, which callers set to the operation-code token.
    return extenders
}

private fun RPGParser.PrototypeDefinitionContext.toAst(issues: MutableList<Issue>): Prototype {
    val position = this.toPosition()
    // Parameters are converted before the prototype's own keywords, so their issues come first.
    val params = this.prototypeParam().map { it.toAst(issues) }
    // endName is null when the closing line names nothing.
    val prototypeDefinition =
        Prototype(
            name = this.name.text,
            keywords = this.freeKeyword().map { it.toAst(issues) },
            endName = this.endName?.text,
        ).withParseTreeNode(this)
    // Assigned after withParseTreeNode, so this value is the node's final position whatever that
    // call sets.
    prototypeDefinition.position = position
    prototypeDefinition.parameters.addAll(params)
    return prototypeDefinition
}

private fun RPGParser.PrototypeParamContext.toAst(issues: MutableList<Issue>): ParameterDefinition {
    val keywords = this.freeKeyword().map { it.toAst(issues) }
    val position = this.toPosition()
    val paramDefinition =
        ParameterDefinition(
            name = this.softKeyword().toAstFromRpg(issues),
            keywords = keywords,
        )
    paramDefinition.position = position
    return paramDefinition
}

private fun RPGParser.StatementElementContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true,
): Statement {
    // A statement element is a thin wrapper; all conversion happens in the free-statement
    // converter.
    return this.freeStatement().toAst(issues)
}

private fun RPGParser.ControlStatementElementContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true,
): ControlStatement {
    val position = this.toPosition(considerPosition)
    // Specifications that fail to convert come back as null and are dropped by filterNotNull, so
    // one bad keyword leaves the others in place.
    val result =
        ControlStatement(
            controlSpecifications =
                this
                    .freeKeyword()
                    .map { it.toControlSpecification(issues) }
                    .filterNotNull(),
        )
    result.position = position
    return result
}

/**
 * A control statement (such as the ctl-opt statement) is formed by a number of control specifications.
 * A free keyword that cannot be processed as a control specification yields null and an error issue.
 */
private fun RPGParser.FreeKeywordContext.toControlSpecification(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true,
): ControlSpecification? {
    try {
        // The keyword name is upper-cased before dispatch, so control options match in any case;
        // the parameters are passed on unconverted.
        val name = this.name.text.uppercase()
        val params = this.params
        return processControlSpecification(name, params, issues, this.toPosition(considerPosition))
    } catch (e: Exception) {
        issues.add(
            Issue.syntactic(
                "Unable to process control specification",
                IssueSeverity.ERROR,
                position = this.toPosition(considerPosition),
            ),
        )

        return null
    }
}

// Maps each free-format statement parse context to its model statement,
// reading extenders and positions along the way.
private fun RPGParser.FreeStatementContext.toAst(issues: MutableList<Issue>, considerPosition: Boolean = true): Statement {
    // Dispatches on the concrete statement context. Block openers (monitor, on-error, select,
    // when, other, dow, dou, for, if, else-if, else) become OpeningStatement wrappers around empty
    // containers, and block ends become ClosingStatement with a type, so this function never nests
    // statements. Optional data-structure targets use as?, so a target that is not an
    // AssignableExpression becomes null, while CLEAR casts its target directly and throws on a
    // non-assignable one. RESET detects *NOKEY and *ALL by upper-cased text.
    return when (this) {
        is RPGParser.ExpressionFreeStmtContext ->
            ExpressionStatement(expressionStatement().toAst(issues))
                .withParseTreeNode(this)
        is RPGParser.DisplayFreeStmtContext ->
            DisplayStatement(
                message?.toAst(issues),
                response?.toAst(issues),
                messageQueue?.toAst(issues)
            ).apply { position = toPosition(considerPosition) }
        is RPGParser.ReturnFreeStmtContext ->
            ReturnStatement(
                value?.toAst(issues)
            ).apply { position = toPosition(considerPosition) }
        is RPGParser.ChainStmtContext -> {
            // Example: token text "chain(n)" yields ['N'], so the fourth argument is true and the
            // fifth false. The !! assumes the operation-code token always has a position.
            val extenders = parseExtendersInFreeStatement(CHAIN().text, setOf('E', 'N'), issues, CHAIN().toPosition()!!)
            // ChainStatement takes the N flag before the E flag; keep each call in step with its
            // own constructor, since the order differs between statement classes.
            ChainStatement(
                name.toAst(issues),
                searchArg.toAst(issues),
                dataStructure?.toAst(issues) as? AssignableExpression,
                extenders.contains('N'),
                extenders.contains('E')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.SetLowerLimitStmtContext ->
            SetLowerLimitStatement(
                searchArg.toAst(issues),
                name.toAst(issues)
            ).apply { position = toPosition(considerPosition) }
        is RPGParser.ReadEqualKeyStmtContext -> {
            // READE accepts H, M and R so they raise no issue, but only E and N reach the
            // statement.
            val extenders = parseExtendersInFreeStatement(READE().text, setOf('E', 'N', 'H', 'M', 'R'), issues, READE().toPosition()!!)
            // ReadEqualKeyStatement takes E before N, the reverse of ChainStatement.
            ReadEqualKeyStatement(
                searchArg.toAst(issues),
                name.toAst(issues),
                dataStructure?.toAst(issues) as? AssignableExpression,
                extenders.contains('E'),
                extenders.contains('N')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.ReadPriorRecordStmtContext -> {
            // ReadPriorRecordStatement also takes E before N; the two trailing arguments are
            // always null here.
            val extenders = parseExtendersInFreeStatement(READP().text, setOf('E', 'N'), issues, READP().toPosition()!!)
            ReadPriorRecordStatement(
                name.toAst(issues),
                dataStructure?.toAst(issues) as? AssignableExpression,
                extenders.contains('E'),
                extenders.contains('N'),
                null,
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.ReadPriorEqualRecordStmtContext -> {
            val extenders = parseExtendersInFreeStatement(READPE().text, setOf('E', 'N'), issues, READPE().toPosition()!!)
            // ReadPriorEqualRecordStatement takes N before E, like CHAIN.
            ReadPriorEqualRecordStatement(
                name.toAst(issues),
                searchArg.toAst(issues),
                dataStructure?.toAst(issues) as? AssignableExpression,
                extenders.contains('N'),
                extenders.contains('E'),
                null,
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.ReadRecordStmtContext -> {
            val extenders = parseExtendersInFreeStatement(READ().text, setOf('E', 'N'), issues, READ().toPosition()!!)
            // ReadRecordStatement takes N before E.
            ReadRecordStatement(
                name.toAst(issues),
                dataStructure?.toAst(issues) as? AssignableExpression,
                extenders.contains('N'),
                extenders.contains('E')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.ReadNextChangedRecordStmtContext -> {
            // The record name and data structure are converted before the extenders, so their
            // issues precede any extender issue; the local name shadows the context's name field
            // from here on.
            val name = name.toAst(issues)
            val ds = dataStructure?.toAst(issues) as? AssignableExpression
            val extenders = parseExtendersInFreeStatement(READC().text, setOf('E'), issues, READC().toPosition()!!)
            ReadNextChangedRecordStatement(
                name,
                ds,
                extenders.contains('E'),
                null,
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.DanglingMonitorStmtContext ->
            OpeningStatement(MonitorStatement(LinkedList(), LinkedList()).apply { position = toPosition(considerPosition) })
        is RPGParser.DanglingEndMonitorStmtContext ->
            ClosingStatement(ClosingStatementType.MONITOR).apply { position = toPosition(considerPosition) }
        is RPGParser.DanglingOnErrorClauseContext ->
            OpeningStatement(
                OnErrorClause(conditions.map { it.toAst(issues) }, LinkedList())
                    .apply { position = toPosition(considerPosition) }
            )
        is RPGParser.OpenFileStmtContext -> {
            // Example: "open(e)" gives ['E'] and a true second argument; "OPEN" alone gives an
            // empty list and false.
            val extenders = parseExtendersInFreeStatement(OPEN().text, setOf('E'), issues, OPEN().toPosition()!!)
            OpenFileStatement(
                filename.toAst(issues),
                extenders.contains('E')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.CloseFileStmtContext -> {
            val extenders = parseExtendersInFreeStatement(CLOSE().text, setOf('E'), issues, CLOSE().toPosition()!!)
            // CLOSE follows the same pattern as OPEN, accepting only E.
            CloseFilesStatement(
                filename.toAst(issues),
                extenders.contains('E')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.LeaveStmtContext ->
            LeaveStatement().apply { position = toPosition(considerPosition) }
        is RPGParser.LeaveSubroutineStmtContext ->
            LeaveSubroutineStatement().apply { position = toPosition(considerPosition) }
        is RPGParser.ClearStmtContext ->
            ClearStatement(
                name.toAst(issues) as AssignableExpression,
                GENERIC_FIGCONST() != null,
                ALL_FIGCONST() != null,
                null
            ).apply { position = toPosition() }
        is RPGParser.ResetStmtContext ->
            ResetStatement(
                name.toAst(issues),
                keyword().any { it.text.uppercase() == "*NOKEY" },
                keyword().any { it.text.uppercase() == "*ALL" },
                false,
                null
            ).apply { position = toPosition() }
        is RPGParser.WriteThenReadFormatStmtContext ->
            WriteThenReadStatement(
                formatName.toAst(issues),
                dataStructure?.toAst(issues) as? AssignableExpression
            ).apply { position = toPosition(considerPosition) }
        is RPGParser.SortaStmtContext ->
            SortArrayStatement(target.toAst(issues)).apply { position = toPosition(considerPosition) }
        is RPGParser.RetrieveDataAreaStmtContext ->
            RetrieveDataAreaStatement(
                dataAreaName.toAst(issues),
                LOCK() != null
            ).apply { position = toPosition() }
        is RPGParser.WriteDataAreaStmtContext ->
            WriteDataAreaStatement(
                dataAreaName.toAst(issues),
                LOCK() != null
            ).apply { position = toPosition(considerPosition) }
        is RPGParser.DeallocStmtContext -> {
            // DEALLOC keeps the whole extender list rather than single flags, and computes the
            // token position with considerPosition.
            val extenders = parseExtendersInFreeStatement(DEALLOC().text, setOf('E', 'N'), issues, DEALLOC().toPosition(considerPosition)!!)
            DeallocateStorageStatement(
                pointerName.toAst(issues),
                extenders
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.XmlSaxStmtContext -> {
            // XMLSAX also keeps the whole extender list; only E is accepted.
            val extenders = parseExtendersInFreeStatement(XMLSAX().text, setOf('E'), issues, XMLSAX().toPosition(considerPosition)!!)
            XmlSaxStatement(
                handler.toAst(issues),
                doc.toAst(issues),
                extenders
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.DanglingSelectStmtContext ->
            OpeningStatement(SelectStatement(LinkedList(), null).apply { position = toPosition(considerPosition) })
        is RPGParser.DanglingWhenClauseContext ->
            OpeningStatement(ConditionWhenClause(condition.toAst(issues), LinkedList()).apply { position = toPosition(considerPosition) })
        is RPGParser.DanglingOtherClauseContext ->
            OpeningStatement(OtherClause(LinkedList()).apply { position = toPosition(considerPosition) })
        is RPGParser.CallpStmtContext -> {
            // The called name is a plain ReferenceExpr built from the name token's text and placed
            // at that token; only the arguments go through the expression converter, in order.
            CallPrototypeStatement(
                ReferenceExpr(name.text).apply { position = this@toAst.name.position },
                params.map { it.toAst(issues) }
            ).apply { position = toPosition() }
        }
        is RPGParser.DanglingDowStmtContext ->
            OpeningStatement(ConditionDoWhileStatement(indicator.toAst(issues), LinkedList()).apply { position = toPosition(considerPosition) })
        is RPGParser.DanglingDouStmtContext ->
            OpeningStatement(ConditionDoUntilStatement(indicator.toAst(issues), LinkedList()).apply { position = toPosition(considerPosition) })
        is RPGParser.UpdateStmtContext -> {
            // The update target is optional; a target that does not convert to an
            // AssignableExpression becomes null through as?.
            val extenders = parseExtendersInFreeStatement(UPDATE().text, setOf('E'), issues, UPDATE().toPosition()!!)
            UpdateRecordStatement(
                name.toAst(issues),
                target?.toAst(issues) as? AssignableExpression,
                extenders.contains('E'),
                null
            ).apply { position = toPosition() }
        }
        is RPGParser.ExecuteSubroutineStmtContext ->
            InvokeSubroutineStatement(subroutineName.text).apply { position = toPosition() }
        is RPGParser.DanglingElseIfClauseContext -> OpeningStatement(ElseIfBranch(condition.toAst(issues)).apply { position = toPosition(considerPosition) })
        is RPGParser.XmlIntoStmtContext -> XmlIntoStatement(
            receiverOrHandler.toAst(issues),
            xmlCall.toAst(issues)
        ).apply { position = toPosition() }
        is RPGParser.DanglingElseClauseContext -> OpeningStatement(ElseBranch().apply { position = toPosition(considerPosition) })
        is RPGParser.DanglingForStmtContext -> {
            // startValue, increment and limit are optional and stay null when absent; the index is
            // kept as the raw token text.
            OpeningStatement(ForStatement(
                indexName.text,
                startValue?.toAst(issues),
                increment?.toAst(issues),
                limit?.toAst(issues),
                when (direction?.type) {
                    // Examples: "for i = 1 to 10" gives INCREASING and "for i = 10 downto 1" gives
                    // DECREASING.
                    RPGLexer.TO -> Direction.INCREASING
                    RPGLexer.DOWNTO -> Direction.DECREASING
                    // With no direction token the loop counts up.
                    null -> Direction.INCREASING
                    else -> TODO()
                },
                LinkedList()
            ).apply { position = toPosition(considerPosition) })
        }
        is RPGParser.DanglingIfStmtContext -> {
            // The if starts with empty lists and no else; later else-if and else lines arrive as
            // their own openings.
            OpeningStatement(ConditionIfStatement(condition.toAst(issues), LinkedList(), LinkedList(), null).apply { position = toPosition(considerPosition) })
        }
        is RPGParser.DanglingEndForStmtContext -> ClosingStatement(ClosingStatementType.FOR).apply { position = toPosition(considerPosition) }
        is RPGParser.DanglingEndDoStmtContext -> ClosingStatement(ClosingStatementType.DO).apply { position = toPosition(considerPosition) }
        is RPGParser.DanglingEndIfStmtContext -> ClosingStatement(ClosingStatementType.IF).apply { position = toPosition(considerPosition) }
        is RPGParser.DanglingEndSelectStmtContext -> ClosingStatement(ClosingStatementType.SELECT).apply { position = toPosition(considerPosition) }
        is RPGParser.ExecSqlStatementContext -> {
            // Position is taken before the body is joined.
            val pos = toPosition()
            // The SQL text is the concatenation of the sqlbody tokens' text with no separator
            // added.
            ExecSqlStatement(sqlbody.joinToString("") { it.text }).apply { position = pos }
        }
        is RPGParser.CorrespondingAssignmentStmtContext -> {
            // EVALCORR accepts H, M and R and keeps them as a list.
            val extenders = parseExtendersInFreeStatement(EVALCORR().text, setOf('H', 'M', 'R'), issues, EVALCORR().toPosition()!!)
            val pos = toPosition()
            // Source and target are converted in that order, so their issues follow any extender
            // issue.
            CorrespondingAssignmentStatement(
                source.toAst(issues),
                target.toAst(issues),
                extenders
            ).apply { position = pos }
        }
        is RPGParser.WriteStmtContext -> {
            val extenders = parseExtendersInFreeStatement(WRITE().text, setOf('E'), issues, WRITE().toPosition()!!)
            // This branch takes the context's position, computed before the record and
            // data-structure conversions.
            val pos = position
            WriteRecordStatement(
                name.toAst(issues),
                dataStructure?.toAst(issues) as? AssignableExpression,
                extenders.contains('E'),
                null,
                null
            ).apply { position = pos }
        }
        is RPGParser.EvalStmtContext -> {
            assigned.toPosition()
            // The target must convert to an AssignableExpression; otherwise the cast throws
            // ClassCastException out of the whole conversion.
            val assignedExpr = assigned.toAst(issues) as AssignableExpression
            // The operator token's type picks the AssignmentType, so the kind of assignment
            // operator written is kept on the assignment. The !! inside apply requires both target
            // and value to carry positions.
            val assignment = Assignment(
                assignedExpr,
                value.toAst(issues),
                AssignmentType.fromOperatorType(operator.type)
            ).apply {
                // The assignment spans from the start of its target to the end of its value
                position = Position(target.asExpression().position!!.start, value.position!!.end)
            }
            val pos = position
            // N is accepted, but only H, R and M reach the statement; "eval(h)" sets the first
            // flag. Extenders are parsed after the assignment, so their issues follow those of the
            // expressions.
            val extenders = parseExtendersInFreeStatement(EVAL().text, setOf('H', 'M', 'N', 'R'), issues, EVAL().toPosition()!!)
            EvalStatement(
                assignment,
                extenders.contains('H'),
                extenders.contains('R'),
                extenders.contains('M')
            ).apply { position = pos }
        }
        is RPGParser.EvalRightAdjStmtContext -> {
            // EVALR accepts M and R; extenders are parsed before the expressions here, so their
            // issues come first.
            val extenders = parseExtendersInFreeStatement(EVALR().text, setOf('M', 'R'), issues, EVALR().toPosition()!!)
            val assignedPos = assigned.toPosition()
            // The target is kept as a ReferenceExpr of its raw text rather than converted, so
            // whatever was written as the target becomes one name.
            val assignedExpr = ReferenceExpr(assigned.text).apply { position = assignedPos }
            // The assignment kind is always Normal for EVALR.
            val assignment = Assignment(
                assignedExpr,
                value.toAst(issues),
                AssignmentType.Normal
            ).apply {
                // The assignment spans from the start of its target to the end of its value
                position = Position(target.asExpression().position!!.start, value.position!!.end)
            }
            val pos = position
            EvalRightAdjStatement(
                assignment,
                extenders.contains('R'),
                extenders.contains('M')
            ).apply { position = pos }
        }
        is RPGParser.AcquireStmtContext -> {
            // Device name and workstation file are both required and converted in that order.
            val extenders = parseExtendersInFreeStatement(ACQ().text, setOf('E'), issues, ACQ().toPosition()!!)
            AcquireStatement(
                deviceName.toAst(issues),
                workstnFile.toAst(issues),
                extenders.contains('E')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.DeleteStmtContext ->
            DeleteRecordStatement(name.toAst(issues), searchArg?.toAst(issues), false, null, null).apply { position = toPosition(considerPosition) }
        is RPGParser.ExceptStmtContext ->
            ExceptStatement(name.toAst(issues)).apply { position = toPosition(considerPosition) }
        is RPGParser.SetGreaterThanStmtContext ->
            SetGreaterThanRecordStatement(name.toAst(issues), searchArg.toAst(issues), false, null, null).apply { position = toPosition(considerPosition) }
        is RPGParser.UnlockStmtContext ->
            UnlockDataAreaStatement(name.toAst(issues), false, null).apply { position = toPosition(considerPosition) }
        is RPGParser.IterStmtContext ->
            IterateStatement().apply { position = toPosition(considerPosition) }
        is RPGParser.ForceEndOfDataStmtContext -> {
            // ForceEndOfDataStatement takes N before E.
            val extenders = parseExtendersInFreeStatement(FEOD().text, setOf('E', 'N'), issues, FEOD().toPosition()!!)
            ForceEndOfDataStatement(
                filename.toAst(issues),
                extenders.contains('N'),
                extenders.contains('E'),
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.ForceStmtContext ->
            ForceStatement(filename.toAst(issues)).apply { position = toPosition(considerPosition) }
        is RPGParser.NextStmtContext -> {
            val extenders = parseExtendersInFreeStatement(NEXT().text, setOf('E'), issues, NEXT().toPosition()!!)
            // The file name is optional for NEXT; the program device is not.
            NextStatement(
                filename?.toAst(issues),
                programDevice.toAst(issues),
                extenders.contains('E'),
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.RelStmtContext -> {
            val extenders = parseExtendersInFreeStatement(REL().text, setOf('E'), issues, REL().toPosition()!!)
            ReleaseStatement(
                filename.toAst(issues),
                programDevice.toAst(issues),
                extenders.contains('E'),
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.PostStmtContext -> {
            val extenders = parseExtendersInFreeStatement(POST().text, setOf('E'), issues, POST().toPosition()!!)
            // The program device is optional for POST, and the third argument is always null.
            PostStatement(
                filename.toAst(issues),
                programDevice?.toAst(issues),
                null,
                extenders.contains('E'),
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.CommitStmtContext -> {
            val extenders = parseExtendersInFreeStatement(COMMIT().text, setOf('E'), issues, COMMIT().toPosition()!!)
            // The commit boundary is optional.
            CommitStatement(
                boundary?.toAst(issues),
                extenders.contains('E'),
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.DumpStmtContext -> {
            // DUMP accepts only A; the identifier is optional.
            val extenders = parseExtendersInFreeStatement(DUMP().text, setOf('A'), issues, DUMP().toPosition()!!)
            DumpStatement(
                identifier?.toAst(issues),
                extenders.contains('A')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.RollbackStmtContext -> {
            val extenders = parseExtendersInFreeStatement(ROLBK().text, setOf('E'), issues, ROLBK().toPosition()!!)
            // ROLBK carries only its E flag.
            RollbackStatement(
                extenders.contains('E')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.TestDateTimeStmtContext -> {
            // TEST keeps the extender list as written; a combination such as "test(dz)" raises no
            // issue here.
            val extenders = parseExtendersInFreeStatement(TEST().text, setOf('E', 'D', 'T', 'Z'), issues, TEST().toPosition()!!)
            TestDateTimeStatement(
                (dtzFormat)?.toAst(issues),
                fieldName.toAst(issues),
                extenders,
                null,
                null
            ).apply { position = toPosition(considerPosition) }
        }
        else ->
            when (javaClass) {
                // A context of exactly the base FreeStatementContext class carries no labelled
                // alternative, so it is reported as a syntactic error instead of converted.
                RPGParser.FreeStatementContext::class.java -> {
                    // The message comes from the context's recognition exception, falling back to
                    // "unspecified message" when it has none.
                    issues.add(
                        Issue(
                            IssueType.SYNTACTIC,
                            exception.message ?: "unspecified message",
                            IssueSeverity.ERROR,
                            position
                        )
                    )
                    // An ErrorStatement stands in for the statement so conversion of the rest of
                    // the file continues.
                    ErrorStatement().withPosition(position)
                }
                else -> TODO(javaClass.canonicalName)
            }
    }
}

// Converts a free-format keyword parse context into its model keyword node.
// It picks the keyword by token type or by its upper-cased name, checks the number
// of parameters, converts each parameter, and records the source position.
// Unknown names produce an unsupported-keyword issue.
private fun RPGParser.FreeKeywordContext.toAst(issues: MutableList<Issue>) : Keyword {
    // A keyword holding a constant value is turned straight into a ConstKeyword positioned at the
    // converted value, before any name dispatch.
    if (constantValue != null) {
        return ConstKeyword(constantValue.toAst(issues)).also { it.position = it.value?.position }
    }
    // The context position is read once for the branches that assign position; most token-type
    // branches call toPosition() instead.
    val position = position
    // Keywords recognized by their lexer token type
    return when (this.name.type) {
        // Cases are lexer token types; names without a dedicated token fall through to
        // the text match in the else branch.
        RPGLexer.DISK -> {
            // Every require failure throws IllegalArgumentException; only the subfield converter
            // catches it and turns it into an issue. DISK accepts zero or one parameter,
            // converting the one if present.
            require(params.size == 0 || params.size == 1)
            DiskKeyword(if (params.size == 1) params[0].toAst(issues) else null).also { it.position = toPosition() }
        }
        RPGLexer.UCS2 -> {
            require(params.size == 1)
            UCS2Keyword(params[0].toAst(issues)).also { it.position = toPosition() }
        }
        RPGLexer.TIME -> {
            // TIME, DATE and TIMESTAMP each take an optional single parameter, null when absent.
            require(params.size in 0..1)
            TimeKeyword(if (params.size >= 1) params[0].toAst(issues) else null).also { it.position = toPosition() }
        }
        RPGLexer.DATE -> {
            require(params.size in 0..1)
            DateTypeKeyword(if (params.size >= 1) params[0].toAst(issues) else null).also { it.position = toPosition() }
        }
        RPGLexer.TIMESTAMP -> {
            require(params.size in 0..1)
            TimestampTypeKeyword(if (params.size >= 1) params[0].toAst(issues) else null).also { it.position = toPosition() }
        }
        RPGLexer.FLOAT -> {
            require(params.size == 1)
            FloatTypeKeyword(params[0].toAst(issues)).also { it.position = toPosition() }
        }
        RPGLexer.VARUCS2 -> {
            // VARUCS2 needs one parameter and takes an optional second; ZONED below follows the
            // same rule.
            require(params.size in 1..2)
            VarUCS2Keyword(
                    params[0].toAst(issues),
                    if (params.size >= 2) params[1].toAst(issues) else null
            ).also { it.position = toPosition() }
        }
        RPGLexer.ZONED -> {
            require(params.size in 1..2)
            ZonedTypeKeyword(
                    params[0].toAst(issues),
                    if (params.size >= 2) params[1].toAst(issues) else null
            ).also { it.position = toPosition() }
        }
        // CCSID reports a wrong count by throwing with the name token's position in the message,
        // rather than through require.
        RPGLexer.CCSID -> if (params.size == 1) {
            CCSIDKeyword(params[0].toAst(issues)).also { it.position = toPosition() }
        } else {
            throw IllegalArgumentException("at ${name.toPosition()}")
        }
        RPGLexer.RTNPARM -> {
            require(params.isEmpty())
            ReturnValueParamKeyword().also { it.position = toPosition() }
        }
        RPGLexer.MAIN -> {
            require(params.size == 1)
            MainKeyword(params[0].toAst(issues)).also { it.position = toPosition() }
        }
        RPGLexer.USAGE -> {
            // Example: usage(*input) stores the single converted expression; usage(*input:*output)
            // stores a ListExpr of two items, each positioned at its parameter, spanning from the
            // opening to the closing parenthesis.
            require(params.size >= 1)
            UsageKeyword(if (params.size > 1) {
                ListExpr(params.map {
                    val inner = it.toAst(issues)
                    inner.position = it.toPosition()
                    inner
                }).also { it.position = Position(LPAREN().toPosition()!!.start, RPAREN().toPosition()!!.end) }
                    } else {
                        params[0].toAst(issues)
                    }
            ).also { it.position = position }
        }
        RPGLexer.EXPORT -> {
            require(params.size == 0)
            ExportKeyword().also { it.position = toPosition() }
        }
        RPGLexer.STATIC -> {
            require(params.size in 0..1)
            // Without a parameter STATIC is thread-local, with allThreads false.
            if (params.isEmpty()) {
                StaticKeyword(allThreads = false).also { it.position = position }
            } else {
                val param = params[0].toAst(issues)
                // The figurative constant is upper-cased with Locale.ROOT, so *allthread matches
                // regardless of the default locale.
                if (param is FigurativeConst && param.text.uppercase(Locale.ROOT) == "*ALLTHREAD") {
                    StaticKeyword(allThreads = true).also { it.position = position }
                } else {
                    // A wrong STATIC parameter is reported as an issue instead of failing, and the
                    // keyword falls back to allThreads = false so conversion can continue.
                    issues.add(Issue.semantic(
                            "Only *ALLTHREAD expect as STATIC param, but found: $param", IssueSeverity.ERROR, param.position
                    ))
                    StaticKeyword(allThreads = false).also { it.position = position }
                }
            }
        }

        else -> {
            // Every keyword built in this branch, including UnsupportedKeyword, gets a
            // ParseTreeOrigin pointing at this context via the withOrigin call at the end.
            // Matching is on the upper-cased name, so keywords written in any case map to the same
            // node.
            when (name.text.uppercase()) {
                "OPDESC" -> {
                    // OPDESC, PSDS and QUALIFIED take no parameters; any parameter makes require
                    // throw.
                    require(params.isEmpty())
                    OpdescKeyword().also { it.position = position }
                }
                "PSDS" -> {
                    require(params.isEmpty())
                    ProgramStatusDataStructureKeyword().also { it.position = position }
                }
                "QUALIFIED" -> {
                    require(params.isEmpty())
                    QualifiedKeyword().also { it.position = position }
                }
                "BINDEC" -> {
                    // BINDEC needs one parameter and takes an optional second.
                    require(params.size in 1..2)
                    BinDecKeyword(
                            params[0].toAst(issues),
                            if (params.size >= 2) params[1].toAst(issues) else null
                    ).also { it.position = position }
                }
                "*PARMS", "*STATUS", "*PROC", "*ROUTINE" -> {
                    require(params.isEmpty())
                    // The name is stored upper-cased, so *status becomes *STATUS.
                    ProgramStatusDataStructureFieldKeyword(this.name.text.uppercase())
                            .also { it.position = position }
                }
                "EXTPGM" -> {
                    // EXTPGM has no count check; only the first parameter, if any, is kept.
                    DynamicProgramCallKeyword(params.getOrNull(0)?.let { it.toAst(issues) })
                            .also { it.position = position }
                }
                "ALIGN" -> {
                    require(params.size in 0..1)
                    // ALIGN records only whether a parameter was written; its value is discarded.
                    AlignKeyword(params.isNotEmpty()).also { it.position = position }
                }
                "IMPORT" -> {
                    require(params.size in 0..1)
                    ImportKeyword(params.getOrNull(0)?.let{it.toAst(issues)}).also { it.position = position }
                }
                "EXTNAME" -> {
                    require(params.size >= 1)
                    // The first parameter is the external name; any further ones are kept as a
                    // list, empty when there are none.
                    ExtNameKeyword(params[0].toAst(issues), params.subList(1, params.size).map {it.toAst(issues)})
                        .also { it.position = position }
                }
                "WORKSTN" -> {
                    require(params.size in 0..1)
                    // WORKSTN, PRINTER and SPECIAL each take an optional single parameter,
                    // matching the device names chosen in the file converter.
                    WorkstationKeyword(if (params.size >= 1) params[0].toAst(issues) else null)
                            .also { it.position = position }
                }
                "PRINTER" -> {
                    require(params.size in 0..1)
                    PrinterKeyword(if (params.size >= 1) params[0].toAst(issues) else null).also { it.position = position }
                }
                "SPECIAL" -> {
                    require(params.size in 0..1)
                    SpecialKeyword(if (params.size >= 1) params[0].toAst(issues) else null).also { it.position = position }
                }
                "DTAARA" -> {
                    require(params.size in 0..1)
                    // DTAARA converts its parameter only when exactly one is given.
                    DataAreaKeyword(if (params.size == 1) params[0].toAst(issues) else null).also { it.position = position }
                }
                "BASED" -> {
                    require(params.size == 1)
                    BasedKeyword(params[0].toAst(issues)).also { it.position = position }
                }
                "OVERLAY" -> {
                    require(params.size in 1..2)
                    // OVERLAY needs one parameter and takes an optional second; PACKED below
                    // follows the same rule.
                    OverlayKeyword(
                        params[0].toAst(issues),
                        if (params.size < 2) {null} else {params[1].toAst(issues)}
                    ).also { it.position = position }
                }
                "PACKED" -> {
                    require(params.size in 1..2)
                    PackedKeyword(
                        params[0].toAst(issues),
                        if (params.size < 2) {null} else {params[1].toAst(issues)}
                    ).also { it.position = position }
                }
                "POS" -> {
                    require(params.size == 1)
                    StartingPositionKeyword(params[0].toAst(issues)).also { it.position = position }
                }
                "UNS" -> {
                    require(params.size == 1)
                    UnsignedTypeKeyword(params[0].toAst(issues)).also { it.position = position }
                }
                "INT" -> {
                    require(params.size <= 2)
                    IntegerTypeKeyword(params[0].toAst(issues)).also { it.position = position }
                }
                "CHAR" -> {
                    require(params.size == 1)
                    CharTypeKeyword(params[0].toAst(issues)).also { it.position = position }
                }
                "POINTER" -> {
                    require(params.size in 0..1)
                    // POINTER records only whether a parameter was written; its value is
                    // discarded.
                    PointerKeyword(params.isNotEmpty()).also { it.position = position }
                }
                "OPTIONS" -> {
                    // OPTIONS takes any number of parameters, each converted in order.
                    OptionsKeyword(params.map { it.toAst(issues) })
                            .also { it.position = position }
                }
                "LIKE" -> {
                    require(params.size in 1..2)
                    // LIKE needs one parameter and takes an optional second.
                    LikeKeyword(params[0].toAst(issues), if (params.size >= 2) { params[1].toAst(issues) } else { null})
                            .also { it.position = position }
                }
                "LIKEDS" -> {
                    require(params.size == 1)
                    LikeDSKeyword(params[0].toAst(issues)).also { it.position = position }
                }
                "LIKEREC" -> {
                    require(params.size in 1..2)
                    LikeRecordKeyword(
                        params[0].toAst(issues),
                        if (params.size < 2) { null } else { params[1].toAst(issues) }
                    ).also { it.position = position }
                }
                "LEN" -> {
                    require(params.size == 1)
                    LengthKeyword(params[0].toAst(issues)).also { it.position = position }
                }
                "INZ" -> {
                    require(params.size in 0..1)
                    // INZ takes an optional single parameter, null when absent.
                    InitializationKeyword(params.getOrNull(0)?.toAst(issues)).also { it.position = position }
                }
                "KEYED" -> {
                    require(params.size == 0 || params.size == 2)
                    // KEYED accepts zero or two parameters; a single one is rejected by require.
                    if (params.size == 0) {
                        KeyedKeyword().also { it.position = position }
                    } else {
                        KeyedKeyword(params[0].toAst(issues),
                                params[1].toAst(issues)).also { it.position = position }
                    }
                }
                "EXT" -> {
                    require(params.isEmpty())
                    ExternallyDescribedKeyword().also { it.position = position }
                }
                "TEMPLATE" -> {
                    require(params.isEmpty())
                    TemplateKeyword().also { it.position = position }
                }
                "DIM" -> {
                    require(params.size in 1..2)
                    // The first parameter's text is compared exactly as written: dim(10) reaches
                    // the last branch with 10, dim(*VAR:100) gives a varying count of 100, and
                    // dim(*CTDATA) gives a ctdata count with no size.
                    when (params[0].text) {
                        "*VAR" -> {
                            require(params.size == 2)
                            NumberOfElementsKeyword(
                                    params[1].toAst(issues),
                                    varying = true
                            ).also { it.position = position }
                        }
                        "*AUTO" -> {
                            // The second constructor argument is passed by position here, while
                            // the *VAR case passes varying by name.
                            require(params.size == 2)
                            NumberOfElementsKeyword(
                                    params[1].toAst(issues),
                                    true
                            ).also { it.position = position }
                        }
                        "*CTDATA" -> {
                            require(params.size == 1)
                            NumberOfElementsKeyword(ctdata = true).also { it.position = position }
                        }
                        else -> {
                            require(params.size == 1)
                            NumberOfElementsKeyword(
                                    params[0].toAst(issues)
                            ).also { it.position = position }
                        }
                    }
                }
                "PREFIX" -> {
                    require(params.size in 1..2)
                    PrefixKeyword(
                        prefix = params[0].let {
                            // A quoted prefix is converted as a string literal; an unquoted one
                            // keeps its raw text, so prefix(CUST_) becomes the literal CUST_ at
                            // that parameter's position. The optional second parameter is the
                            // length.
                            if (it is RPGParser.StringLiteralContext) {
                                it.toAst(issues) as StringLiteral
                            } else {
                                StringLiteral(it.text).also { literal -> literal.position = it.toPosition() }
                            }
                        },
                        length = params.getOrNull(1)?.let {it.toAst(issues)}
                    ).also { it.position = position }
                }
                "EXTPROC" -> {
                    require(params.size == 1)
                    // EXTPROC requires exactly one parameter but stores it as a list.
                    ExtprocKeyword(params.map {it.toAst(issues)}).also { it.position = position }
                }
                "NOOPT" -> {
                    require(params.isEmpty())
                    NoOptimizationKeyword().also { it.position = position }
                }
                "INDDS" -> {
                    require(params.size == 1)
                    val expr = params[0].toAst(issues)
                    // INDDS needs an assignable parameter; anything else makes the cast throw.
                    IndDsKeyword(expr as AssignableExpression).also { it.position = position }
                }
                "VALUE" -> {
                    require(params.isEmpty())
                    ByValueKeyword().also { it.position = position }
                }
                "CONST" -> {
                    require(params.size in 0..1)
                    // CONST takes an optional single parameter, null when absent.
                    ConstKeyword(params.getOrNull(0)?.toAst(issues)).also { it.position = position }
                }
                "CTDATA" -> {
                    require(params.size == 0)
                    CtdataKeyword().also { it.position = position }
                }
                "RENAME" -> {
                    require(params.size == 2)
                    // RENAME passes the second parameter first, so rename(a:b) gives
                    // RenameKeyword(b, a).
                    RenameKeyword(params[1].toAst(issues),
                            params[0].toAst(issues)).also { it.position = position }
                }
                "USROPN" -> {
                    require(params.isEmpty())
                    UserOpenFileKeyword().also { it.position = position }
                }
                "IND" -> {
                    require(params.isEmpty())
                    IndicatorKeyword().also { it.position = position }
                }
                "VARCHAR" -> {
                    require(params.size in 1..2)
                    // VARCHAR needs one parameter and takes an optional second.
                    VarCharTypeKeyword(
                            params[0].toAst(issues),
                            if (params.size >= 2) params[1].toAst(issues) else null
                    ).also { it.position = position }
                }
                else ->
                    UnsupportedKeyword(name.text.uppercase())
                            .also {
                                // An unknown name does not throw: it yields an UnsupportedKeyword
                                // plus a syntactic error issue, so conversion goes on.
                                it.position = position
                                issues.add(
                                        Issue(
                                                IssueType.SYNTACTIC,
                                                "Unsupported keyword ${name.text.uppercase()}",
                                                IssueSeverity.ERROR,
                                                position = position))
                            }
            }.withOrigin(ParseTreeOrigin(this))
        }
    }
}
