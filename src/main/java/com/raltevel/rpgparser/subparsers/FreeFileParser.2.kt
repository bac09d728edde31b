package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.parsing.position
import com.raltevel.kolasu.parsing.toPosition
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.model.ClosingStatement
import com.raltevel.rpgparser.model.ClosingStatementType
import com.raltevel.rpgparser.model.CompilationUnit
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

// Converts the free-format file parse tree into model nodes.
private fun RPGParser.FreeFileContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true
): CompilationUnit {
    val compilationUnit = CompilationUnit()
    // Elements are added in source order, so opening and closing statements for procedures and
    // subroutines stay paired by position in the lists they go to.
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
                // Any element subtype not handled above stops conversion with its class name. A
                // new grammar alternative therefore has to be added to the when before it can be
                // parsed.
                TODO(it::class.java.canonicalName)
            }
        }
    }
    return compilationUnit
}

private fun RPGParser.ProcedureInterfaceDefinitionContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true
): ProcedureInterface {
    val p = this.toPosition(considerPosition)
    // Each field becomes a parameter with its own keywords and position, keeping the declaration
    // order.
    val params = this.fields.map { it.asProcedureInterfaceParameter(issues) }
    val res = ProcedureInterface(
        name = this.name.text,
        freeKeywords = this.freeKeyword().map { it.toAst(issues) }
    ).apply {
        // The position is set after construction because the constructor takes only the name and
        // keywords.
        position = p
        parameters.addAll(params)
    }
    return res
}

private fun RPGParser.DataStructureFieldDefinitionContext.asProcedureInterfaceParameter(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true
): ParameterDefinition {
    val keywords = this.freeKeyword().map { it.toAst(issues) }
    val position = this.toPosition(considerPosition)
    return ParameterDefinition(
        name = this.name.text,
        freeKeywords = keywords
    ).apply { this.position = position }
}

/**
 * The body starts empty, and free holds the keywords as a mutable copy. Statements up to the
 * matching end-procedure are not nested here; they follow as separate entries in the compilation
 * unit.
 */
private fun RPGParser.DanglingProcedureDefinitionContext.toAst(issues: MutableList<Issue>): Procedure {
    // This position comes from the tree as is, unlike toPosition(considerPosition), which the
    // callers here cannot turn off.
    val pos = this.position
    return Procedure(
        procedureName = this.name.text,
        free = this.freeKeyword().map { it.toAst(issues) }.toMutableList(),
        traditionalFree = LinkedList()
    ).apply { position = pos }
}

private fun RPGParser.DanglingEndProcedureDefinitionContext.toAst(issues: MutableList<Issue>): Statement {
    // A procedure end without a name still yields a closing statement, with a null procedure name.
    val res = ClosingStatement(type = ClosingStatementType.PROCEDURE, procedureName = this.name?.text)
    res.position = toPosition()
    return res
}

private fun RPGParser.DanglingSubroutineContext.toAst(issues: MutableList<Issue>): Subroutine {
    val pos = this.position
    // A subroutine named by a soft keyword takes the keyword's raw text as its name. That name
    // also picks the category, so letter case in the source carries through to fromName.
    val subroutineName = this.softKeyword()?.toAst(issues) ?: this.name.text
    return Subroutine(
        subroutineName,
        null,
        LinkedList(),
        SubroutineCategory.fromName(subroutineName)
    ).apply { position = pos }
}

private fun RPGParser.SoftKeywordContext.toAst(issues: MutableList<Issue>): String {
    // The token text is returned verbatim, with no case folding.
    return this.text
}

private fun RPGParser.DanglingEndSubroutineContext.toAst(issues: MutableList<Issue>): Statement {
    // The subroutine's return point is stored in the procedureName slot. It is null when the
    // end-subroutine has no return point.
    val res = ClosingStatement(type = ClosingStatementType.SUBROUTINE, procedureName = this.returnPoint?.text)
    res.position = toPosition()
    return res
}

private fun RPGParser.ConstantDefinitionContext.toAst(issues: MutableList<Issue>): Constant {
    // A constant's value is kept as its list of converted keywords and is not evaluated.
    val pos = this.position
    return Constant(
        name = this.name.text,
        value = this.freeKeyword().map { it.toAst(issues) }
    ).apply { position = pos }
}

private fun RPGParser.DataStructureDefinitionContext.toAst(
    issues: MutableList<Issue>,
    considerPosition: Boolean = true
): DataStructure {
    val fields = this.fields.map { it.toAst(issues) }.toMutableList()
    val keywords = this.freeKeyword().map { it.toAst(issues) }
    val position = toPosition(considerPosition)
    // Only a data structure named "indds" (any letter case) becomes an IndicatorDataStructure, and
    // its name is then dropped to null. An unnamed structure never matches and falls through to
    // the standard branch.
    return if (this.name?.text?.lowercase() == "indds") {
        IndicatorDataStructure(
            descriptionSource = DescriptionSource.PROGRAM_DESCRIBED,
            subFields = fields,
            name = null,
            freeKeywords = keywords
        ).apply { this.position = position }
    } else {
        val name = this.name?.text
        // Either EXTNAME or an externally-described keyword anywhere in the keyword list marks the
        // whole structure as externally described. Field definitions are not consulted.
        val externallyDescribed = keywords.any { it is ExternallyDescribedKeyword || it is ExtNameKeyword }
        val descriptionSource = if (externallyDescribed) {
            DescriptionSource.EXTERNALLY_DESCRIBED
        } else {
            DescriptionSource.PROGRAM_DESCRIBED
        }
        StandardDataStructure(
            descriptionSource = descriptionSource,
            subFields = fields,
            name = name,
            freeKeywords = keywords
        ).apply { this.position = position }
    }
}
