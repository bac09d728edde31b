/*
 * Collects external definitions for a compilation unit by finding the DDS source of each file it
 * declares, parsing it, and turning its record formats and fields into ExternalDefinition entries.
 * The public resolve passes each uppercased file name to the name-based resolve. That resolve
 * finds matching .dds files through scanForFile and parses them with the shared DDS parser. It
 * then recurses into files named by REF keywords and by PFILE keywords of logical records. Results
 * flow back as flat lists, appended to the unit in discovery order.
 */
package com.raltevel.rpgparser.symbolresolution

import com.raltevel.kolasu.traversing.walk
import com.raltevel.rpgparser.RPGFileType
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.model.CompilationUnit
import com.raltevel.rpgparser.model.ExternalDefinition
import com.raltevel.rpgparser.model.ExternalFieldDefinition
import com.raltevel.rpgparser.model.ExternalFileDefinition
import com.raltevel.rpgparser.model.ExternalRecordDefinition
import com.raltevel.rpgparser.model.FileEntry
import com.raltevel.rpgparser.model.PhysicalFileKeyword
import com.raltevel.rpgparser.model.RecordFileType
import com.raltevel.rpgparser.model.RecordFormat
import com.raltevel.rpgparser.model.RefKeyword

import java.io.File
import java.io.FileInputStream

import org.apache.commons.io.input.BOMInputStream

object RPGExternalProcessor {
    /**
     * Entries are appended, not replaced, so a second call on the same unit adds each one again; a
     * null fileName raises NullPointerException.
     */
    fun resolve(compilationUnit: CompilationUnit, ddsFolder : File) {
        compilationUnit.fileDescriptions.forEach { fileDescription ->
            compilationUnit.externalDefinitions.addAll(resolve(fileDescription.fileName!!.uppercase(), ddsFolder))
        }
    }

    /**
     * One parser instance serves every parse, including the nested ones started by recursion.
     */
    private val ddsParser = RPGKolasuParser(RPGFileType.DDS)

    private fun resolve(ddsFileName: String, ddsFolder : File): List<ExternalDefinition> {
        val definitions = mutableListOf<ExternalDefinition>()
        println("Resolving: $ddsFileName")

        // Names must match exactly, so CUSTFILE finds CUSTFILE.dds but not custfile.dds; every
        // match anywhere under the folder is parsed.
        scanForFile(ddsFolder.absolutePath, listOf("$ddsFileName.dds")).also {
            if (it.isEmpty()) throw IllegalStateException("File not found: $ddsFileName")
        }.forEach { ddsFile ->
            println("Parsing:   $ddsFileName ${ddsFile.absolutePath}")
            // BOMInputStream drops a leading byte order mark before the parser sees the text, and
            // use closes the stream afterwards.
            val result = BOMInputStream(FileInputStream(ddsFile)).use { ddsParser.parse(it) }
            if (!result.correct) {
                result.issues.forEach { println(it) }
                throw IllegalStateException("")
            }
            // The result lists this file's entry first, then definitions from REF targets, then
            // those from its record formats.
            definitions.add(ExternalFileDefinition(ddsFileName))

            // REF keywords point to other DDS files whose definitions are pulled in too
            result.root!!.walk().filterIsInstance<FileEntry>().forEach { entry ->
                entry.keywords.filterIsInstance<RefKeyword>().forEach { refKeyword ->
                    definitions.addAll(resolve(refKeyword.databaseName, ddsFolder))
                }
            }
            result.root!!.walk().filterIsInstance<RecordFormat>().forEach { recordFormat ->
                definitions.addAll(resolve(recordFormat, ddsFolder))
            }
        }

        return definitions
    }

    private fun resolve(record : RecordFormat, ddsFolder: File) : List<ExternalDefinition> {
        val definitions = mutableListOf<ExternalDefinition>()
        // A logical record adds only its own name plus what its physical files yield; its fields
        // are not listed.
        if (record.recordFileType == RecordFileType.Logical) {
            println("Logical:   ${record.name}")
            // Only the first PFILE keyword found under the record is used, though it may name
            // several files.
            val pfile = record.walk().filterIsInstance<PhysicalFileKeyword>().firstOrNull()
            pfile?.names?.forEach { pf ->
                println("Resolving: PFILE(${pf.name})")
                // PFILE names are passed as written, without the uppercasing applied to file
                // descriptions.
                definitions.addAll(resolve(pf.name, ddsFolder))
            }
            definitions.add(ExternalRecordDefinition(record.name))
        } else if (record.recordFileType == RecordFileType.Physical) {
            println("Physical:   ${record.name}")
            definitions.add(ExternalRecordDefinition(record.name))
            record.fields.forEach { field ->
                definitions.add(ExternalFieldDefinition(field.name))
            }
        } else {
            // Any record type other than logical or physical aborts the whole resolution.
            throw IllegalStateException("Unsupported record")
        }
        return definitions
    }

    private fun scanForFile(pathname: String, only: List<String>): List<File> {
        val fileList = mutableListOf<File>()
        val fileDirectory = File(pathname)

        // require throws IllegalArgumentException, unlike the IllegalStateException used for a
        // missing DDS file.
        require(fileDirectory.exists()) {
            "Directory not existing: " + fileDirectory.canonicalFile.absolutePath
        }
        require(fileDirectory.isDirectory)
        require(fileDirectory.canRead())

        // walk descends into subdirectories, and the extension check is case-sensitive, so .DDS
        // files are skipped.
        fileDirectory.walk().forEach { file ->
            if (file.isFile && setOf("dds").contains(file.extension)) {
                // An empty only list accepts every .dds file.
                if (only.isNotEmpty()) {
                    if (only.contains(file.name)) {
                        fileList.add(file)
                    }
                } else {
                    fileList.add(file)
                }
            }
        }

        return fileList
    }
}
