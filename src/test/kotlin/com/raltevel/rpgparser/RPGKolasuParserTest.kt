/*
 * Tests RPGKolasuParser on fixture sources and inline strings by checking the CompilationUnit it
 * builds. Separate tests cover fixed-form H, F, D, I, C, O and P specs, free-form code, embedded
 * SQL and DDS files. The last test covers recovery: an invalid line gives one error at its line,
 * and the lines after it still become statements. Resource files go through parseResource, which
 * picks the parser from the file extension. parseValid adds the rule that no error-severity issue
 * may appear, and returns the root.
 */
package com.raltevel.rpgparser

import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.rpgparser.model.AddStatement
import com.raltevel.rpgparser.model.Assignment
import com.raltevel.rpgparser.model.BuiltinFunctionCall
import com.raltevel.rpgparser.model.CallBoundProcedureStatement
import com.raltevel.rpgparser.model.ChainStatement
import com.raltevel.rpgparser.model.CompilationUnit
import com.raltevel.rpgparser.model.ConditionIfStatement
import com.raltevel.rpgparser.model.Constant
import com.raltevel.rpgparser.model.DataFormat
import com.raltevel.rpgparser.model.DateditSpecification
import com.raltevel.rpgparser.model.DefaultActivationGroupSpecification
import com.raltevel.rpgparser.model.DoStatement
import com.raltevel.rpgparser.model.EvalStatement
import com.raltevel.rpgparser.model.ExceptStatement
import com.raltevel.rpgparser.model.ExecSqlStatement
import com.raltevel.rpgparser.model.ExpressionStatement
import com.raltevel.rpgparser.model.FieldNameOption
import com.raltevel.rpgparser.model.FileDefinition
import com.raltevel.rpgparser.model.FileEntry
import com.raltevel.rpgparser.model.ForStatement
import com.raltevel.rpgparser.model.InputSpecificationRecordProgram
import com.raltevel.rpgparser.model.InvokeSubroutineStatement
import com.raltevel.rpgparser.model.LeaveStatement
import com.raltevel.rpgparser.model.OutputSpecificationRecord
import com.raltevel.rpgparser.model.Prototype
import com.raltevel.rpgparser.model.RecordFileType
import com.raltevel.rpgparser.model.RecordFormat
import com.raltevel.rpgparser.model.ReturnStatement
import com.raltevel.rpgparser.model.SelectStatement
import com.raltevel.rpgparser.model.StandaloneField
import com.raltevel.rpgparser.model.StandardDataStructure
import com.raltevel.rpgparser.model.SubstringStatement
import com.raltevel.rpgparser.model.ZeroAndAddStatement
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

/** Parses a source of src/test/resources/parser with the parser its extension selects. */
private fun parseResource(path: String) =
    File(RPGKolasuParserTest::class.java.getResource(path)!!.toURI()).let {
        // A misnamed fixture fails at the !! with a NullPointerException before any parsing
        // happens.
        RPGKolasuParser.parserFromExtension(it).parse(it)
    }

/** Parses a source that must give no error issue. */
private fun parseValid(name: String): CompilationUnit {
    val result = parseResource("/parser/$name")
    // Only errors fail the test, so warnings pass. Comparing message lists instead of checking for
    // emptiness makes a failure print the offending messages.
    assertEquals(emptyList(), result.issues.filter { it.severity == IssueSeverity.ERROR }.map { it.message })
    // The !! turns a null root into a test failure even when no error was reported.
    return result.root!!
}

/**
 * assertIs both checks a node's type and returns it cast, so each test can walk down the tree one
 * assertion at a time.
 */
class RPGKolasuParserTest {
    @Test
    fun `fixed format H F D C O specs, comments and compile-time data, statements nested in their containers`() {
        val cu = parseValid("fixed.rpgle")
        assertIs<DateditSpecification>(cu.controlSpecifications.single())
        assertEquals("QPRINT", cu.fileDescriptions.single().fileName)
        assertEquals(listOf("COUNT", "TAB"), cu.dataDefinitions.map { it.name })
        assertEquals(2, cu.mainStatements.size)
        // The DO sits inside the IF's then-branch and the ADD sits inside the DO, so nesting is
        // checked rather than a flat statement list.
        val ifStatement = assertIs<ConditionIfStatement>(cu.mainStatements[0])
        assertIs<AddStatement>(assertIs<DoStatement>(ifStatement.thenBody.single()).body.single())
        // The SELECT has one WHEN clause that calls a subroutine, and an OTHER clause that holds
        // an EXCEPT.
        val select = assertIs<SelectStatement>(cu.mainStatements[1])
        assertIs<InvokeSubroutineStatement>(select.whenClauses.single().body.single())
        assertIs<ExceptStatement>(select.otherClause!!.body.single())
        val subroutine = cu.subroutines.single()
        assertEquals("INIT", subroutine.name)
        // Only the first statement is checked, so INIT may hold more.
        assertIs<ZeroAndAddStatement>(subroutine.statements.first())
        val output = assertIs<OutputSpecificationRecord>(cu.outputSpecifications.single())
        assertEquals("LINE", output.exceptName)
        assertEquals(1, output.fields.size)
        // The compile-time data section is matched to the array TAB by name, and its records come
        // back as plain lines.
        assertEquals("TAB", cu.ctdataSections.single().name)
        assertEquals(listOf("ABC", "DEF"), cu.ctdataSections.single().lines)
    }

    @Test
    fun `fixed format entries read as their columns give them`() {
        // The source is inline so that columns are exact. trimMargin strips everything up to the
        // bar, so each line starts with five blanks and the spec letter lands in column 6.
        val result = RPGKolasuParser().parse(
            """
            |     FQPRINT    O    F  132        PRINTER
            |     FINFILE    IF   F   80        DISK
            |     IINFILE    NS  01
            |     I                             D    1   10  DUE
            |     C                   CALLB(E)  'PROC'
            |     C     2             SUBST     NAME:3        OUT
            |     OQPRINT    E            LINE        1
            |     O                       *IN50               10
            |     P CalculateThe...
            |     P Total           B
            |     P                 E
            |""".trimMargin(),
        )
        // Unlike parseValid, this parse must produce no issue at all.
        assertEquals(emptyList(), result.issues)
        val cu = result.root!!
        val input = assertIs<InputSpecificationRecordProgram>(cu.inputSpecifications.single())
        assertEquals(DataFormat.Date, input.fields.single().format)
        // The (E) extender on CALLB sets exceptionsFlag.
        assertTrue(assertIs<CallBoundProcedureStatement>(cu.mainStatements[0]).exceptionsFlag)
        val subst = assertIs<SubstringStatement>(cu.mainStatements[1])
        assertEquals(Position(Point(6, 35), Point(6, 39)), subst.sourceString!!.position)
        val output = assertIs<OutputSpecificationRecord>(cu.outputSpecifications.single())
        // The indicator *IN50 used as an output field name gives FieldNameOption.In.
        assertEquals(FieldNameOption.In, output.fields.single().fieldName.option)
        // The P-spec name ending in "..." continues on the next P line, so the two pieces join
        // into CalculateTheTotal.
        assertEquals("CalculateTheTotal", cu.procedures.single().name)
    }

    @Test
    fun `fixed format I and P specs with free blocks`() {
        val cu = parseValid("fixedio.rpgle")
        val input = assertIs<InputSpecificationRecordProgram>(cu.inputSpecifications.single())
        assertEquals("AMOUNT", input.fields.single().fieldName)
        val ifStatement = assertIs<ConditionIfStatement>(cu.mainStatements.single())
        assertIs<ExpressionStatement>(ifStatement.thenBody.single())
        val procedure = cu.procedures.single()
        assertEquals("DOUBLE", procedure.name)
        // A procedure without keywords gets an empty list rather than null.
        assertEquals(emptyList(), procedure.keywords)
        // The single parameter comes from the procedure interface.
        assertEquals("VAL", procedure.interfaces.single().parameters.single().name)
        assertIs<ReturnStatement>(procedure.body!!.single())
    }

    @Test
    fun `free format declarations, control flow, op-codes, built-in functions and procedures`() {
        val cu = parseValid("free.rpgle")
        assertIs<DefaultActivationGroupSpecification>(cu.controlStatements.single().controlSpecifications.single())
        // A file declared without a device gives a null device. The cast requires every file
        // description here to be a FileDefinition.
        assertEquals(listOf("custfile" to null, "report" to "PRINTER"), cu.fileDescriptions.map { it.fileName to (it as FileDefinition).device })
        // The classes are compared as a list, so the definitions must keep their source order.
        assertEquals(
            listOf(StandaloneField::class, Constant::class, StandardDataStructure::class, Prototype::class),
            cu.dataDefinitions.map { it::class },
        )
        assertNotNull(assertIs<ConditionIfStatement>(cu.mainStatements[0]).elseBranch)
        // The FOR body holds a SELECT whose WHEN leaves the loop and whose OTHER assigns a %trim
        // result.
        val select = assertIs<SelectStatement>(assertIs<ForStatement>(cu.mainStatements[1]).body.single())
        assertIs<LeaveStatement>(select.whenClauses.single().body.single())
        val assignment = assertIs<Assignment>(assertIs<ExpressionStatement>(select.otherClause!!.body.single()).expression)
        // functionName includes the leading percent sign.
        assertEquals("%trim", assertIs<BuiltinFunctionCall>(assignment.value).functionName)
        assertIs<ChainStatement>(cu.mainStatements[2])
        val procedure = cu.procedures.single()
        assertEquals("addOne", procedure.name)
        assertEquals("n", procedure.interfaces.single().parameters.single().name)
        assertIs<ReturnStatement>(procedure.body!!.single())
    }

    @Test
    fun `SQLRPGLE with EXEC SQL in fixed and free form`() {
        val fixed = parseValid("fixedsql.sqlrpgle")
        // The fixed-form check uses contains, which allows text around the statement. The
        // free-form checks below are exact, including the leading blank.
        assertTrue(assertIs<ExecSqlStatement>(fixed.mainStatements[0]).sqlCode.contains("SELECT COUNT(*) INTO :CNT FROM CUST"))
        val free = parseValid("freesql.sqlrpgle")
        assertEquals(" select count(*) into :cnt from cust", assertIs<ExecSqlStatement>(free.mainStatements[0]).sqlCode)
        // EXEC SQL is also accepted as a statement nested in an IF body.
        val nested = assertIs<ConditionIfStatement>(free.mainStatements[1]).thenBody.single()
        assertEquals(" delete from cust", assertIs<ExecSqlStatement>(nested).sqlCode)
    }

    @Test
    fun `DDS physical, logical and display files`() {
        // A physical file yields a FileEntry ahead of its RecordFormat in dataDescriptions.
        val physical = parseValid("cust.dds")
        assertIs<FileEntry>(physical.dataDescriptions[0])
        val record = assertIs<RecordFormat>(physical.dataDescriptions[1])
        assertEquals(RecordFileType.Physical, record.recordFileType)
        assertEquals(listOf("CUSTID", "CUSTNM"), record.fields.map { it.name })
        assertEquals("CUSTID", record.keyFields.single().name)

        // A logical file lists the file it is built on in fileNames. Its key fields and its
        // select/omit fields are kept in separate lists.
        val logical = assertIs<RecordFormat>(parseValid("custl.dds").dataDescriptions.single())
        assertEquals(RecordFileType.Logical, logical.recordFileType)
        assertEquals("CUST", logical.fileNames.single().name)
        assertEquals("CUSTNM", logical.keyFields.single().name)
        assertEquals("CUSTID", logical.selectOmitFields.single().name)

        val display = assertIs<RecordFormat>(parseValid("screen.dds").dataDescriptions[1])
        assertEquals(RecordFileType.Display, display.recordFileType)
        // The first display field has an empty name, so fields without a name are kept rather than
        // dropped.
        assertEquals(listOf("", "CUSTID", "MSG"), display.fields.map { it.name })
        // Field MSG is conditioned on indicator 30.
        assertEquals(30, display.fields[2].conditions.single().indicators.single().indicator)
    }

    @Test
    fun `an invalid line gives an issue at its line and the following lines still parse`() {
        // Each case checks both sides of recovery: the error sits on the bad line, and the next
        // good line still yields a statement at its own line.
        val fixed = parseResource("/parser/invalid.rpgle")
        assertEquals(2, fixed.issues.single { it.severity == IssueSeverity.ERROR }.position!!.start.line)
        assertEquals(3, assertIs<AddStatement>(fixed.root!!.mainStatements.single()).position!!.start.line)

        val free = parseResource("/parser/invalidfree.rpgle")
        assertEquals(3, free.issues.single { it.severity == IssueSeverity.ERROR }.position!!.start.line)
        assertEquals(listOf(3, 4), free.root!!.mainStatements.map { it.position!!.start.line })

        val output = parseResource("/parser/invalidout.rpgle")
        val issue = output.issues.single { it.severity == IssueSeverity.ERROR }
        assertEquals("Unable to recognize edit code: E", issue.message)
        assertEquals(3, issue.position!!.start.line)
        // The record is still built, holding one field, despite the edit-code error.
        assertEquals(1, output.root!!.outputSpecifications.filterIsInstance<OutputSpecificationRecord>().single().fields.size)

        // An ENDIF with no open IF gives one issue and yields no statement, so the EVAL after it
        // is the only statement.
        val strayFixed = RPGKolasuParser().parse("     C                   ENDIF\n     C                   EVAL      X = 1\n")
        assertEquals(1, strayFixed.issues.size)
        assertIs<EvalStatement>(strayFixed.root!!.mainStatements.single())
        // Each stray endif gives its own issue, so two of them give two issues.
        val strayFree = RPGKolasuParser().parse("**FREE\nendif;\nendif;\nx = 1;\n")
        assertEquals(2, strayFree.issues.size)
        assertIs<ExpressionStatement>(strayFree.root!!.mainStatements.single())
    }
}
