package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.model.withOrigin
import com.raltevel.kolasu.parsing.ParseTreeOrigin
import com.raltevel.kolasu.parsing.position
import com.raltevel.kolasu.parsing.toPosition
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.model.AlignKeyword
import com.raltevel.rpgparser.model.AssignableExpression
import com.raltevel.rpgparser.model.BasedKeyword
import com.raltevel.rpgparser.model.BinDecKeyword
import com.raltevel.rpgparser.model.ByValueKeyword
import com.raltevel.rpgparser.model.CCSIDKeyword
import com.raltevel.rpgparser.model.CharTypeKeyword
import com.raltevel.rpgparser.model.ConstKeyword
import com.raltevel.rpgparser.model.CtdataKeyword
import com.raltevel.rpgparser.model.DataAreaKeyword
import com.raltevel.rpgparser.model.DateTypeKeyword
import com.raltevel.rpgparser.model.DiskKeyword
import com.raltevel.rpgparser.model.DynamicProgramCallKeyword
import com.raltevel.rpgparser.model.ExportKeyword
import com.raltevel.rpgparser.model.ExtNameKeyword
import com.raltevel.rpgparser.model.ExternallyDescribedKeyword
import com.raltevel.rpgparser.model.ExtprocKeyword
import com.raltevel.rpgparser.model.FigurativeConst
import com.raltevel.rpgparser.model.FloatTypeKeyword
import com.raltevel.rpgparser.model.ImportKeyword
import com.raltevel.rpgparser.model.IndDsKeyword
import com.raltevel.rpgparser.model.IndicatorKeyword
import com.raltevel.rpgparser.model.InitializationKeyword
import com.raltevel.rpgparser.model.IntegerTypeKeyword
import com.raltevel.rpgparser.model.KeyedKeyword
import com.raltevel.rpgparser.model.Keyword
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
import com.raltevel.rpgparser.model.UsageKeyword
import com.raltevel.rpgparser.model.UserOpenFileKeyword
import com.raltevel.rpgparser.model.VarCharTypeKeyword
import com.raltevel.rpgparser.model.VarUCS2Keyword
import com.raltevel.rpgparser.model.WorkstationKeyword
import com.raltevel.rpgparser.model.ZonedTypeKeyword
import com.raltevel.rpgparser.toAst
import java.util.Locale

// Converts a free-format keyword parse context into its model keyword node.
// It picks the keyword by token type or by its upper-cased name, checks the number
// of parameters, converts each parameter, and records the source position.
// Unknown names produce an unsupported-keyword issue.
private fun RPGParser.FreeKeywordContext.toAst(issues: MutableList<Issue>) : Keyword {
    if (constantValue != null) {
        // A constant value short-circuits all name matching; the keyword takes the position of its
        // converted value rather than of the whole keyword context.
        return ConstKeyword(constantValue.toAst(issues)).also { it.position = it.value?.position }
    }
    val position = position
    // Keywords recognized by their lexer token type
    return when (this.name.type) {
        // Numeric cases are lexer token type ids; names without a dedicated token fall through to
        // the text match in the else branch.
        165 -> {
            require(params.size == 0 || params.size == 1)
            DiskKeyword(if (params.size == 1) params[0].toAst(issues) else null).also { it.position = toPosition() }
        }
        264 -> {
            require(params.size == 1)
            UCS2Keyword(params[0].toAst(issues)).also { it.position = toPosition() }
        }
        261 -> {
            require(params.size in 0..1)
            TimeKeyword(if (params.size >= 1) params[0].toAst(issues) else null).also { it.position = toPosition() }
        }
        222 -> {
            require(params.size in 0..1)
            DateTypeKeyword(if (params.size >= 1) params[0].toAst(issues) else null).also { it.position = toPosition() }
        }
        262 -> {
            require(params.size in 0..1)
            TimestampTypeKeyword(if (params.size >= 1) params[0].toAst(issues) else null).also { it.position = toPosition() }
        }
        229 -> {
            require(params.size == 1)
            FloatTypeKeyword(params[0].toAst(issues)).also { it.position = toPosition() }
        }
        273 -> {
            require(params.size in 1..2)
            VarUCS2Keyword(
                    params[0].toAst(issues),
                    if (params.size >= 2) params[1].toAst(issues) else null
            ).also { it.position = toPosition() }
        }
        274 -> {
            require(params.size in 1..2)
            ZonedTypeKeyword(
                    params[0].toAst(issues),
                    if (params.size >= 2) params[1].toAst(issues) else null
            ).also { it.position = toPosition() }
        }
        // Unlike the other cases, a wrong parameter count here throws with the name's position in
        // the message instead of failing a require.
        178 -> if (params.size == 1) {
            CCSIDKeyword(params[0].toAst(issues)).also { it.position = toPosition() }
        } else {
            throw IllegalArgumentException("at ${name.toPosition()}")
        }
        257 -> {
            require(params.isEmpty())
            ReturnValueParamKeyword().also { it.position = toPosition() }
        }
        281 -> {
            require(params.size == 1)
            MainKeyword(params[0].toAst(issues)).also { it.position = toPosition() }
        }
        167 -> {
            // With one parameter the usage is that expression itself; with several they are
            // wrapped in a ListExpr spanning from the opening to the closing parenthesis.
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
        224 -> {
            require(params.size == 0)
            ExportKeyword().also { it.position = toPosition() }
        }
        259 -> {
            require(params.size in 0..1)
            if (params.isEmpty()) {
                StaticKeyword(allThread = false).also { it.position = position }
            } else {
                val param = params[0].toAst(issues)
                // The comparison is case-insensitive and locale-independent, so "*allthread" also
                // matches.
                if (param is FigurativeConst && param.text.uppercase(Locale.ROOT) == "*ALLTHREAD") {
                    StaticKeyword(allThread = true).also { it.position = position }
                } else {
                    // A wrong STATIC parameter is reported as an issue instead of failing, and the
                    // keyword falls back to allThread = false so conversion can continue.
                    issues.add(Issue.semantic(
                            "Only *ALLTHREAD expect as STATIC param, but found: $param", IssueSeverity.ERROR, param.position
                    ))
                    StaticKeyword(allThread = false).also { it.position = position }
                }
            }
        }

        else -> {
            // Every keyword built in this branch, including UnsupportedKeyword, gets a
            // ParseTreeOrigin pointing at this context via the withOrigin call at the end.
            val position = position
            // Matching is on the upper-cased name, so keywords written in any case map to the same
            // node.
            when (name.text.uppercase()) {
                "OPDESC" -> {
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
                    require(params.size in 1..2)
                    BinDecKeyword(
                            params[0].toAst(issues),
                            if (params.size >= 2) params[1].toAst(issues) else null
                    ).also { it.position = position }
                }
                "*PARMS", "*STATUS", "*PROC", "*ROUTINE" -> {
                    require(params.isEmpty())
                    // The field keyword keeps the upper-cased name, so "*status" and "*STATUS"
                    // yield the same value.
                    ProgramStatusDataStructureFieldKeyword(this.name.text.uppercase())
                            .also { it.position = position }
                }
                "EXTPGM" -> {
                    // EXTPGM has no parameter count check; only the first parameter is used and
                    // any others are ignored.
                    DynamicProgramCallKeyword(params.getOrNull(0)?.let { it.toAst(issues) })
                            .also { it.position = position }
                }
                "ALIGN" -> {
                    require(params.size in 0..1)
                    // Only the presence of a parameter is kept; its value is never converted.
                    AlignKeyword(params.isNotEmpty()).also { it.position = position }
                }
                "IMPORT" -> {
                    require(params.size in 0..1)
                    ImportKeyword(params.getOrNull(0)?.let{it.toAst(issues)}).also { it.position = position }
                }
                "EXTNAME" -> {
                    require(params.size >= 1)
                    // The first parameter is kept apart; any further parameters, possibly none,
                    // become the second argument in order.
                    ExtNameKeyword(params[0].toAst(issues), params.subList(1, params.size).map {it.toAst(issues)})
                        .also { it.position = position }
                }
                "WORKSTN" -> {
                    require(params.size in 0..1)
                    WorkstationKeyword(if (params.size >= 1) params[0].toAst(issues) else null)
                            .also { it.position = position }
                }
                "DTAARA" -> {
                    require(params.size in 0..1)
                    DataAreaKeyword(if (params.size == 1) params[0].toAst(issues) else null).also { it.position = position }
                }
                "BASED" -> {
                    require(params.size == 1)
                    BasedKeyword(params[0].toAst(issues)).also { it.position = position }
                }
                "OVERLAY" -> {
                    require(params.size in 1..2)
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
                    // Zero parameters pass this check but make params[0] throw; a second parameter
                    // is accepted and then ignored.
                    require(params.size <= 2)
                    IntegerTypeKeyword(params[0].toAst(issues)).also { it.position = position }
                }
                "CHAR" -> {
                    require(params.size == 1)
                    CharTypeKeyword(params[0].toAst(issues)).also { it.position = position }
                }
                "POINTER" -> {
                    require(params.size in 0..1)
                    // As with ALIGN, only whether a parameter was given is recorded.
                    PointerKeyword(params.isNotEmpty()).also { it.position = position }
                }
                "OPTIONS" -> {
                    // OPTIONS accepts any number of parameters, including none, and converts each
                    // in order.
                    OptionsKeyword(params.map { it.toAst(issues) })
                            .also { it.position = position }
                }
                "LIKE" -> {
                    require(params.size in 1..2)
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
                    InitializationKeyword(params.getOrNull(0)?.toAst(issues)).also { it.position = position }
                }
                "KEYED" -> {
                    // KEYED takes either no parameters or exactly two; a single parameter fails
                    // the require.
                    require(params.size == 0 || params.size == 2)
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
                    // The first parameter's raw text, not its converted value, picks the DIM
                    // variant; the match is case-sensitive, unlike the keyword name match.
                    when (params[0].text) {
                        "*VAR" -> {
                            // *VAR and *AUTO both need the count as the second parameter; the *VAR
                            // marker itself is not converted.
                            require(params.size == 2)
                            NumberOfElementsKeyword(
                                    params[1].toAst(issues),
                                    fromVariable = true
                            ).also { it.position = position }
                        }
                        "*AUTO" -> {
                            // The second constructor argument is passed by position here, while
                            // the *VAR case passes fromVariable by name.
                            require(params.size == 2)
                            NumberOfElementsKeyword(
                                    params[1].toAst(issues),
                                    true
                            ).also { it.position = position }
                        }
                        "*CTDATA" -> {
                            // *CTDATA takes no count, so the keyword is built with the ctdata flag
                            // only.
                            require(params.size == 1)
                            NumberOfElementsKeyword(ctdata = true).also { it.position = position }
                        }
                        else -> {
                            // For a plain DIM(n) the single parameter is the element count.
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
                            // A string literal parameter is converted normally and must yield a
                            // StringLiteral or the cast throws.
                            if (it is RPGParser.StringLiteralContext) {
                                it.toAst(issues) as StringLiteral
                            } else {
                                // Any other parameter is wrapped as a string literal of its raw
                                // source text, keeping the parameter's position.
                                StringLiteral(it.text).also { literal -> literal.position = it.toPosition() }
                            }
                        },
                        includeCount = params.getOrNull(1)?.let {it.toAst(issues)}
                    ).also { it.position = position }
                }
                "EXTPROC" -> {
                    require(params.size == 1)
                    // EXTPROC requires exactly one parameter yet stores it as a list.
                    ExtprocKeyword(params.map {it.toAst(issues)}).also { it.position = position }
                }
                "NOOPT" -> {
                    require(params.isEmpty())
                    NoOptimizationKeyword().also { it.position = position }
                }
                "INDDS" -> {
                    require(params.size == 1)
                    val expr = params[0].toAst(issues)
                    // The converted INDDS parameter must be an AssignableExpression, otherwise the
                    // cast throws ClassCastException.
                    IndDsKeyword(expr as AssignableExpression).also { it.position = position }
                }
                "VALUE" -> {
                    require(params.isEmpty())
                    ByValueKeyword().also { it.position = position }
                }
                "CONST" -> {
                    require(params.size in 0..1)
                    ConstKeyword(params.getOrNull(0)?.toAst(issues)).also { it.position = position }
                }
                "CTDATA" -> {
                    require(params.size == 0)
                    CtdataKeyword().also { it.position = position }
                }
                "RENAME" -> {
                    require(params.size == 2)
                    // The parameters are passed in reverse order: the second source parameter is
                    // the constructor's first argument.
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
                    VarCharTypeKeyword(
                            params[0].toAst(issues),
                            if (params.size >= 2) params[1].toAst(issues) else null
                    ).also { it.position = position }
                }
                else ->
                    UnsupportedKeyword(name.text.uppercase())
                            .also {
                                // An unknown keyword still yields a node, so the surrounding
                                // declaration keeps converting, and a syntactic error issue is
                                // added at the same position.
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
