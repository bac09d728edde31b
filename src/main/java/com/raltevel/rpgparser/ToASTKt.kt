package com.raltevel.rpgparser

import com.raltevel.kolasu.parsing.position
import com.raltevel.kolasu.parsing.toPosition
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.rpgparser.model.AliasKeyword
import com.raltevel.rpgparser.model.AlignKeyword
import com.raltevel.rpgparser.model.AlternateCollatingSequenceKeyword
import com.raltevel.rpgparser.model.AlternatingFormatKeyword
import com.raltevel.rpgparser.model.AscendKeyword
import com.raltevel.rpgparser.model.AssignableExpression
import com.raltevel.rpgparser.model.BasedKeyword
import com.raltevel.rpgparser.model.BinDecKeyword
import com.raltevel.rpgparser.model.ByValueKeyword
import com.raltevel.rpgparser.model.CCSIDKeyword
import com.raltevel.rpgparser.model.CharTypeKeyword
import com.raltevel.rpgparser.model.ConstKeyword
import com.raltevel.rpgparser.model.CtdataKeyword
import com.raltevel.rpgparser.model.DataAreaKeyword
import com.raltevel.rpgparser.model.DateFormatKeyword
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
import com.raltevel.rpgparser.model.Keyword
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
import com.raltevel.rpgparser.model.StringLiteral
import com.raltevel.rpgparser.model.TemplateKeyword
import com.raltevel.rpgparser.model.TimeFormatKeyword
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

// Maps each kind of RPG keyword parse node to its model keyword and sets the keyword's position.
fun RPGParser.KeywordContext.toAst(issues: MutableList<Issue>, considerPosition: Boolean = true): Keyword =
        when (this) {
            is RPGParser.AliasContext -> AliasKeyword()
            is RPGParser.AlignContext -> AlignKeyword(this.full != null)
            is RPGParser.AlternatingFormatKeywordContext -> AlternatingFormatKeyword(this.arrayName.toAst(issues))
            is RPGParser.AlternateSequenceKeywordContext -> {
                // A missing option and any option other than *NONE get the same ERROR issue, but
                // the keyword is still built so parsing goes on and the caller decides what to do
                // with the collected issues.
                this.option?.let {
                    // The comparison is case-insensitive because the option text is uppercased
                    // first, so *none and *NONE are both accepted.
                    if (it.text.uppercase() != "*NONE") {
                        issues.add(Issue.semantic("ALTSEQ should have one parameter and it should be *NONE", IssueSeverity.ERROR, this.position))
                    }
                } ?: run {
                    // This branch runs only when the option is absent; the let above returns Unit,
                    // never null, so a present but wrong option does not fall through here as
                    // well.
                    issues.add(Issue.semantic("ALTSEQ should have one parameter and it should be *NONE", IssueSeverity.ERROR, this.position))
                }
                // The keyword carries no parameter, since the only accepted option is *NONE.
                AlternateCollatingSequenceKeyword()
            }

            is RPGParser.AscendContext -> AscendKeyword()
            is RPGParser.BasedContext -> BasedKeyword(basingPointer = this.basingPointerName.toAst(issues))
            is RPGParser.BindecKeywordContext -> BinDecKeyword(this.digits.toAst(issues),
                this.decimalPositions?.let { it.toAst(issues) })
            is RPGParser.CcsidKeywordContext -> CCSIDKeyword(this.option.toAst(issues))
            is RPGParser.CharKeywordContext -> CharTypeKeyword(length = this.length.toAst(issues))
            is RPGParser.JavaClassKeywordContext -> JavaClassKeyword(className = this.className.toAst(issues))
            is RPGParser.ConstKeywordContext -> {
                // A CONST whose value parses as an array access named inz, such as inz(5), is
                // treated as an initialization rather than a constant; any other expression leaves
                // value null here and takes the ConstKeyword branch.
                val value = this.value as? RPGParser.ArrayAccessExprContext
                // Lowercasing makes the inz check case-insensitive, so INZ(5) and Inz(5) also
                // count.
                val name = value?.array?.text?.lowercase()
                // The keyword takes the position of its value expression
                if (name == "inz") {
                    // The cast cannot fail here, because name is non-null only when the safe cast
                    // above succeeded; the keyword wraps the index expression, so for inz(5) the
                    // stored value is 5, not the whole call.
                    InitializationKeyword(value = (this.value as RPGParser.ArrayAccessExprContext).index.toAst(issues))
                            .also { it.position = it.value?.position }
                } else {
                    // Setting the position from the value is overwritten by the position
                    // assignment at the end of the when, so every keyword, this one included, ends
                    // up positioned at the keyword node itself.
                    ConstKeyword(value = this.value?.toAst(issues)).also { it.position = it.value?.position }
                }
            }
            is RPGParser.CtdataContext -> CtdataKeyword()
            is RPGParser.DateKeywordContext -> DateTypeKeyword(format = this.format?.toAst(issues), null)
            is RPGParser.DateFormatKeywordContext -> DateFormatKeyword(this.format.toAst(issues), null)
            is RPGParser.DescendContext -> DescendKeyword()
            is RPGParser.NumberOfElementsContext -> NumberOfElementsKeyword(value = this.value.toAst(issues))
            is RPGParser.DtaaraContext -> DataAreaKeyword(
                parmName = this.dataAreaName?.let { it.toAst(issues) },
                isVariable = this.`var` != null)
            is RPGParser.ExportContext -> ExportKeyword()
            is RPGParser.ExtKeywordContext -> ExternallyDescribedKeyword()
            is RPGParser.ExtfldKeywordContext -> RenameExternalFieldKeyword(src = this.fieldName?.toAst(issues))
            is RPGParser.ExtfmtKeywordContext -> ExternalDataType(dataType = this.code.toAst(issues))
            is RPGParser.ExtnameKeywordContext -> ExtNameKeyword(name = this.filename.toAst(issues),
                arguments = this.additionalParams.map { it.toAst(issues) })
            is RPGParser.ExtpgmKeywordContext -> DynamicProgramCallKeyword(name = this.name?.toAst(issues))
            is RPGParser.ExtprocContext -> ExtprocKeyword(options = this.expression().map { it.toAst(issues) })
            is RPGParser.FloatKeywordContext -> FloatTypeKeyword(
                fieldSize = this.bytes.toAst(issues))
            is RPGParser.FromFileKeywordContext -> FromFileKeyword(file = this.filename.toAst(issues))
            is RPGParser.GraphKeywordContext -> GraphKeyword(length = this.length.toAst(issues))
            is RPGParser.IgnoreKeywordContext -> IgnoreKeyword(records = this.recFormat.map { it.toAst(issues) })
            is RPGParser.ImportKeywordContext -> ImportKeyword(importName = this.externalName?.let { it.toAst(issues) })
            is RPGParser.IncludeKeywordContext -> IncludeKeyword(records = this.recFormat.map { it.toAst(issues) })
            is RPGParser.IntKeywordContext -> IntegerTypeKeyword(fieldSize = this.digits.toAst(issues))
            is RPGParser.IndicatorKeywordContext -> IndicatorKeyword()
            is RPGParser.IndicatorDataStructureKeywordContext -> IndDsKeyword(name = this.dataStructureName.toAst(issues) as AssignableExpression)
            is RPGParser.InitializationContext -> InitializationKeyword(
                value = this.value?.let { it.toAst(issues) })
            is RPGParser.LenKeywordContext -> LengthKeyword(value = this.length.toAst(issues))
            is RPGParser.LikeContext -> LikeKeyword(name = this.name.toAst(issues),
                lengthAdjustment = this.lengthAdjustment?.let { it.toAst(issues) })
            is RPGParser.LikedsContext -> LikeDSKeyword(nameDS = this.dataStructureName.toAst(issues))
            is RPGParser.LikeFileKeywordContext -> LikeFileKeyword(nameFile = this.filename.toAst(issues))
            is RPGParser.LikeRecContext -> LikeRecordKeyword(
                name = this.intRecName.toAst(issues),
                extractTypes = this.extractTypes?.let { it.toAst(issues) })
            is RPGParser.NoOptKeywordContext -> NoOptimizationKeyword()
            is RPGParser.NullIndKeywordContext -> NullIndKeyword(this.nullIndicator?.let { it.toAst(issues) })
            is RPGParser.ObjectKeywordContext -> ObjectKeyword(objectName = this.className?.toAst(issues))
            is RPGParser.OccursContext -> OccursKeyword(numberOfOccurences = this.numberOfOccurences.toAst(issues))
            is RPGParser.OflindKeywordContext -> OflindKeyword(indicator = this.overflow.toAst(issues))
            is RPGParser.OpdescContext -> OpdescKeyword()
            is RPGParser.OptionsKeywordContext -> OptionsKeyword(options = this.options.map { it.toAst(issues) })
            is RPGParser.OverlayContext -> OverlayKeyword(this.name.toAst(issues), this.startPos?.toAst(issues))
            is RPGParser.PackedKeywordContext -> PackedKeyword(this.digits.toAst(issues),
                this.decimalPositions?.let { it.toAst(issues) })
            is RPGParser.PackevenKeywordContext -> PackevenKeyword()
            is RPGParser.NumberOfElementsPerRecordKeywordContext -> NumberOfElementsPerRecordKeyword(value = this.value.toAst(issues))
            is RPGParser.PointerKeywordContext -> PointerKeyword(hasProc = this.proc != null)
            is RPGParser.PosKeywordContext -> StartingPositionKeyword(this.startingPosition.toAst(issues))
            is RPGParser.PrefixKeywordContext -> PrefixKeyword(prefix = if (this.prefix is RPGParser.StringLiteralContext)
                this.prefix.toAst(issues) as StringLiteral else StringLiteral(this.prefix.text).also { it.position = this.prefix.toPosition() },
                length = this.length?.let { it.toAst(issues) })
            is RPGParser.ProcptrContext -> ProcedurePointerKeyword()
            is RPGParser.PsdsKeywordContext -> ProgramStatusDataStructureKeyword()
            is RPGParser.ProgramStatusKeywordContext -> ProgramStatusDataStructureFieldKeyword(field = this.text.uppercase())
            is RPGParser.QualifiedContext -> QualifiedKeyword()
            is RPGParser.RenameKeywordContext -> RenameKeyword(this.extFormat.toAst(issues), this.intFormat.toAst(issues))
            is RPGParser.RtnparmKeywordContext -> ReturnValueParamKeyword()
            is RPGParser.StaticKeywordContext -> StaticKeyword(isAllThread = this.allthread != null)
            is RPGParser.TemplateKeywordContext -> TemplateKeyword()
            is RPGParser.TimeKeywordContext -> TimeKeyword(format = this.format.toAst(issues), null)
            is RPGParser.TimestampKeywordContext -> TimestampTypeKeyword(
                fractionalSeconds = this.fractionalSeconds?.let { it.toAst(issues) })
            is RPGParser.TimeFormatKeywordContext -> TimeFormatKeyword(timeFormat = this.format.toAst(issues))
            is RPGParser.ToFileKeywordContext -> ToFileKeyword(file = this.filename.toAst(issues))
            is RPGParser.Ucs2KeywordContext -> UCS2Keyword(length = this.length.toAst(issues))
            is RPGParser.UnsKeywordContext -> UnsignedTypeKeyword(fieldSize = this.digits.toAst(issues))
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
