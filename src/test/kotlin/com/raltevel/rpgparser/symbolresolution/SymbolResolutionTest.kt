/*
 * Tests symbol resolution on RPGLE parsed from the /symbols resources.
 * RPGSymbolResolver.resolveSymbols links subroutine calls, the MAIN procedure and data references
 * to their definitions, working in place on the unit. Each resulting referred is checked by
 * identity and stays null when no definition matches the name. RPGExternalProcessor.resolve loads
 * definitions from the DDS files named by the F specs. It runs before resolveSymbols so that a
 * reference can resolve to a loaded external field.
 */
package com.raltevel.rpgparser.symbolresolution

import com.raltevel.kolasu.traversing.walk
import com.raltevel.rpgparser.RPGFileType
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.ConditionallyInvokeSubroutineStatement
import com.raltevel.rpgparser.model.ExternalFieldDefinition
import com.raltevel.rpgparser.model.InvokeSubroutineStatement
import com.raltevel.rpgparser.model.MainProcedureSpecification
import com.raltevel.rpgparser.model.ReferenceExpr
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertSame

class SymbolResolutionTest {
    private fun resource(name: String) = File(javaClass.getResource("/symbols/$name")!!.toURI())

    private fun parse(name: String) = RPGKolasuParser(RPGFileType.RPGLE).parse(resource(name)).root!!

    @Test
    fun `subroutines, the MAIN procedure and data definitions resolve in fixed and free form, unknown names stay unresolved`() {
        val unit = parse("resolve.rpgle")
        RPGSymbolResolver.resolveSymbols(unit)
        val subroutine = unit.subroutines.single()
        // The MAIN procedure specification must resolve to the unit's only procedure.
        assertSame(unit.procedures.single(), unit.walk().filterIsInstance<MainProcedureSpecification>().single().mainProcedure.referred)
        assertSame(subroutine, unit.walk().filterIsInstance<ConditionallyInvokeSubroutineStatement>().single().subroutine.referred)
        val exsrs = unit.walk().filterIsInstance<InvokeSubroutineStatement>().map { it.subroutine }.toList()
        // Names are kept even when unresolved. NOSUCH matches no subroutine, so its referred stays
        // null.
        assertEquals(listOf("SUB1", "NOSUCH"), exsrs.map { it.name })
        assertSame(subroutine, exsrs[0].referred)
        assertNull(exsrs[1].referred)
        val references = unit.walk().filterIsInstance<ReferenceExpr>().map { it.dataDefinition }.toList()
        assertEquals(listOf("FLD1", "FLD1", "NOFLD"), references.map { it.name })
        // Both FLD1 references point to the same single definition instance.
        references.take(2).forEach { assertSame(unit.dataDefinitions.single(), it.referred) }
        assertNull(references[2].referred)

        val free = parse("main.rpgle")
        RPGSymbolResolver.resolveSymbols(free)
        val procedure = free.procedures.single()
        assertSame(procedure, free.walk().filterIsInstance<MainProcedureSpecification>().single().mainProcedure.referred)
        // Here the subroutine and the field are declared inside the procedure, and the calls and
        // references must still find them there.
        assertSame(procedure.subroutines.single(), free.walk().filterIsInstance<InvokeSubroutineStatement>().single().subroutine.referred)
        assertSame(procedure.dataDefinitions.single(), free.walk().filterIsInstance<ReferenceExpr>().single().dataDefinition.referred)
    }

    @Test
    fun `the DDS files named by the F specs give their definitions, following PFILE and REF`() {
        val unit = parse("external.rpgle")
        RPGExternalProcessor.resolve(unit, resource("dds"))
        // All three files come first, then each record followed by its fields, with record CUSTREC
        // listed twice. Each label comes from the class name, so ExternalFieldDefinition becomes
        // Field.
        assertEquals(
            listOf(
                "File CUSTLF", "File CUSTPF", "File REFPF", "Record REFREC", "Field REFFLD",
                "Record CUSTREC", "Field CUSTID", "Field CUSTNM", "Record CUSTREC",
            ),
            unit.externalDefinitions.map { it.javaClass.simpleName.removePrefix("External").removeSuffix("Definition") + " " + it.name },
        )
        RPGSymbolResolver.resolveSymbols(unit)
        val target = unit.walk().filterIsInstance<ReferenceExpr>().single().dataDefinition.referred
        // single picks the CUSTNM external field, so a duplicate definition would fail the test.
        assertSame(unit.externalDefinitions.filterIsInstance<ExternalFieldDefinition>().single { it.name == "CUSTNM" }, target)
    }

    @Test
    fun `a missing DDS file or folder is reported`() {
        // The E in column 22 marks an externally described file whose DDS file is absent from the
        // folder.
        val unit = RPGKolasuParser(RPGFileType.RPGLE).parse("     FNOFILE    IF   E           K DISK").root!!
        // A missing DDS file raises IllegalStateException naming the file, while a missing folder
        // raises IllegalArgumentException.
        assertEquals("File not found: NOFILE", assertFailsWith<IllegalStateException> { RPGExternalProcessor.resolve(unit, resource("dds")) }.message)
        assertFailsWith<IllegalArgumentException> { RPGExternalProcessor.resolve(unit, File(resource("dds"), "none")) }
    }
}
