package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.parsing.position
import com.raltevel.kolasu.parsing.toPosition
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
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
import com.raltevel.rpgparser.model.FigurativeConst
import com.raltevel.rpgparser.model.HelpKeyword
import com.raltevel.rpgparser.model.HelpPanelGroupKeyword
import com.raltevel.rpgparser.model.InputDefault
import com.raltevel.rpgparser.model.IntLiteral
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
import com.raltevel.rpgparser.model.ReferenceExpr
import com.raltevel.rpgparser.model.RelationalOperator
import com.raltevel.rpgparser.model.ReturnCursorLocationDisplayKeyword
import com.raltevel.rpgparser.model.ReturnCursorLocationRecordKeyword
import com.raltevel.rpgparser.model.StringLiteral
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

fun RPGParser.DdsKeywordContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true,
): Keyword {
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
                InputDefault.fromCode(it.text)
            })
            is RPGParser.ColhdgKeywordContext -> ColumnHeadingKeyword(this.lines.map {
                it.toAst(issues)
            })
            is RPGParser.ColorKeywordContext -> ColorKeyword(Color.fromCode(this.color.text))
            is RPGParser.CompKeywordContext -> {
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
                    position = this@toAst.lineField.toPosition()
                },
                ReferenceExpr(this.posField.text.substring(1)).apply {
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
                    ReferenceExpr(this.pfield.text.substring(1)).apply {
                        position = this@toAst.pfield.toPosition()
                    }
                } else {
                    null
                },
            )
            is RPGParser.DspsizKeywordContext -> {
                if (this.firstSize != null) {
                    // The named form requires the first size name to resolve; an unknown name
                    // makes the non-null assertion throw, while an unknown second name only yields
                    // null.
                    DisplaySizeKeyword(
                        getDisplaySizeFromName(this.firstSize.text)!!,
                        getDisplaySizeFromName(this.secondSize?.text),
                    )
                } else {
                    // The numeric form parses line and position as Int; a non-numeric token throws
                    // NumberFormatException.
                    DisplaySizeKeyword(
                        DisplaySize(this.conditionOne?.text, this.lineOne.text.toInt(), this.positionOne.text.toInt()),
                        if (this.lineTwo != null) {
                            DisplaySize(this.conditionTwo?.text, this.lineTwo.text.toInt(), this.positionTwo.text.toInt())
                        } else {
                            null
                        },
                    )
                }
            }
            is RPGParser.EdtcdeKewyordContext -> EditCodeKeyword(
                if (this.code.text[0].isDigit()) {
                    NumericEditCode(this.code.text[0].digitToInt())
                } else if (!EditCode.isValidEditCode(this.code.text[0].uppercaseChar())) {
                    issues.add(
                        Issue.syntactic(
                            "Unable to recognize edit code: ${this.code.text}",
                            IssueSeverity.ERROR,
                            this.position,
                        ),
                    )
                    // An unrecognized letter records a syntactic error and leaves the edit code
                    // null, so conversion continues instead of failing.
                    null
                } else {
                    AlphabeticEditCode(this.code.text[0].uppercaseChar())
                },
                if (this.symbol != null) FigurativeConst(this.symbol.text) else null,
            )
            is RPGParser.EdtwrdKewyordContext -> {
                EditWordKeyword(getTextFromLiteral(this.word.text))
            }
            is RPGParser.EraseKewyordContext -> {
                EraseKeyword(this.names.map {
                    ReferenceExpr(
                        it.text,
                    ).apply { position = it.toPosition() }
                })
            }
            is RPGParser.HelpKeywordContext -> HelpKeyword(this.ri?.text?.toInt(), this.description?.text)
            is RPGParser.HlppnlgrpKeywordContext -> HelpPanelGroupKeyword(
                ReferenceExpr(this.helpModuleName.text).apply {
                    position = this@toAst.helpModuleName.toPosition()
                },
                this.panelGroupName.toAst(issues),
            )
            is RPGParser.JfileKeywordContext -> {
                JoinedFilesKeyword(this.names.map { it.toAst(issues) })
            }
            is RPGParser.JoinKeywordContext -> JoinKeyword(this.from.toAst(issues), this.to.toAst(issues))
            is RPGParser.JfldKeywordContext -> {
                JoinedFieldsKeyword(this.from.toAst(issues), this.to.toAst(issues))
            }
            is RPGParser.LockKeywordContext -> LockKewyord()
            is RPGParser.OverlayKeywordContext -> OverlayDisplayKeyword()
            is RPGParser.OvrdtaKeywordContext -> OverrideDataKeyword()
            is RPGParser.PageKeywordContext -> {
                // The direction word is compared uppercased, so ROLLDOWN and rolldown both map to
                // page down.
                when (this.which.text.uppercase()) {
                    "ROLLDOWN", "PAGEDOWN" -> PageDownKeyword(
                        this.ri?.text?.toInt(),
                        this.description?.text,
                    )
                    "ROLLUP", "PAGEUP" -> PageUpKeyword(this.ri?.text?.toInt(), this.description?.text)
                    else -> {
                        issues.add(Issue.semantic("PAGE/ROLL keyword not matching", IssueSeverity.ERROR, this.position))
                        PageUpKeyword()
                    }
                }
            }
            is RPGParser.PfileKeywordContext -> {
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
                val value =
                    if (this.database != null) {
                        this.database.toAst(
                            issues,
                        ).apply { position = this@toAst.database.toPosition() }
                    } else if (this.constant != null) {
                        this.constant.toAst(issues).apply {
                            position = this@toAst.constant.toPosition()
                        }
                    } else {
                        null
                    }
                RefFldKeyword(
                    this.fieldName.text,
                    this.recordName?.text,
                    value,
                )
            }
            is RPGParser.RtncsrlocKeywordContext -> {
                // any reference point other than *RECNAME addresses a display location
                if (this.relativeTo != null && this.relativeTo.text.uppercase() != "*RECNAME") {
                    ReturnCursorLocationDisplayKeyword(
                        FigurativeConst(this.relativeTo.text).apply {
                            position = this@toAst.relativeTo.toPosition()
                        },
                        ReferenceExpr(this.paramOne.text.substring(1)).apply {
                            position = this@toAst.paramOne.toPosition()
                        },
                        ReferenceExpr(this.paramTwo.text.substring(1)).apply {
                            position = this@toAst.paramTwo.toPosition()
                        },
                        this.paramThree?.let {
                            ReferenceExpr(it.text.substring(1)).apply {
                                position = this@toAst.paramThree.toPosition()
                            }
                        },
                        this.paramFour?.let {
                            ReferenceExpr(it.text.substring(1)).apply {
                                position = this@toAst.paramFour.toPosition()
                            }
                        },
                    )
                } else {
                    ReturnCursorLocationRecordKeyword(
                        ReferenceExpr(this.paramOne.text.substring(1)).apply {
                            position = this@toAst.paramOne.toPosition()
                        },
                        ReferenceExpr(this.paramTwo.text.substring(1)).apply {
                            position = this@toAst.paramTwo.toPosition()
                        },
                        this.relativeTo != null,
                        this.paramThree?.let {
                            ReferenceExpr(it.text.substring(1)).apply {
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
                    // The record field takes the position of the whole keyword rather than of the
                    // field token.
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
                    // This block computes a position but does not assign it, so the key node keeps
                    // whatever position its own toAst set.
                    this@toAst.key.toPosition()
                },
            )
            is RPGParser.SfldspKeywordContext -> SubfileDisplayKeyword()
            is RPGParser.SfldspctlKeywordContext -> SubfileDisplayControlKeyword()
            is RPGParser.SflendKeywordContext -> SubfileEndKeyword(
                this.first?.let {
                    FigurativeConst(this.first.text).apply {
                        position = this@toAst.first.toPosition()
                    }
                },
                this.second?.let {
                    FigurativeConst(this.second.text).apply {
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
                    position = this@toAst.msgId.toPosition()
                },
                this.msgFile.toAst(issues),
                this.ri?.let { this.ri.text.toInt() },
                this.msgData?.let {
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
                    position = this@toAst.number.toPosition()
                },
            )
            is RPGParser.SflpgmqKeywordContext -> SubfileProgramMessageQueueKeyword()
            is RPGParser.SflrnaKeywordContext -> SubfileRecordsNotActiveKeyword()
            is RPGParser.SflrcdnbrKeywordContext -> SubfileRecordNumberKeyword(this.cursor != null, this.top != null)
            is RPGParser.SflsizKeywordContext -> SubfileSizeKeyword(
                if (this.number != null) {
                    IntLiteral(this.number.text).apply {
                        position = this@toAst.number.toPosition()
                    }
                } else {
                    ReferenceExpr(this.pfield.text.substring(1)).apply {
                        position = this@toAst.pfield.toPosition()
                    }
                },
            )
            is RPGParser.TextKeywordContext -> TextKeyword(getTextFromLiteral(this.description.text))
            is RPGParser.DdsTimeKeywordContext -> TimeDisplayKeyword()
            is RPGParser.TimfmtKeywordContext -> TimeFormatKeyword(this.format.toAst(issues))
            is RPGParser.UniqueKeywordContext -> UniqueKeyword(
                if (this.nullValues != null) {
                    FigurativeConst(
                        this.nullValues.text,
                    ).apply { position = this@toAst.nullValues.toPosition() }
                } else {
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
                    val titleExprPSI = when {
                        // A title written as a string literal becomes a StringLiteral of its text;
                        // otherwise it is a field reference with its first character dropped.
                        this.STRING() != null -> StringLiteral(getTextFromLiteral(this.title.text))
                        else -> ReferenceExpr(this.title.text.substring(1))
                    }
                    titleExprPSI.apply {
                        // the title position is extended by one column at its end
                        val posTitle = this@toAst.title.toPosition()!!
                        // The end column is moved one to the right, so a title token ending at
                        // column 20 yields a range ending at column 21; the start is kept as
                        // returned by toPosition.
                        position = Position(posTitle.start, Point(posTitle.end.line, posTitle.end.column + 1))
                    }
                },
                this.color?.let { Color.fromCode(it.text) },
                this.attributes?.mapNotNull { attr -> attr.text } ?: emptyList(),
                this.alignments.map {
                    FigurativeConst(it.text).apply { position = it.toPosition() }
                },
            )
            is RPGParser.WindowKeywordContext -> {
                if (this.dft != null) {
                    WindowKeyword(
                        FigurativeConst("*DFT").apply {
                            // Both start line and start position become *DFT with the same token
                            // position; considerPosition is passed through only in the WINDOW
                            // branches.
                            position = this@toAst.dft.toPosition(considerPosition)
                        },
                        FigurativeConst("*DFT").apply {
                            position = this@toAst.dft.toPosition(considerPosition)
                        },
                        this.windowLines.text.toInt(),
                        this.windowPositions.text.toInt(),
                        this.windowParams == null ||
                            !this.windowParams.any {
                                it.text.uppercase() == "NORSTCSR"
                            },
                        this.windowParams == null ||
                            !this.windowParams.any {
                                it.text.uppercase() == "NOMSGLIN"
                            },
                    )
                } else {
                    // Without *DFT, each start coordinate is an integer literal, a field reference
                    // with its first character dropped, or null when neither is given.
                    WindowKeyword(
                        if (this.startLine != null) {
                            IntLiteral(this.startLine.text).apply {
                                position = this@toAst.startLine.toPosition(considerPosition)
                            }
                        } else if (this.startLineField != null) {
                            ReferenceExpr(this.startLineField.text.substring(1)).apply {
                                position = this@toAst.startLineField.toPosition(considerPosition)
                            }
                        } else {
                            null
                        },
                        if (this.startPosition != null) {
                            IntLiteral(this.startPosition.text).apply {
                                position = this@toAst.startPosition.toPosition(considerPosition)
                            }
                        } else if (this.startPositionField != null) {
                            ReferenceExpr(this.startPositionField.text.substring(1)).apply {
                                position = this@toAst.startPositionField.toPosition(considerPosition)
                            }
                        } else {
                            null
                        },
                        if (this.windowLines != null) this.windowLines.text.toInt() else null,
                        if (this.windowLines != null) this.windowPositions.text.toInt() else null,
                        this.windowParams == null ||
                            !this.windowParams.any {
                                it.text.uppercase() == "NORSTCSR"
                            },
                        this.windowParams == null ||
                            !this.windowParams.any {
                                it.text.uppercase() == "NOMSGLIN"
                            },
                    )
                }
            }
            is RPGParser.ConstDDSKeywordContext -> ConstKeyword(this.value?.let { it.toAst(issues) })
            else -> {
                // Any keyword context not matched above throws NotImplementedError carrying the
                // context's class name, so a new grammar alternative fails at conversion until a
                // branch is added here.
                TODO(this.javaClass.canonicalName)
            }
        }
    // The keyword node always gets the position of the whole keyword context, overwriting any
    // position a constructor may have set; child nodes keep the narrower positions assigned in
    // each branch above.
    return result.apply { position = this@toAst.position }
}
