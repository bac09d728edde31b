/*
 * Turns the parse-tree contexts built by RPGParser into model nodes: expressions, expression
 * statements, durations, prototype calls, CHECK operands, FOR headers, and two keyword families
 * (display/file keywords and definition keywords). Nearly every conversion is an extension
 * function named toAst that dispatches with `when` on the concrete context subclass and recurses
 * into child contexts. A single mutable issues list is passed down the whole recursion, so
 * problems found at any depth end up in the caller's list. Each node is tied back to its source
 * either with withParseTreeNode or by setting its position from toPosition. Only the two
 * expression converters catch failures and turn them into an ErrorExpression plus an issue; the
 * keyword converters let exceptions propagate to their caller. getTextFromLiteral and
 * getDisplaySizeFromName are shared helpers used by the keyword branches.
 */
package com.raltevel.rpgparser

import com.raltevel.kolasu.parsing.toPosition
import com.raltevel.kolasu.parsing.withParseTreeNode
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.rpgparser.RPGParser.*
import com.raltevel.rpgparser.model.ArrayAccessOrFunctionCallExpr
import com.raltevel.rpgparser.model.AssignableExpression
import com.raltevel.rpgparser.model.Assignment
import com.raltevel.rpgparser.model.AssignmentType
import com.raltevel.rpgparser.model.BuiltinFunctionCall
import com.raltevel.rpgparser.model.ComparisonExpr
import com.raltevel.rpgparser.model.ComparisonType
import com.raltevel.rpgparser.model.DateLiteral
import com.raltevel.rpgparser.model.DecLiteral
import com.raltevel.rpgparser.model.DivideExpr
import com.raltevel.rpgparser.model.DurationExpr
import com.raltevel.rpgparser.model.Direction
import com.raltevel.rpgparser.model.ErrorExpression
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.FieldAccessExpr
import com.raltevel.rpgparser.model.FigurativeConst
import com.raltevel.rpgparser.model.ForStatement
import com.raltevel.rpgparser.model.HexLiteral
import com.raltevel.rpgparser.model.IndicatorReference
import com.raltevel.rpgparser.model.IntLiteral
import com.raltevel.rpgparser.model.ListExpr
import com.raltevel.rpgparser.model.LogicalAndExpr
import com.raltevel.rpgparser.model.LogicalNegationExpr
import com.raltevel.rpgparser.model.LogicalOrExpr
import com.raltevel.rpgparser.model.MultiplyExpr
import com.raltevel.rpgparser.model.ParensExpr
import com.raltevel.rpgparser.model.PowerExpr
import com.raltevel.rpgparser.model.RPGPlaceholderExpr
import com.raltevel.rpgparser.model.ReferenceExpr
import com.raltevel.rpgparser.model.StringLiteral
import com.raltevel.rpgparser.model.SubtractionExpr
import com.raltevel.rpgparser.model.SumExpr
import com.raltevel.rpgparser.model.TimeLiteral
import com.raltevel.rpgparser.model.TimestampLiteral
import com.raltevel.rpgparser.model.UnaryMinusExpr
import com.raltevel.rpgparser.model.UnaryPlusExpr
import com.raltevel.rpgparser.model.UnicodeLiteral
import com.raltevel.rpgparser.model.UserDefinedFunctionCall
import com.raltevel.rpgparser.model.XmlEventExpr
import com.raltevel.kolasu.parsing.position
import com.raltevel.rpgparser.model.CallPrototypeStatement
import com.raltevel.rpgparser.model.DurationType
import com.raltevel.rpgparser.model.Keywords
import com.raltevel.rpgparser.subparsers.PartialCheckStatement
import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.model.AllowNullKeyword
import com.raltevel.rpgparser.model.AlphabeticEditCode
import com.raltevel.rpgparser.model.AlternativeCollatingSequenceKeyword
import com.raltevel.rpgparser.model.AlternativeHelpKeyword
import com.raltevel.rpgparser.model.AssumeKeyword
import com.raltevel.rpgparser.model.BlinkKeyword
import com.raltevel.rpgparser.model.ChangeInputDefault
import com.raltevel.rpgparser.model.Color
import com.raltevel.rpgparser.model.ColorKeyword
import com.raltevel.rpgparser.model.ColumnHeadingKeyword
import com.raltevel.rpgparser.model.CommandAttentionKeyword
import com.raltevel.rpgparser.model.CommandFunctionKeyword
import com.raltevel.rpgparser.model.ComparisonKeyword
import com.raltevel.rpgparser.model.ConcatKeyword
import com.raltevel.rpgparser.model.ConstKeyword
import com.raltevel.rpgparser.model.CursorLocation
import com.raltevel.rpgparser.model.DateDisplayKeyword
import com.raltevel.rpgparser.model.DateFormatKeyword
import com.raltevel.rpgparser.model.DefaultKeyword
import com.raltevel.rpgparser.model.DisplayAttributesKeyword
import com.raltevel.rpgparser.model.DisplaySize
import com.raltevel.rpgparser.model.DisplaySizeKeyword
import com.raltevel.rpgparser.model.DynamicSelectKeyword
import com.raltevel.rpgparser.model.EditCode
import com.raltevel.rpgparser.model.EditCodeKeyword
import com.raltevel.rpgparser.model.EditWordKeyword
import com.raltevel.rpgparser.model.EraseKeyword
import com.raltevel.rpgparser.model.HelpKeyword
import com.raltevel.rpgparser.model.HelpPanelGroupKeyword
import com.raltevel.rpgparser.model.InputDefault
import com.raltevel.rpgparser.model.JoinKeyword
import com.raltevel.rpgparser.model.JoinedFieldsKeyword
import com.raltevel.rpgparser.model.JoinedFilesKeyword
import com.raltevel.rpgparser.model.Keyword
import com.raltevel.rpgparser.model.LockKewyord
import com.raltevel.rpgparser.model.NumericEditCode
import com.raltevel.rpgparser.model.OverlayDisplayKeyword
import com.raltevel.rpgparser.model.OverrideDataKeyword
import com.raltevel.rpgparser.model.PageDownKeyword
import com.raltevel.rpgparser.model.PageUpKeyword
import com.raltevel.rpgparser.model.PhysicalFileKeyword
import com.raltevel.rpgparser.model.PrintKeyword
import com.raltevel.rpgparser.model.PutRetainKeyword
import com.raltevel.rpgparser.model.PutWithExplicitOverrideKeyword
import com.raltevel.rpgparser.model.RangeKeyword
import com.raltevel.rpgparser.model.RefFldKeyword
import com.raltevel.rpgparser.model.RefKeyword
import com.raltevel.rpgparser.model.RelationalOperator
import com.raltevel.rpgparser.model.ReturnCursorLocationDisplayKeyword
import com.raltevel.rpgparser.model.ReturnCursorLocationRecordKeyword
import com.raltevel.rpgparser.model.SubfileClearKeyword
import com.raltevel.rpgparser.model.SubfileControlKeyword
import com.raltevel.rpgparser.model.SubfileCursorRelativeRecordNumberKeyword
import com.raltevel.rpgparser.model.SubfileDisplayControlKeyword
import com.raltevel.rpgparser.model.SubfileDisplayKeyword
import com.raltevel.rpgparser.model.SubfileDrop
import com.raltevel.rpgparser.model.SubfileEndKeyword
import com.raltevel.rpgparser.model.SubfileInitializeKeyword
import com.raltevel.rpgparser.model.SubfileKeyword
import com.raltevel.rpgparser.model.SubfileMessageIdentifierKeyword
import com.raltevel.rpgparser.model.SubfileMessageKeyKeyword
import com.raltevel.rpgparser.model.SubfileMessageKeyword
import com.raltevel.rpgparser.model.SubfileMessageRecordKeyword
import com.raltevel.rpgparser.model.SubfilePageKeyword
import com.raltevel.rpgparser.model.SubfileProgramMessageQueueKeyword
import com.raltevel.rpgparser.model.SubfileRecordNumberKeyword
import com.raltevel.rpgparser.model.SubfileRecordsNotActiveKeyword
import com.raltevel.rpgparser.model.SubfileSizeKeyword
import com.raltevel.rpgparser.model.TextKeyword
import com.raltevel.rpgparser.model.TimeDisplayKeyword
import com.raltevel.rpgparser.model.TimeFormatKeyword
import com.raltevel.rpgparser.model.UniqueKeyword
import com.raltevel.rpgparser.model.UserRestoreDisplayKeyword
import com.raltevel.rpgparser.model.ValidCommandKeyKeyword
import com.raltevel.rpgparser.model.ValuesKeyword
import com.raltevel.rpgparser.model.WindowBorderKeyword
import com.raltevel.rpgparser.model.WindowKeyword
import com.raltevel.rpgparser.model.WindowTitleKeyword
import com.raltevel.rpgparser.model.NameWithLibraryExpr
import com.raltevel.rpgparser.model.AliasKeyword
import com.raltevel.rpgparser.model.AlignKeyword
import com.raltevel.rpgparser.model.AlternateCollatingSequenceKeyword
import com.raltevel.rpgparser.model.AlternatingFormatKeyword
import com.raltevel.rpgparser.model.AscendKeyword
import com.raltevel.rpgparser.model.BasedKeyword
import com.raltevel.rpgparser.model.BinDecKeyword
import com.raltevel.rpgparser.model.ByValueKeyword
import com.raltevel.rpgparser.model.CCSIDKeyword
import com.raltevel.rpgparser.model.CharTypeKeyword
import com.raltevel.rpgparser.model.CtdataKeyword
import com.raltevel.rpgparser.model.DataAreaKeyword
import com.raltevel.rpgparser.model.DateTypeKeyword
import com.raltevel.rpgparser.model.DescendKeyword
import com.raltevel.rpgparser.model.DynamicProgramCallKeyword
import com.raltevel.rpgparser.model.ExportKeyword
import com.raltevel.rpgparser.model.ExtNameKeyword
import com.raltevel.rpgparser.model.ExternalDataType
import com.raltevel.rpgparser.model.ExternallyDescribedKeyword
import com.raltevel.rpgparser.model.ExtprocKeyword
import com.raltevel.rpgparser.model.FloatTypeKeyword
import com.raltevel.rpgparser.model.FromFileKeyword
import com.raltevel.rpgparser.model.GraphKeyword
import com.raltevel.rpgparser.model.IgnoreKeyword
import com.raltevel.rpgparser.model.ImportKeyword
import com.raltevel.rpgparser.model.IncludeKeyword
import com.raltevel.rpgparser.model.IndDsKeyword
import com.raltevel.rpgparser.model.IndicatorKeyword
import com.raltevel.rpgparser.model.InitializationKeyword
import com.raltevel.rpgparser.model.IntegerTypeKeyword
import com.raltevel.rpgparser.model.JavaClassKeyword
import com.raltevel.rpgparser.model.LengthKeyword
import com.raltevel.rpgparser.model.LikeDSKeyword
import com.raltevel.rpgparser.model.LikeFileKeyword
import com.raltevel.rpgparser.model.LikeKeyword
import com.raltevel.rpgparser.model.LikeRecordKeyword
import com.raltevel.rpgparser.model.NoOptimizationKeyword
import com.raltevel.rpgparser.model.NullIndKeyword
import com.raltevel.rpgparser.model.NumberOfElementsKeyword
import com.raltevel.rpgparser.model.NumberOfElementsPerRecordKeyword
import com.raltevel.rpgparser.model.ObjectKeyword
import com.raltevel.rpgparser.model.OccursKeyword
import com.raltevel.rpgparser.model.OflindKeyword
import com.raltevel.rpgparser.model.OpdescKeyword
import com.raltevel.rpgparser.model.OptionsKeyword
import com.raltevel.rpgparser.model.OverlayKeyword
import com.raltevel.rpgparser.model.PackedKeyword
import com.raltevel.rpgparser.model.PackevenKeyword
import com.raltevel.rpgparser.model.PointerKeyword
import com.raltevel.rpgparser.model.PrefixKeyword
import com.raltevel.rpgparser.model.ProcedurePointerKeyword
import com.raltevel.rpgparser.model.ProgramStatusDataStructureFieldKeyword
import com.raltevel.rpgparser.model.ProgramStatusDataStructureKeyword
import com.raltevel.rpgparser.model.QualifiedKeyword
import com.raltevel.rpgparser.model.RenameExternalFieldKeyword
import com.raltevel.rpgparser.model.RenameKeyword
import com.raltevel.rpgparser.model.ReturnValueParamKeyword
import com.raltevel.rpgparser.model.StartingPositionKeyword
import com.raltevel.rpgparser.model.StaticKeyword
import com.raltevel.rpgparser.model.TemplateKeyword
import com.raltevel.rpgparser.model.TimeKeyword
import com.raltevel.rpgparser.model.TimestampTypeKeyword
import com.raltevel.rpgparser.model.ToFileKeyword
import com.raltevel.rpgparser.model.UCS2Keyword
import com.raltevel.rpgparser.model.UnsignedTypeKeyword
import com.raltevel.rpgparser.model.UserOpenFileKeyword
import com.raltevel.rpgparser.model.VarCharTypeKeyword
import com.raltevel.rpgparser.model.VarGraphTypeKeyword
import com.raltevel.rpgparser.model.VarUCS2Keyword
import com.raltevel.rpgparser.model.VaryingKeyword
import com.raltevel.rpgparser.model.ZonedTypeKeyword
import java.util.LinkedList

// ============================================================
// Expression Mapping
// ============================================================

fun RPGParser.ExpressionContext.toAst(issues: MutableList<Issue> = mutableListOf()): Expression {
    try {
        // The branches follow the labeled alternatives of the expression rule. The literal
        // branches strip their delimiters and remove continuation sequences: a '-' or '+' followed
        // by a newline, plus in some branches the whitespace after it. This lets a literal split
        // across source lines come out as one value.
        return when (this) {
            is FuncCallContext -> {
                // Only the presence of the BUILTIN_FUNC_NAME token decides between a builtin call
                // and a user-defined call. In both cases the name text is kept exactly as written,
                // and the parameters are converted in order with the same issues list.
                if (this.BUILTIN_FUNC_NAME() == null) {
                    // A call to a procedure not recognised as a builtin; its parameters may be any
                    // expression alternative.
                    UserDefinedFunctionCall(this.functionName.text, this.params.map { it.toAst(issues) }).withParseTreeNode(
                            this,
                        )
                } else {
                    // A builtin call. The name is passed through unchanged, so it is not
                    // uppercased or otherwise normalised.
                    BuiltinFunctionCall(this.functionName.text, this.params.map { it.toAst(issues) }).withParseTreeNode(this)
                }
            }
            is UnaryPlusExprContext -> UnaryPlusExpr(this.expression().toAst(issues)).withParseTreeNode(this)
            is UnaryMinusExprContext -> UnaryMinusExpr(this.expression().toAst(issues)).withParseTreeNode(this)

            is DecLiteralContext -> DecLiteral(
                this.DEC_NUMBER().text.replace(Regex("\n\\s*"), ""),
            ).withParseTreeNode(this)
            is IntLiteralContext -> IntLiteral(
                this.INT_NUMBER().text.replace(Regex("\n\\s*"), ""),
            ).withParseTreeNode(this)
            is FigurativeConstContext -> FigurativeConst(
                this.text.uppercase(),
            ).withParseTreeNode(this)
            is StringLiteralContext -> StringLiteral(
                // string may look like '''''' so single-quotes may have been doubled
                this.STRING().text.substring(1).dropLast(1).replace("-\n", "")
                    .replace(Regex("\\+\n\\s*"), "")
                    .replace("''", "'"),
            ).withParseTreeNode(this)
            is HexLiteralContext -> {
                // For some reason the HEX_LITERAL rule includes the opening X' and the final '
                val hex = this.HEX_LITERAL().text.substring(2).dropLast(1).replace(Regex("-\n\\s+"), "")
                // Both patterns need at least one whitespace character after the newline. Example:
                // "X'C1-\n   C2'" becomes "C1-\n   C2" after substring(2) and dropLast(1), and the
                // first replace then gives "C1C2". A marker directly followed by a newline and no
                // indentation is left as it is.
                HexLiteral(hex.replace(Regex("\\+\n\\s+"), "")).withParseTreeNode(this)
            }
            is IndicatorLiteralContext -> IndicatorReference(
                when (this.INDICATOR_LITERAL().text.length) {
                    // *INxx
                    5 -> this.INDICATOR_LITERAL().text.substring(3)
                    // *IN(xx)
                    7 -> this.INDICATOR_LITERAL().text.substring(4, 6)
                    else -> TODO()
                },
            ).withParseTreeNode(this)
            is UserDateSpecialWordsContext -> FigurativeConst(
                when (this.specialWord.text.uppercase()) {
                    "UDATE" -> "UDATE"
                    "UDAY" -> "UDAY"
                    "UYEAR" -> "UYEAR"
                    "UMONTH" -> "UMONTH"
                    else -> TODO()
                },
            ).withParseTreeNode(this)
            is DateLiteralContext -> DateLiteral(this.DATE_LITERAL().text.substring(2).dropLast(1).replace("-\n", "").replace(Regex("\\+\n\\s+"), "")).withParseTreeNode(this)

            is SumSubExprContext -> if (this.PLUS() != null) {
                // The left operand is converted before the right one, so any issues from the two
                // operands appear in source order. The PLUS check comes first; MINUS is only tried
                // when PLUS is absent.
                SumExpr(
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
            } else if (this.MINUS() != null) {
                SubtractionExpr(
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
            } else TODO(this.operator.text)
            is MulDivExprContext -> if (this.DIVIDE() != null) {
                // DIVIDE is tested before MULTIPLY. Each context holds only one operator token, so
                // the order only matters for which branch is reached.
                DivideExpr(
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
            } else if (this.MULTIPLY() != null) {
                // Multiplication, built from the same left/right pair as the other binary
                // operators.
                MultiplyExpr(
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
            } else TODO(this.operator.text)
            is PowerExprContext -> if (this.POWER() != null) {
                PowerExpr(
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
            } else TODO(this.operator.text)
            is ReferenceExprContext -> {
                // Each partial name has its trailing "..." removed, and the pieces are joined with
                // no separator in front of the final part. Example: partials "CUST..." and
                // "OMER..." with referred "NAME" give "CUSTOMERNAME". With no partials, the prefix
                // is "" and the name is just the referred text.
                val prefix = partials.map { it.text.removeSuffix("...") }.joinToString("")
                // The joined name is stored as one reference, so a later lookup sees a single
                // identifier even when the source split it across lines.
                ReferenceExpr(prefix + this.referred.text).withParseTreeNode(this)
            }
            is NegatedExprContext -> LogicalNegationExpr(this.expression().toAst(issues)).withParseTreeNode(this)
            is ParensExprContext -> ParensExpr(this.expression().toAst(issues)).withParseTreeNode(this)
            is DurationExprContext -> DurationExpr(this.expression().toAst(issues), this.duration().toAst()).withParseTreeNode(this)
            is LogicalExprContext -> when (this.operator.text.uppercase()) {
                "AND" -> LogicalAndExpr(
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
                "OR" -> LogicalOrExpr(
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
                else -> throw NotImplementedError()
            }
            is ComparisonExprContext ->
                ComparisonExpr(
                    when {
                        // The operator is matched on its token type rather than its text, so each
                        // lexer spelling that maps to a token type gives the same ComparisonType.
                        // Example: a LESS_EQUAL token gives LessEq.
                        this.operator.type == RPGParser.EQUAL -> ComparisonType.Equality
                        this.operator.type == RPGParser.LESS_EQUAL -> ComparisonType.LessEq
                        this.operator.type == RPGParser.LESS_THAN -> ComparisonType.LessThan
                        this.operator.type == RPGParser.GREATER_EQUAL -> ComparisonType.MoreEq
                        this.operator.type == RPGParser.GREATER_THAN -> ComparisonType.MoreThan
                        this.operator.type == RPGParser.NOT_EQUAL -> ComparisonType.Inequality
                        else -> TODO(this.text)
                    },
                    this.left.toAst(issues),
                    this.right.toAst(issues),
                ).withParseTreeNode(this)
            is ArithAssignmentExprContext -> {
                // The assignment kind comes only from the operator token's type. AssignmentType
                // owns the mapping from token type to kind.
                val type = AssignmentType.fromOperatorType(this.operator.type)
                // The assigned side must convert to an AssignableExpression. If it converts to
                // anything else, the cast throws ClassCastException and the outer catch replaces
                // the whole assignment with an ErrorExpression plus an issue.
                Assignment(
                    this.assigned.toAst(issues) as AssignableExpression,
                    this.value.toAst(issues),
                    type,
                ).withParseTreeNode(this)
            }
            is FieldAccessExprContext ->
                FieldAccessExpr(
                    this.container.toAst(issues),
                    this.field.text,
                ).withParseTreeNode(this)
            is ArrayAccessExprContext ->
                ArrayAccessOrFunctionCallExpr(
                    this.array.toAst(issues),
                    this.index.toAst(issues),
                ).withParseTreeNode(this)
            is XmlEventExprContext ->
                XmlEventExpr(
                    this.XML_EVENT().text,
                ).withParseTreeNode(this)
            is TimestampLiteralContext ->
                TimestampLiteral(this.TIMESTAMP_LITERAL().text.replace("-\n", "").replace(Regex("\\+\n\\s+"), "")).withParseTreeNode(this)
            is TimeLiteralContext ->
                TimeLiteral(this.TIME_LITERAL().text.replace("-\n", "").replace(Regex("\\+\n\\s+"), "")).withParseTreeNode(this)
            is UnicodeLiteralContext ->
                UnicodeLiteral(this.UNICODE_LITERAL().text.replace(Regex("-\n\\s+"), "").replace(Regex("\\+\n\\s+"), ""))
                    .withParseTreeNode(this)
            is ListExprContext ->
                ListExpr(
                    this.elements.map { it.toAst(issues) },
                ).withParseTreeNode(this)
            is PlaceholderExprContext -> RPGPlaceholderExpr(this.text.removeSurrounding("`", "`").split(":").let {
                // The text has its surrounding backticks removed and is split on ':'. Example:
                // "`x:name`" becomes ["x", "name"], and "name" is used. With no colon the list has
                // one part, so the placeholder gets null.
                when (it.size) {
                    1 -> null
                    2 -> it[1]
                    else -> {
                        // Three or more parts are reported as a lexical error with no position
                        // attached. The second part is still used, so "`a:b:c`" yields "b".
                        issues.add(Issue.lexical("Invalid placeholder", IssueSeverity.ERROR))
                        // The parts after the second are dropped.
                        it[1]
                    }
                }
            })
            else -> {
                if (this.javaClass == ExpressionContext::class.java) {
                    ErrorExpression()
                } else TODO("${this.javaClass.canonicalName} ${this.text}")
            }
        }
    } catch (t: Throwable) {
        // The stack trace is printed unconditionally here. The statement converter below prints it
        // only in debug mode.
        t.printStackTrace()
        // The issue carries the throwable's message and this node's source position, so a failure
        // deep in a child is still reported at the node that caught it.
        issues.add(Issue.semantic("problem processing expression: ${t.message}", IssueSeverity.ERROR, this.toPosition()))
        // The error node is linked to this parse node, so tools walking the model still find a
        // node at this source location.
        return ErrorExpression().withParseTreeNode(this)
    }
}

// Top-level conversion functions that turn parse-tree contexts into model nodes:
// expression statements, durations, prototype calls, check statements and DDS keyword lists.
fun RPGParser.ExpressionStatementContext.toAst(issues: MutableList<Issue>): Expression {
    // Uses the same shape as the expression converter: the value of the when, or an
    // ErrorExpression from the catch.
    return try {
        when {
            // A function call used as a statement. It uses the same builtin/user-defined split as
            // the expression form, keyed on the BUILTIN_FUNC_NAME token.
            this is RPGParser.FuncCallStmtContext -> {
                // A missing builtin token means the call is to a user-defined procedure.
                if (this.BUILTIN_FUNC_NAME() == null) {
                    UserDefinedFunctionCall(this.functionName.text, this.params.map { it.toAst(issues) })
                        .withParseTreeNode(this)
                } else {
                    // Builtin call; each parameter goes through the expression converter, which
                    // catches its own failures.
                    BuiltinFunctionCall(this.functionName.text, this.params.map { it.toAst(issues) })
                        .withParseTreeNode(this)
                }
            }
            // An assignment written as a statement, such as a plain or compound assignment at the
            // start of a line.
            this is RPGParser.ArithAssignmentExprStmtContext -> {
                // If the target does not convert to an AssignableExpression, the cast fails and
                // the catch records a semantic issue for the whole statement.
                val assigned = this.assigned.toAst(issues) as AssignableExpression
                // The kind comes from the operator token's type, the same way as in the expression
                // form.
                val type = AssignmentType.fromOperatorType(this.operator.type)
                // The value is converted after the target, so issues from the target are listed
                // first.
                Assignment(assigned, this.value.toAst(issues), type).withParseTreeNode(this)
            }
            else -> {
                if (this::class.java == RPGParser.ExpressionContext::class.java) {
                    return ErrorExpression()
                }
                // Any other statement alternative throws NotImplementedError with the class name
                // and text; the catch below turns it into an issue.
                TODO("${this::class.java.canonicalName} ${this.text}")
            }
        }
    } catch (t: Throwable) {
        // Stack traces are printed only when RPGKolasuParser.debugMode is set, so normal runs
        // report the problem only through the issues list.
        if (RPGKolasuParser.debugMode) {
            t.printStackTrace()
        }
        // The issue is positioned at the whole statement context.
        issues.add(
            Issue.semantic("problem processing expression: ${t.message}", IssueSeverity.ERROR, toPosition())
        )
        // The error node keeps the link to the statement's parse node.
        ErrorExpression().withParseTreeNode(this)
    }
}

private fun RPGParser.DurationContext.toAst(): DurationType {
    // Tokens are checked in a fixed order, and the first non-null one decides the result.
    return when {
        this.DURATION_YEARS() != null -> DurationType.Years
        this.DURATION_DAYS() != null -> DurationType.Days
        this.DURATION_HOURS() != null -> DurationType.Hours
        this.DURATION_MONTHS() != null -> DurationType.Months
        this.DURATION_SECONDS() != null -> DurationType.Seconds
        this.DURATION_MICROSECONDS() != null -> DurationType.Microseconds
        this.DURATION_MINUTES() != null -> DurationType.Minutes
        else -> TODO(this.text)
    }
}

/**
 * An unchecked cast back to Expression. It throws ClassCastException for an AssignableExpression
 * that is not also an Expression.
 */
fun AssignableExpression.asExpression(): Expression = this as Expression

/**
 * The program name becomes a ReferenceExpr positioned on the name token alone, while the statement
 * is positioned on the whole context. The parameters are converted in source order.
 */
fun RPGParser.CallPrototypeContext.toAst(issues: MutableList<Issue>): CallPrototypeStatement {
    // Positions are set directly here rather than with withParseTreeNode, so these nodes carry a
    // position but no parse-tree link.
    return CallPrototypeStatement(
        ReferenceExpr(this.programName.text)
            .apply { position = this@toAst.programName.position },
        this.params.map { it.toAst(issues) }
    ).apply { position = this@toAst.toPosition() }
}

/**
 * The return type is nullable, but this body always builds a statement. The start operand is
 * optional, and the safe call passes null when it is absent.
 */
fun RPGParser.CheckContext.toAst(issues: MutableList<Issue>): PartialCheckStatement? {
    // The base string is required, and converting it may add issues to the shared list.
    return PartialCheckStatement(
        this.baseString.toAst(issues),
        this.start?.toAst(issues)
    )
}

// The FOR extended factor 2 of a fixed-format line, read like a free-format FOR statement.
fun RPGParser.ForStatementContext.toAst(issues: MutableList<Issue>): ForStatement {
    // The arguments are the index name text, optional start, increment and limit expressions, a
    // direction, and a fresh empty LinkedList as the last argument.
    return ForStatement(
        indexName.text,
        startValue?.toAst(issues),
        incrementClause()?.increment?.toAst(issues),
        limitClause()?.limit?.toAst(issues),
        when (limitClause()?.direction?.type) {
            // TO counts upward.
            RPGParser.TO -> Direction.INCREASING
            // DOWNTO counts downward.
            RPGParser.DOWNTO -> Direction.DECREASING
            // With no limit clause there is no direction token, and the direction defaults to
            // INCREASING.
            null -> Direction.INCREASING
            else -> TODO()
        },
        LinkedList()
    )
}

/**
 * Converts each keyword in source order. Each one is converted with the default considerPosition.
 */
fun RPGParser.DdsKeywordsContext.toAst(issues: MutableList<Issue>, considerPosition: Boolean = true): Keywords {
    // The order of keywords in the source is kept in the Keywords list.
    return Keywords(this.ddsKeyword().map { it.toAst(issues) })
}

/**
 * Builds one display/file keyword from its labeled alternative. considerPosition only reaches the
 * toPosition calls in the WINDOW branch, and the result's own position is set at the end from the
 * whole context.
 */
fun RPGParser.DdsKeywordContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true,
): Keyword {
    // This function has no try/catch. A NumberFormatException from toInt, a NullPointerException
    // from !!, or the IllegalArgumentException from the comparison branch reaches the caller.
    // Nested expressions still go through the expression converter, which catches its own
    // failures.
    val result: Keyword =
        when (this) {
            is RPGParser.AlthelpKeywordContext -> AlternativeHelpKeyword(
                CommandAttentionKeyword(
                    this.CANN().text.drop(2),
                    null,
                    null,
                ).apply { position = this@toAst.CANN().toPosition() },
            )
            is RPGParser.AlternativeSequenceKeywordContext -> AlternativeCollatingSequenceKeyword(
                this.name.text,
                this.libraryName?.text,
            )
            is RPGParser.AlwnullKeywordContext -> AllowNullKeyword()
            is RPGParser.AssumeKeywordContext -> AssumeKeyword()
            is RPGParser.BlinkKeywordContext -> BlinkKeyword()
            is RPGParser.CannKeywordContext -> CommandAttentionKeyword(
                this.CANN().text.drop(2),
                this.ri?.text?.toInt(),
                this.description?.text,
            )
            is RPGParser.CfnnKeywordContext -> CommandFunctionKeyword(
                this.CFNN().text.drop(2),
                this.ri?.text?.toInt(),
                this.description?.text,
            )
            is RPGParser.ChginpdftKeywordContext -> ChangeInputDefault(this.input.map {
                // Each input-default token is looked up by its code through InputDefault.fromCode,
                // and their order is kept.
                InputDefault.fromCode(it.text)
            })
            is RPGParser.ColhdgKeywordContext -> ColumnHeadingKeyword(this.lines.map {
                // Each heading line is converted with its own toAst, one entry per line in source
                // order.
                it.toAst(issues)
            })
            is RPGParser.ColorKeywordContext -> ColorKeyword(Color.fromCode(this.color.text))
            is RPGParser.CompKeywordContext -> {
                // The operator text is matched case-sensitively against the two-letter codes.
                // Example: "LT" gives LessThan, while "lt" or an unknown code throws
                // IllegalArgumentException, which is not caught in this function.
                ComparisonKeyword(
                    when (this.operator.text) {
                        "EQ" -> RelationalOperator.Equal
                        "GE" -> RelationalOperator.GreaterThanOrEqual
                        "GT" -> RelationalOperator.GreaterThan
                        "LE" -> RelationalOperator.LessThanOrEqual
                        "LT" -> RelationalOperator.LessThan
                        "NE" -> RelationalOperator.NotEqual
                        "NG" -> RelationalOperator.NotGreaterThan
                        "NL" -> RelationalOperator.NotLessThan
                        else -> throw java.lang.IllegalArgumentException("Unrecognized operator ${this.operator.text}")
                    },
                    this.value.toAst(issues),
                )
            }
            is RPGParser.ConcatKeywordContext -> ConcatKeyword(this.fields.map { it.toAst(issues) })
            is RPGParser.CsrlocKeywordContext -> CursorLocation(
                ReferenceExpr(this.lineField.text.substring(1)).apply {
                    // substring(1) drops the first character of the token before it becomes the
                    // reference name. The reference keeps the token's own position. The same
                    // pattern is used for the other field parameters below.
                    position = this@toAst.lineField.toPosition()
                },
                ReferenceExpr(this.posField.text.substring(1)).apply {
                    // The position field is handled like the line field: first character dropped
                    // and positioned on its token.
                    position = this@toAst.posField.toPosition()
                },
            )
            is RPGParser.DdsDateKeywordContext -> DateDisplayKeyword()
            is RPGParser.DatfmtKeywordContext -> DateFormatKeyword(
                this.format.toAst(issues),
                null,
            )
            is RPGParser.DynstlKeywordContext -> DynamicSelectKeyword()
            is RPGParser.DftKeywordContext -> DefaultKeyword(this.value.toAst(issues))
            is RPGParser.DspatrKeywordContext -> DisplayAttributesKeyword(
                this.attributes.mapNotNull { it.text },
                if (this.pfield != null) {
                    // The optional field is stored without its first character and is positioned
                    // on its own token.
                    ReferenceExpr(this.pfield.text.substring(1)).apply {
                        position = this@toAst.pfield.toPosition()
                    }
                } else {
                    // Without the field, only the attribute texts are kept.
                    null
                },
            )
            is RPGParser.DspsizKeywordContext -> {
                // A non-null firstSize means the named form; otherwise the explicit line/position
                // form is used.
                if (this.firstSize != null) {
                    // The first name must be one that getDisplaySizeFromName knows; any other name
                    // makes it return null, and !! throws NullPointerException. The second name
                    // may be missing or unknown, and either gives null.
                    DisplaySizeKeyword(
                        getDisplaySizeFromName(this.firstSize.text)!!,
                        getDisplaySizeFromName(this.secondSize?.text),
                    )
                } else {
                    // In the explicit form the first DisplaySize argument is the optional
                    // condition text, not a size name. Example: lineOne "24" and positionOne "80"
                    // with no condition give DisplaySize(null, 24, 80).
                    DisplaySizeKeyword(
                        DisplaySize(this.conditionOne?.text, this.lineOne.text.toInt(), this.positionOne.text.toInt()),
                        if (this.lineTwo != null) {
                            // A second size is built only when lineTwo is present; positionTwo is
                            // then expected to be present too.
                            DisplaySize(this.conditionTwo?.text, this.lineTwo.text.toInt(), this.positionTwo.text.toInt())
                        } else {
                            // No second size is given.
                            null
                        },
                    )
                }
            }
            is RPGParser.EdtcdeKewyordContext -> EditCodeKeyword(
                if (this.code.text[0].isDigit()) {
                    // Only the first character of the code is looked at. A digit becomes a numeric
                    // edit code with that digit's value, so "3" gives NumericEditCode(3).
                    NumericEditCode(this.code.text[0].digitToInt())
                } else if (!EditCode.isValidEditCode(this.code.text[0].uppercaseChar())) {
                    // A letter that EditCode.isValidEditCode rejects is reported as a syntactic
                    // error at the keyword's position.
                    issues.add(
                        Issue.syntactic(
                            "Unable to recognize edit code: ${this.code.text}",
                            IssueSeverity.ERROR,
                            this.position,
                        ),
                    )
                    // The keyword is still built, with a null edit code, so the remaining keywords
                    // keep being converted.
                    null
                } else {
                    // The letter is uppercased both for the check and for storage, so a lowercase
                    // code is stored in uppercase.
                    AlphabeticEditCode(this.code.text[0].uppercaseChar())
                },
                if (this.symbol != null) FigurativeConst(this.symbol.text) else null,
            )
            is RPGParser.EdtwrdKewyordContext -> {
                // The edit word's quotes are stripped and its line breaks joined by
                // getTextFromLiteral.
                EditWordKeyword(getTextFromLiteral(this.word.text))
            }
            is RPGParser.EraseKewyordContext -> {
                // Each name becomes its own reference with its own token position.
                EraseKeyword(this.names.map {
                    // Unlike the field parameters elsewhere, these names keep their full text with
                    // no character dropped.
                    ReferenceExpr(
                        it.text,
                    ).apply { position = it.toPosition() }
                })
            }
            is RPGParser.HelpKeywordContext -> HelpKeyword(this.ri?.text?.toInt(), this.description?.text)
            is RPGParser.HlppnlgrpKeywordContext -> HelpPanelGroupKeyword(
                ReferenceExpr(this.helpModuleName.text).apply {
                    // The module name keeps its full text; the panel group name goes through its
                    // own converter.
                    position = this@toAst.helpModuleName.toPosition()
                },
                this.panelGroupName.toAst(issues),
            )
            is RPGParser.JfileKeywordContext -> {
                // Joined file names are converted one by one, in order.
                JoinedFilesKeyword(this.names.map { it.toAst(issues) })
            }
            is RPGParser.JoinKeywordContext -> JoinKeyword(this.from.toAst(issues), this.to.toAst(issues))
            is RPGParser.JfldKeywordContext -> {
                // JFLD holds a from/to pair, each converted by its own toAst.
                JoinedFieldsKeyword(this.from.toAst(issues), this.to.toAst(issues))
            }
            is RPGParser.LockKeywordContext -> LockKewyord()
            is RPGParser.OverlayKeywordContext -> OverlayDisplayKeyword()
            is RPGParser.OvrdtaKeywordContext -> OverrideDataKeyword()
            is RPGParser.PageKeywordContext -> {
                // The word is uppercased, so case does not matter. ROLLDOWN and PAGEDOWN both give
                // PageDownKeyword, and ROLLUP and PAGEUP both give PageUpKeyword.
                when (this.which.text.uppercase()) {
                    "ROLLDOWN", "PAGEDOWN" -> PageDownKeyword(
                        this.ri?.text?.toInt(),
                        this.description?.text,
                    )
                    "ROLLUP", "PAGEUP" -> PageUpKeyword(this.ri?.text?.toInt(), this.description?.text)
                    else -> {
                        // Any other word is reported as a semantic error at this keyword's
                        // position.
                        issues.add(Issue.semantic("PAGE/ROLL keyword not matching", IssueSeverity.ERROR, this.position))
                        // A PageUpKeyword with its default arguments is returned, so conversion
                        // continues.
                        PageUpKeyword()
                    }
                }
            }
            is RPGParser.PfileKeywordContext -> {
                // The physical file names are converted one by one, in order.
                PhysicalFileKeyword(this.names.map { it.toAst(issues) })
            }
            is RPGParser.PrintKeywordContext -> PrintKeyword()
            is RPGParser.PutovrKeywordContext -> PutWithExplicitOverrideKeyword()
            is RPGParser.PutretainKeywordContext -> PutRetainKeyword()
            is RPGParser.RangeKeywordContext -> RangeKeyword(
                this.low.toAst(issues).apply { position = this@toAst.toPosition() },
                this.high.toAst(issues).apply { position = this@toAst.toPosition() },
            )
            is RPGParser.RefKeywordContext -> RefKeyword(
                this.databaseName.text,
                this.libraryName?.text,
                this.recordName?.text,
            )
            is RPGParser.ReffldKeywordContext -> {
                // The database reference is preferred over the constant. If neither is present,
                // the value is null and only the field and record names are kept.
                val value =
                    if (this.database != null) {
                        // The converted database node's position is replaced by the database
                        // token's position.
                        this.database.toAst(
                            issues,
                        ).apply { position = this@toAst.database.toPosition() }
                    } else if (this.constant != null) {
                        // A constant is used only when no database reference is present.
                        this.constant.toAst(issues).apply {
                            // The constant's node is positioned on its own token.
                            position = this@toAst.constant.toPosition()
                        }
                    } else {
                        // REFFLD without a database or constant part.
                        null
                    }
                // The record name is optional and passed as null when absent.
                RefFldKeyword(
                    this.fieldName.text,
                    this.recordName?.text,
                    value,
                )
            }
            is RPGParser.RtncsrlocKeywordContext -> {
                // any reference point other than *RECNAME addresses a display location
                if (this.relativeTo != null && this.relativeTo.text.uppercase() != "*RECNAME") {
                    // This display form is chosen when a reference point is present and it is not
                    // *RECNAME, compared case-insensitively.
                    ReturnCursorLocationDisplayKeyword(
                        FigurativeConst(this.relativeTo.text).apply {
                            // The reference point is kept as written, as a figurative constant.
                            position = this@toAst.relativeTo.toPosition()
                        },
                        ReferenceExpr(this.paramOne.text.substring(1)).apply {
                            // The first field parameter is required; its first character is
                            // dropped.
                            position = this@toAst.paramOne.toPosition()
                        },
                        ReferenceExpr(this.paramTwo.text.substring(1)).apply {
                            // The second field parameter is required as well.
                            position = this@toAst.paramTwo.toPosition()
                        },
                        this.paramThree?.let {
                            // The optional third parameter becomes null when absent.
                            ReferenceExpr(it.text.substring(1)).apply {
                                // It is positioned on its own token.
                                position = this@toAst.paramThree.toPosition()
                            }
                        },
                        this.paramFour?.let {
                            // The optional fourth parameter is handled the same way as the third.
                            ReferenceExpr(it.text.substring(1)).apply {
                                // It is positioned on its own token.
                                position = this@toAst.paramFour.toPosition()
                            }
                        },
                    )
                } else {
                    // This record form is reached when the reference point is absent or is
                    // *RECNAME. The boolean argument is therefore true exactly when *RECNAME was
                    // written.
                    ReturnCursorLocationRecordKeyword(
                        ReferenceExpr(this.paramOne.text.substring(1)).apply {
                            // First field parameter, first character dropped.
                            position = this@toAst.paramOne.toPosition()
                        },
                        ReferenceExpr(this.paramTwo.text.substring(1)).apply {
                            // Second field parameter, handled the same way.
                            position = this@toAst.paramTwo.toPosition()
                        },
                        this.relativeTo != null,
                        this.paramThree?.let {
                            // The record form carries only the optional third parameter.
                            ReferenceExpr(it.text.substring(1)).apply {
                                // It is positioned on its own token.
                                position = this@toAst.paramThree.toPosition()
                            }
                        },
                    )
                }
            }
            is RPGParser.SflKeywordContext -> SubfileKeyword()
            is RPGParser.SflclrKeywordContext -> SubfileClearKeyword()
            is RPGParser.SflcsrrrnKeywordContext -> SubfileCursorRelativeRecordNumberKeyword(
                ReferenceExpr(this.record.text.substring(1)).apply {
                    // The reference is positioned on the whole keyword context rather than on the
                    // record token.
                    position = this@toAst.toPosition()
                },
            )
            is RPGParser.SflctlKeywordContext -> SubfileControlKeyword(
                this.name.toAst(
                    issues,
                ) as ReferenceExpr,
            )
            is RPGParser.SfldropKeywordContext -> SubfileDrop(
                this.key.toAst(issues).apply {
                    this@toAst.key.toPosition()
                },
            )
            is RPGParser.SfldspKeywordContext -> SubfileDisplayKeyword()
            is RPGParser.SfldspctlKeywordContext -> SubfileDisplayControlKeyword()
            is RPGParser.SflendKeywordContext -> SubfileEndKeyword(
                this.first?.let {
                    // The first optional value is kept as a figurative constant positioned on its
                    // token, or null when absent.
                    FigurativeConst(this.first.text).apply {
                        // Positioned on its own token.
                        position = this@toAst.first.toPosition()
                    }
                },
                this.second?.let {
                    // The second optional value follows the same rule, independently of the first.
                    FigurativeConst(this.second.text).apply {
                        // Positioned on its own token.
                        position = this@toAst.second.toPosition()
                    }
                },
            )
            is RPGParser.SflinzKeywordContext -> SubfileInitializeKeyword()
            is RPGParser.SflmsgKeywordContext -> SubfileMessageKeyword(
                getTextFromLiteral(this.message.text),
                this.ri.text.toInt(),
            )
            is RPGParser.SflmsgidKeywordContext -> SubfileMessageIdentifierKeyword(
                ReferenceExpr(this.msgId.text).apply {
                    // The message id keeps its full token text, while the optional message data
                    // field below has its first character dropped.
                    position = this@toAst.msgId.toPosition()
                },
                this.msgFile.toAst(issues),
                this.ri?.let { this.ri.text.toInt() },
                this.msgData?.let {
                    // Built only when message data is present.
                    ReferenceExpr(
                        this.msgData.text.substring(1),
                    ).apply { position = this@toAst.msgData.toPosition() }
                },
            )
            is RPGParser.SflmsgkeyKeywordContext -> SubfileMessageKeyKeyword()
            is RPGParser.SflmsgrcdKeywordContext -> SubfileMessageRecordKeyword(
                this.line.text.toInt(),
            )
            is RPGParser.SflpagKeywordContext -> SubfilePageKeyword(
                IntLiteral(this.number.text).apply {
                    // The number is kept as an IntLiteral holding the raw token text; it is not
                    // parsed to an Int here.
                    position = this@toAst.number.toPosition()
                },
            )
            is RPGParser.SflpgmqKeywordContext -> SubfileProgramMessageQueueKeyword()
            is RPGParser.SflrnaKeywordContext -> SubfileRecordsNotActiveKeyword()
            is RPGParser.SflrcdnbrKeywordContext -> SubfileRecordNumberKeyword(this.cursor != null, this.top != null)
            is RPGParser.SflsizKeywordContext -> SubfileSizeKeyword(
                if (this.number != null) {
                    // A literal size is preferred. Its text is stored unparsed and positioned on
                    // its token.
                    IntLiteral(this.number.text).apply {
                        // Positioned on the number token.
                        position = this@toAst.number.toPosition()
                    }
                } else {
                    // Without a number, the field form is used, with its first character dropped.
                    ReferenceExpr(this.pfield.text.substring(1)).apply {
                        // Positioned on the field token.
                        position = this@toAst.pfield.toPosition()
                    }
                },
            )
            is RPGParser.TextKeywordContext -> TextKeyword(getTextFromLiteral(this.description.text))
            is RPGParser.DdsTimeKeywordContext -> TimeDisplayKeyword()
            is RPGParser.TimfmtKeywordContext -> TimeFormatKeyword(this.format.toAst(issues))
            is RPGParser.UniqueKeywordContext -> UniqueKeyword(
                if (this.nullValues != null) {
                    // The optional null-value option is kept as a figurative constant.
                    FigurativeConst(
                        this.nullValues.text,
                    ).apply { position = this@toAst.nullValues.toPosition() }
                } else {
                    // UNIQUE written without the option.
                    null
                },
            )
            is RPGParser.UsrrstdspKeywordContext -> UserRestoreDisplayKeyword()
            is RPGParser.ValuesKeywordContext -> ValuesKeyword(this.values.map { it.toAst(issues) })
            is RPGParser.VldcmdkeyKeywordContext -> ValidCommandKeyKeyword(this.ri.text.toInt(), this.description?.text)
            is RPGParser.WdwborderKeywordContext -> WindowBorderKeyword(
                this.color?.let { Color.fromCode(it.text) } ?: Color.Blue,
                this.attributes?.mapNotNull { it.text } ?: emptyList(),
                this.characters?.let { getTextFromLiteral(it.text) } ?: "....::::",
            )
            is RPGParser.WdwtitleKeywordContext -> WindowTitleKeyword(
                this.title?.let {
                    // The title node is built only when a title is present; otherwise it is null.
                    val titleExprPSI = when {
                        // A STRING token means a quoted title, whose quotes are stripped.
                        // Otherwise the title is a field reference with its first character
                        // dropped.
                        this.STRING() != null -> StringLiteral(getTextFromLiteral(this.title.text))
                        else -> ReferenceExpr(this.title.text.substring(1))
                    }
                    // The node's position is replaced, not merged, with the computed span.
                    titleExprPSI.apply {
                        // the title position is extended by one column at its end
                        val posTitle = this@toAst.title.toPosition()!!
                        position = Position(posTitle.start, Point(posTitle.end.line, posTitle.end.column + 1))
                    }
                },
                this.color?.let { Color.fromCode(it.text) },
                this.attributes?.mapNotNull { attr -> attr.text } ?: emptyList(),
                this.alignments.map {
                    // Each alignment token becomes its own figurative constant, positioned on that
                    // token, in source order.
                    FigurativeConst(it.text).apply { position = it.toPosition() }
                },
            )
            is RPGParser.WindowKeywordContext -> {
                // When a *DFT token is present, both the start line and the start position are set
                // to *DFT.
                if (this.dft != null) {
                    // The window size is parsed from its line and position tokens; toInt throws on
                    // non-numeric text.
                    WindowKeyword(
                        FigurativeConst("*DFT").apply {
                            // considerPosition is passed to toPosition only in this WINDOW branch.
                            position = this@toAst.dft.toPosition(considerPosition)
                        },
                        FigurativeConst("*DFT").apply {
                            // The second *DFT constant reuses the same token's position.
                            position = this@toAst.dft.toPosition(considerPosition)
                        },
                        this.windowLines.text.toInt(),
                        this.windowPositions.text.toInt(),
                        this.windowParams == null ||
                            !this.windowParams.any {
                                // The flag is true unless *NORSTCSR appears among the parameters,
                                // compared case-insensitively. It is also true when there are no
                                // parameters. Example: parameters [*NOMSGLIN] give true here and
                                // false for the next flag.
                                it.text.uppercase() == "*NORSTCSR"
                            },
                        this.windowParams == null ||
                            !this.windowParams.any {
                                // The same rule applies with *NOMSGLIN.
                                it.text.uppercase() == "*NOMSGLIN"
                            },
                    )
                } else {
                    // Without *DFT, each start coordinate is a literal, a field reference, or
                    // null, tried in that order.
                    WindowKeyword(
                        if (this.startLine != null) {
                            // A literal start line is kept as raw text in an IntLiteral.
                            IntLiteral(this.startLine.text).apply {
                                // Positioned on the start line token.
                                position = this@toAst.startLine.toPosition(considerPosition)
                            }
                        } else if (this.startLineField != null) {
                            // The field form drops the first character of its token.
                            ReferenceExpr(this.startLineField.text.substring(1)).apply {
                                // Positioned on the field token.
                                position = this@toAst.startLineField.toPosition(considerPosition)
                            }
                        } else {
                            // Neither form of start line was given.
                            null
                        },
                        if (this.startPosition != null) {
                            // The start position follows the same literal-then-field order as the
                            // start line.
                            IntLiteral(this.startPosition.text).apply {
                                // Positioned on the start position token.
                                position = this@toAst.startPosition.toPosition(considerPosition)
                            }
                        } else if (this.startPositionField != null) {
                            // Field form of the start position, first character dropped.
                            ReferenceExpr(this.startPositionField.text.substring(1)).apply {
                                // Positioned on the field token.
                                position = this@toAst.startPositionField.toPosition(considerPosition)
                            }
                        } else {
                            // No start position was given.
                            null
                        },
                        if (this.windowLines != null) this.windowLines.text.toInt() else null,
                        if (this.windowLines != null) this.windowPositions.text.toInt() else null,
                        this.windowParams == null ||
                            !this.windowParams.any {
                                // The same *NORSTCSR test as in the *DFT branch.
                                it.text.uppercase() == "*NORSTCSR"
                            },
                        this.windowParams == null ||
                            !this.windowParams.any {
                                // The same *NOMSGLIN test as in the *DFT branch.
                                it.text.uppercase() == "*NOMSGLIN"
                            },
                    )
                }
            }
            is RPGParser.ConstDDSKeywordContext -> ConstKeyword(this.value?.let { it.toAst(issues) })
            else -> {
                // An unmatched alternative throws NotImplementedError naming its class. The
                // exception is not caught in this function.
                TODO(this.javaClass.canonicalName)
            }
        }
    // Every branch's keyword gets the whole keyword context's position here. Positions already set
    // on nested nodes stay as they are.
    return result.apply { position = this@toAst.position }
}

/**
 * The name is required and the library is optional, with null when absent.
 */
fun RPGParser.NameAndLibraryContext.toAst(issues: MutableList<Issue>): NameWithLibraryExpr {
    // The parse-tree link gives the node its source location.
    return NameWithLibraryExpr(this.name.text, this.libraryName?.text).withParseTreeNode(this).apply {
        this.position = this.position
    }
}

fun RPGParser.StringWithContinuationContext.toAst(issues: MutableList<Issue>) : String {
    // The STRING token is turned into plain text by getTextFromLiteral, which strips the quotes
    // and joins its lines.
    return getTextFromLiteral(this.STRING().text)
}

/**
 * A NONAME token gives an empty string; any other soft keyword gives its raw text.
 */
fun RPGParser.SoftKeywordContext.toAst(issues: MutableList<Issue>) : String {
    return if (this.NONAME() != null) "" else this.text
}

/**
 * Only the exact, case-sensitive names *DS3 and *DS4 are known. *DS3 gives 24 by 80 and *DS4 gives
 * 27 by 132, and the name itself is stored as the first DisplaySize argument. A null or any other
 * name gives null.
 */
fun getDisplaySizeFromName(name: String?): DisplaySize? {
    // `when` on a null name falls to the else branch.
    return when (name) {
        "*DS3" -> DisplaySize(name, 24, 80)
        "*DS4" -> DisplaySize(name, 27, 132)
        else -> null
    }
}

/**
 * The first and last characters are dropped. Then CRLF plus any following whitespace is removed,
 * and then any remaining LF is removed. Example: "'AB\r\n   CD'" gives "ABCD", but "'AB\n  CD'"
 * gives "AB  CD" because only the LF itself is removed. Doubled quotes are not collapsed here,
 * unlike in the string literal branch.
 */
fun getTextFromLiteral(text: String): String {
    // strip the surrounding quotes and join continuation lines
    return text.substring(1).dropLast(1)
        .replace("\r\n\\s*".toRegex(), "")
        .replace("\n", "")
}

/**
 * Each definition keyword is converted in source order, with the default considerPosition.
 */
fun RPGParser.KeywordsContext.toAst(issues: MutableList<Issue>, considerPosition: Boolean = true): Keywords {
    // Each entry goes through the definition-keyword converter below.
    return Keywords(this.keyword().map { it.toAst(issues) })
}

// Maps each kind of RPG keyword parse node to its model keyword and sets the keyword's position.
fun RPGParser.KeywordContext.toAst(issues: MutableList<Issue>, considerPosition: Boolean = true): Keyword =
        when (this) {
            is RPGParser.AliasContext -> AliasKeyword()
            is RPGParser.AlignContext -> AlignKeyword(this.full != null)
            is RPGParser.AlternatingFormatKeywordContext -> AlternatingFormatKeyword(this.arrayName.toAst(issues))
            is RPGParser.AlternateSequenceKeywordContext -> {
                // ALTSEQ is valid only with *NONE, compared case-insensitively. A different option
                // gets an error issue.
                this.option?.let {
                    // The comparison is on the uppercased text.
                    if (it.text.uppercase() != "*NONE") {
                        // The issue is positioned at the keyword context.
                        issues.add(Issue.semantic("ALTSEQ should have one parameter and it should be *NONE", IssueSeverity.ERROR, this.position))
                    }
                } ?: run {
                    // A missing option gets the same error message.
                    issues.add(Issue.semantic("ALTSEQ should have one parameter and it should be *NONE", IssueSeverity.ERROR, this.position))
                }
                // The keyword is returned in every case, so conversion goes on after the issue is
                // recorded.
                AlternateCollatingSequenceKeyword()
            }

            is RPGParser.AscendContext -> AscendKeyword()
            is RPGParser.BasedContext -> BasedKeyword(basingPointerName = this.basingPointerName.toAst(issues))
            is RPGParser.BindecKeywordContext -> BinDecKeyword(this.digits.toAst(issues),
                this.decimalPositions?.let { it.toAst(issues) })
            is RPGParser.CcsidKeywordContext -> CCSIDKeyword(this.option.toAst(issues))
            is RPGParser.CharKeywordContext -> CharTypeKeyword(length = this.length.toAst(issues))
            is RPGParser.JavaClassKeywordContext -> JavaClassKeyword(className = this.className.toAst(issues))
            is RPGParser.ConstKeywordContext -> {
                // A CONST value that parsed as an array access may actually be an INZ(...) written
                // inside CONST. The safe cast gives null for any other value shape.
                val value = this.value as? RPGParser.ArrayAccessExprContext
                // Lowercasing makes the INZ test case-insensitive.
                val name = value?.array?.text?.lowercase()
                // The keyword takes the position of its value expression
                if (name == "inz") {
                    // Example: a value "INZ(0)" parses with array "INZ" and index "0", and gives
                    // an InitializationKeyword whose value is the converted "0".
                    InitializationKeyword(value = (this.value as RPGParser.ArrayAccessExprContext).index.toAst(issues))
                            .also { it.position = it.value?.position }
                } else {
                    // Any other value gives a ConstKeyword. A missing value leaves both the value
                    // and the keyword's position from this line null.
                    ConstKeyword(value = this.value?.toAst(issues)).also { it.position = it.value?.position }
                }
            }
            is RPGParser.CtdataContext -> CtdataKeyword()
            is RPGParser.DateKeywordContext -> DateTypeKeyword(format = this.format?.toAst(issues), null)
            is RPGParser.DateFormatKeywordContext -> DateFormatKeyword(this.format.toAst(issues), null)
            is RPGParser.DescendContext -> DescendKeyword()
            is RPGParser.NumberOfElementsContext -> NumberOfElementsKeyword(value = this.value.toAst(issues))
            is RPGParser.DtaaraContext -> DataAreaKeyword(
                name = this.dataAreaName?.let { it.toAst(issues) },
                varFlag = this.`var` != null)
            is RPGParser.ExportContext -> ExportKeyword()
            is RPGParser.ExtKeywordContext -> ExternallyDescribedKeyword()
            is RPGParser.ExtfldKeywordContext -> RenameExternalFieldKeyword(fieldName = this.fieldName?.toAst(issues))
            is RPGParser.ExtfmtKeywordContext -> ExternalDataType(code = this.code.toAst(issues))
            is RPGParser.ExtnameKeywordContext -> ExtNameKeyword(name = this.filename.toAst(issues),
                additionalParams = this.additionalParams.map { it.toAst(issues) })
            is RPGParser.ExtpgmKeywordContext -> DynamicProgramCallKeyword(name = this.name?.toAst(issues))
            is RPGParser.ExtprocContext -> ExtprocKeyword(params = this.expression().map { it.toAst(issues) })
            is RPGParser.FloatKeywordContext -> FloatTypeKeyword(
                bytes = this.bytes.toAst(issues))
            is RPGParser.FromFileKeywordContext -> FromFileKeyword(fileName = this.filename.toAst(issues))
            is RPGParser.GraphKeywordContext -> GraphKeyword(length = this.length.toAst(issues))
            is RPGParser.IgnoreKeywordContext -> IgnoreKeyword(recFormats = this.recFormat.map { it.toAst(issues) })
            is RPGParser.ImportKeywordContext -> ImportKeyword(externalName = this.externalName?.let { it.toAst(issues) })
            is RPGParser.IncludeKeywordContext -> IncludeKeyword(recFormats = this.recFormat.map { it.toAst(issues) })
            is RPGParser.IntKeywordContext -> IntegerTypeKeyword(digits = this.digits.toAst(issues))
            is RPGParser.IndicatorKeywordContext -> IndicatorKeyword()
            is RPGParser.IndicatorDataStructureKeywordContext -> IndDsKeyword(dataStructure = this.dataStructureName.toAst(issues) as AssignableExpression)
            is RPGParser.InitializationContext -> InitializationKeyword(
                value = this.value?.let { it.toAst(issues) })
            is RPGParser.LenKeywordContext -> LengthKeyword(length = this.length.toAst(issues))
            is RPGParser.LikeContext -> LikeKeyword(name = this.name.toAst(issues),
                lengthAdjustment = this.lengthAdjustment?.let { it.toAst(issues) })
            is RPGParser.LikedsContext -> LikeDSKeyword(dataStructureName = this.dataStructureName.toAst(issues))
            is RPGParser.LikeFileKeywordContext -> LikeFileKeyword(fileName = this.filename.toAst(issues))
            is RPGParser.LikeRecContext -> LikeRecordKeyword(
                intRecName = this.intRecName.toAst(issues),
                extractTypes = this.extractTypes?.let { it.toAst(issues) })
            is RPGParser.NoOptKeywordContext -> NoOptimizationKeyword()
            is RPGParser.NullIndKeywordContext -> NullIndKeyword(this.nullIndicator?.let { it.toAst(issues) })
            is RPGParser.ObjectKeywordContext -> ObjectKeyword(className = this.className?.toAst(issues))
            is RPGParser.OccursContext -> OccursKeyword(numberOfOccurrences = this.numberOfOccurences.toAst(issues))
            is RPGParser.OflindKeywordContext -> OflindKeyword(indicator = this.overflow.toAst(issues))
            is RPGParser.OpdescContext -> OpdescKeyword()
            is RPGParser.OptionsKeywordContext -> OptionsKeyword(options = this.options.map { it.toAst(issues) })
            is RPGParser.OverlayContext -> OverlayKeyword(this.name.toAst(issues), this.startPos?.toAst(issues))
            is RPGParser.PackedKeywordContext -> PackedKeyword(this.digits.toAst(issues),
                this.decimalPositions?.let { it.toAst(issues) })
            is RPGParser.PackevenKeywordContext -> PackevenKeyword()
            is RPGParser.NumberOfElementsPerRecordKeywordContext -> NumberOfElementsPerRecordKeyword(value = this.value.toAst(issues))
            is RPGParser.PointerKeywordContext -> PointerKeyword(isProcedurePointer = this.proc != null)
            is RPGParser.PosKeywordContext -> StartingPositionKeyword(this.startingPosition.toAst(issues))
            is RPGParser.PrefixKeywordContext -> PrefixKeyword(prefix = if (this.prefix is RPGParser.StringLiteralContext)
                this.prefix.toAst(issues) as StringLiteral else StringLiteral(this.prefix.text).also { it.position = this.prefix.toPosition() },
                length = this.length?.let { it.toAst(issues) })
            is RPGParser.ProcptrContext -> ProcedurePointerKeyword()
            is RPGParser.PsdsKeywordContext -> ProgramStatusDataStructureKeyword()
            is RPGParser.ProgramStatusKeywordContext -> ProgramStatusDataStructureFieldKeyword(fieldName = this.text.uppercase())
            is RPGParser.QualifiedContext -> QualifiedKeyword()
            is RPGParser.RenameKeywordContext -> RenameKeyword(this.intFormat.toAst(issues), this.extFormat.toAst(issues))
            is RPGParser.RtnparmKeywordContext -> ReturnValueParamKeyword()
            is RPGParser.StaticKeywordContext -> StaticKeyword(allThreads = this.allthread != null)
            is RPGParser.TemplateKeywordContext -> TemplateKeyword()
            is RPGParser.TimeKeywordContext -> TimeKeyword(format = this.format.toAst(issues), null)
            is RPGParser.TimestampKeywordContext -> TimestampTypeKeyword(
                fractionalSeconds = this.fractionalSeconds?.let { it.toAst(issues) })
            is RPGParser.TimeFormatKeywordContext -> TimeFormatKeyword(format = this.format.toAst(issues))
            is RPGParser.ToFileKeywordContext -> ToFileKeyword(fileName = this.filename.toAst(issues))
            is RPGParser.Ucs2KeywordContext -> UCS2Keyword(length = this.length.toAst(issues))
            is RPGParser.UnsKeywordContext -> UnsignedTypeKeyword(digits = this.digits.toAst(issues))
            is RPGParser.UsropnContext -> UserOpenFileKeyword()
            is RPGParser.ValueKeywordContext -> ByValueKeyword()
            is RPGParser.VarcharKeywordContext -> VarCharTypeKeyword(length = this.length.toAst(issues),
                bytesForLength = this.bytesForLength?.let { it.toAst(issues) })
            is RPGParser.VargraphKeywordContext -> VarGraphTypeKeyword(
                length = this.length.toAst(issues),
                bytesForLength = this.bytesForLength?.let {it.toAst(issues)})
            is RPGParser.Varucs2KeywordContext -> VarUCS2Keyword(
                length = this.length.toAst(issues),
                bytesForLength = this.bytesForLength?.let { it.toAst(issues) })
            is RPGParser.VaryingKeywordContext -> VaryingKeyword(
                this.bytesForLength?.let { it.toAst(issues) })
            is RPGParser.ZonedKeywordContext -> ZonedTypeKeyword(
                this.digits.toAst(issues),
                this.decimalPositions?.let { it.toAst(issues) })
            else -> TODO(this::class.java.canonicalName)
        }.also { it.position = this.position }
