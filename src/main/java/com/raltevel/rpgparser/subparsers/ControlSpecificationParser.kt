/*
 * Turns RPG control specification keywords into typed ControlSpecification nodes. The parser hooks
 * build an RPGLexer with the shared placeholder flag and start at controlSpecificationRoot.
 * parseTreeToAst converts each controlSpecification child through the toAst extension and collects
 * the non-null results in a ControlSpecificationsList. toAst extracts the upper-cased keyword name
 * and hands it, with its argument expressions and source position, to processControlSpecification,
 * which picks the node type by keyword. Wrong argument counts and unknown keywords are mostly
 * reported by appending to the shared issues list, so one bad keyword does not stop the rest.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.RPGLexer
import com.raltevel.rpgparser.RPGParser
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.TokenStream
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.parsing.toPosition
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.toAst
import com.raltevel.rpgparser.model.ActivationGroupSpecification
import com.raltevel.rpgparser.model.AllocationModelSpecification
import com.raltevel.rpgparser.model.AlternateCollatingSequenceSpecification
import com.raltevel.rpgparser.model.AuthorizationSpecification
import com.raltevel.rpgparser.model.BindingDirectorySpecification
import com.raltevel.rpgparser.model.CcsidSpecification
import com.raltevel.rpgparser.model.ControlSpecification
import com.raltevel.rpgparser.model.CopyrightSpecification
import com.raltevel.rpgparser.model.CvtOptSpecification
import com.raltevel.rpgparser.model.DataConversionSpecification
import com.raltevel.rpgparser.model.DateFormatSpecification
import com.raltevel.rpgparser.model.DateditSpecification
import com.raltevel.rpgparser.model.DebugSpecification
import com.raltevel.rpgparser.model.DecimalPointSeparatorSpecification
import com.raltevel.rpgparser.model.DefaultActivationGroupSpecification
import com.raltevel.rpgparser.model.DefaultNameSpecification
import com.raltevel.rpgparser.model.GenericControlSpecification
import com.raltevel.rpgparser.model.IndentationSpecification
import com.raltevel.rpgparser.model.MainProcedureSpecification
import com.raltevel.rpgparser.model.NoMainSpecification
import com.raltevel.rpgparser.model.NulLFieldSpecification
import com.raltevel.rpgparser.model.OptimizationSpecification
import com.raltevel.rpgparser.model.OptionSpecification
import com.raltevel.rpgparser.model.ThreadSpecification
import com.raltevel.rpgparser.model.TimeFormatSpecification

class ControlSpecificationParser :
    TranslatableParser<ControlSpecificationsList, RPGParser, RPGParser.ControlSpecificationRootContext>() {
    override fun invokeRootRule(parser: RPGParser): RPGParser.ControlSpecificationRootContext? {
        return parser.controlSpecificationRoot()
    }

    override fun createANTLRLexer(charStream: CharStream): Lexer {
        val lexer = RPGLexer(charStream)
        lexer.parsePlaceholders = RPGKolasuParser.parsePlaceholders
        return lexer
    }

    override fun createANTLRParser(tokenStream: TokenStream): RPGParser {
        return RPGParser(tokenStream)
    }

    override fun parseTreeToAst(
        parseTreeRoot: RPGParser.ControlSpecificationRootContext,
        considerPosition: Boolean,
        issues: MutableList<Issue>,
        source: Source?,
    ): ControlSpecificationsList {
        // controlSpecification() yields the list of child contexts under the root, one per keyword
        // entry.
        val controlSpecification = parseTreeRoot.controlSpecification()
        // mapNotNull drops entries that processControlSpecification rejected with null; for
        // example, three keywords with one unknown yield a list of two, while the rejection still
        // appears in issues.
        return ControlSpecificationsList(controlSpecification.mapNotNull { it.toAst(issues) })
    }
}

/**
 * Only the CallContext alternative, which carries a name and params, is converted here.
 */
fun RPGParser.ControlSpecificationContext.toAst(
    issues: MutableList<Issue>
): ControlSpecification? {
    when (this) {
        is RPGParser.CallContext -> {
            // Upper-casing makes matching case-insensitive, so datfmt and DatFmt both reach the
            // DATFMT branch; a missing name stays null and ends in the unknown-keyword branch.
            val name = this.name?.text?.uppercase()
            return processControlSpecification(name, this.params, issues, this.toPosition())
        }
        else -> TODO()
    }
}

/**
 * Maps a keyword name and its argument expressions to the matching ControlSpecification subtype,
 * stamping the given position on every node it builds. Keywords with dedicated types get them, and
 * many others become a GenericControlSpecification that keeps the name. Each argument is converted
 * with the expression toAst, which reports into issues. Returns null when the keyword is unknown
 * or when a single-argument keyword has no argument.
 */
fun processControlSpecification(
    name: String?,
    options: List<RPGParser.ExpressionContext>,
    issues: MutableList<Issue>,
    position: Position?
): ControlSpecification? {
    // Each literal branch implies a non-null name, so the name!! passed to
    // GenericControlSpecification cannot fail, while a null name matches no literal and lands in
    // else. Branches that wrap a list keep every argument in order, and ALTSEQ keeps its first
    // argument or null when none is given.
    return when (name) {
        "DECEDIT" -> {
            // Single-argument keywords report a count mismatch but still go on when at least one
            // argument exists. With two arguments an error issue is added and only the first is
            // used; with none the issue is added and null is returned.
            if (options.size != 1) {
                issues.add(
                    Issue(
                        IssueType.SEMANTIC,
                        "Control specification $name requires 1 param, ${options.size} found",
                        IssueSeverity.ERROR,
                        position = position
                    )
                )
            }
            // An empty list must return here, before options[0] is read.
            if (options.size < 1)
                return null
            // The first argument is converted even when surplus arguments were reported above.
            return DecimalPointSeparatorSpecification(
                options[0].toAst(issues)
            ).apply { this.position = position }
        }
        "DATEDIT" ->
            DateditSpecification(
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "DATFMT" ->
            DateFormatSpecification(
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "TIMFMT" ->
            TimeFormatSpecification(
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "DFTACTGRP" -> {
            // Same one-argument check as DECEDIT: surplus arguments are reported and ignored, and
            // none gives null.
            if (options.size != 1) {
                issues.add(
                    Issue(
                        IssueType.SEMANTIC,
                        "Control specification $name requires 1 param, ${options.size} found",
                        IssueSeverity.ERROR,
                        position = position
                    )
                )
            }
            if (options.size < 1)
                return null
            return DefaultActivationGroupSpecification(
                options[0].toAst(issues)
            ).apply { this.position = position }
        }
        "ALWNULL" -> {
            // ALWNULL follows the same one-argument pattern, producing a NulLFieldSpecification.
            if (options.size != 1) {
                issues.add(
                    Issue(
                        IssueType.SEMANTIC,
                        "Control specification $name requires 1 param, ${options.size} found",
                        IssueSeverity.ERROR,
                        position = position
                    )
                )
            }
            if (options.size < 1)
                return null
            return NulLFieldSpecification(
                options[0].toAst(issues)
            ).apply { this.position = position }
        }
        "CCSID" ->
            CcsidSpecification(
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "OPTIMIZE" -> {
            // OPTIMIZE follows the same one-argument pattern, producing an
            // OptimizationSpecification.
            if (options.size != 1) {
                issues.add(
                    Issue(
                        IssueType.SEMANTIC,
                        "Control specification $name requires 1 param, ${options.size} found",
                        IssueSeverity.ERROR,
                        position = position
                    )
                )
            }
            if (options.size < 1)
                return null
            return OptimizationSpecification(
                options[0].toAst(issues)
            ).apply { this.position = position }
        }
        "DEBUG" ->
            DebugSpecification(
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "ALLOC" ->
            AllocationModelSpecification(
                options[0].toAst(issues)
            ).apply { this.position = position }
        "AUT" ->
            AuthorizationSpecification(
                options[0].toAst(issues)
            ).apply { this.position = position }
        "MAIN" -> {
            // MAIN needs exactly one argument that is a plain reference; anything else fails
            // require with IllegalArgumentException instead of adding an issue.
            require(options.size == 1)
            require(options.first() is RPGParser.ReferenceExprContext)
            val re = options.first() as RPGParser.ReferenceExprContext
            // Only the referred identifier text is kept, as a string rather than a converted
            // expression; this local name shadows the keyword parameter.
            val name = re.referred.text
            MainProcedureSpecification(name).apply { this.position = position }
        }
        "NOMAIN" ->
            NoMainSpecification().apply { this.position = position }
        "STGMDL" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "OPTION" ->
            OptionSpecification(
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "ACTGRP" -> {
            // ACTGRP has its own branch and node type, separate from DFTACTGRP above, but the same
            // one-argument check.
            if (options.size != 1) {
                issues.add(
                    Issue(
                        IssueType.SEMANTIC,
                        "Control specification $name requires 1 param, ${options.size} found",
                        IssueSeverity.ERROR,
                        position = position
                    )
                )
            }
            if (options.size < 1)
                return null
            return ActivationGroupSpecification(
                options[0].toAst(issues)
            ).apply { this.position = position }
        }
        "ALTSEQ" ->
            AlternateCollatingSequenceSpecification(
                if (options.size == 0) null else options[0].toAst(issues)
            ).apply { this.position = position }
        "BNDDIR" ->
            BindingDirectorySpecification(
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "CURSYM" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "CVTOPT" ->
            CvtOptSpecification(
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "DCLOPT" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "DECPREC" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "DFTNAME" -> {
            // DFTNAME follows the same one-argument pattern, producing a DefaultNameSpecification.
            if (options.size != 1) {
                issues.add(
                    Issue(
                        IssueType.SEMANTIC,
                        "Control specification $name requires 1 param, ${options.size} found",
                        IssueSeverity.ERROR,
                        position = position
                    )
                )
            }
            if (options.size < 1)
                return null
            return DefaultNameSpecification(
                options[0].toAst(issues)
            ).apply { this.position = position }
        }
        "TEXT" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "COPYRIGHT" -> {
            if (options.size != 1) {
                issues.add(
                    Issue(
                        IssueType.SEMANTIC,
                        "Control specification $name requires 1 param, ${options.size} found",
                        IssueSeverity.ERROR,
                        position = position
                    )
                )
            }
            if (options.size < 1)
                return null
            return CopyrightSpecification(
                options[0].toAst(issues)
            ).apply { this.position = position }
        }
        "FIXNBR" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "FLTDIV" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "GENLVL" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "EXTBININT" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "FTRANS" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "COPYNEST" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "FORMSALIGN" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "INTPREC" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "PRFDTA" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "REQPREXP" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "SRTSEQ" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "THREAD" -> {
            // THREAD enforces its single argument with require, so a wrong count throws
            // IllegalArgumentException rather than adding an issue.
            require(options.size == 1)
            return ThreadSpecification(
                options[0].toAst(issues)
            ).apply { this.position = position }
        }
        "EXPROPTS" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "USRPRF" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "ENBPFRCOL" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "VALIDATE" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "PGMINFO" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "CCSIDCVT" ->
            DataConversionSpecification(
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "LANGID" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "TRUNCNBR" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "OPENOPT" ->
            GenericControlSpecification(
                name!!,
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        "INDENT" ->
            IndentationSpecification(
                options.map { it.toAst(issues) }
            ).apply { this.position = position }
        else -> {
            // An unrecognised keyword such as FOO adds an error issue naming it and yields null,
            // which parseTreeToAst then drops from the list.
            issues.add(
                Issue(
                    IssueType.SEMANTIC,
                    "Unknown control specification $name",
                    IssueSeverity.ERROR,
                    position = position
                )
            )
            null
        }
    }
}
