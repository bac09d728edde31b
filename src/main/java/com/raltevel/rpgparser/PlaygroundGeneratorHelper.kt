/*
 * Walks the given files and directories recursively and parses each file whose extension, ignoring
 * case, is dds, rpgle or sqlrpgle. It prints the error count and any nodes with invalid positions,
 * then writes the parse result as JSON into targetDir through saveForPlayground, using the shared
 * metamodel. An exception in one file prints its stack trace and moves on to the next file.
 */
package com.raltevel.rpgparser

import com.raltevel.kolasu.model.invalidPositions
import com.raltevel.kolasu.playground.saveForPlayground
import com.raltevel.kolasu.validation.IssueSeverity
import org.apache.commons.io.input.BOMInputStream
import org.eclipse.emf.ecore.resource.Resource
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter

class PlaygroundGeneratorHelper(
    private val metamodel: Resource,
    private val targetDir: File,
) {
    /**
     * Kept lowercase because both checks lowercase the file extension first, so FOO.RPGLE matches
     * too.
     */
    private val extensions = listOf("dds", "rpgle", "sqlrpgle")

    private fun processSourceFile(sourceFile: File) {
        println(" -> processing source file ${sourceFile.path}")
        val rpgleParser =
            RPGKolasuParser(
                RPGFileType.RPGLE,
            )
        val sqlrpgleParser =
            RPGKolasuParser(
                RPGFileType.SQLRPGLE,
            )
        val ddsParser =
            RPGKolasuParser(
                RPGFileType.DDS,
            )
        try {
            // The parser is picked by the lowercased extension, and BOMInputStream strips a
            // leading byte-order mark before the parser reads the text.
            val result =
                when (sourceFile.extension.lowercase()) {
                    "sqlrpgle" -> {
                        sqlrpgleParser.parse(BOMInputStream(FileInputStream(sourceFile)))
                    }
                    "rpgle" -> {
                        rpgleParser.parse(BOMInputStream(FileInputStream(sourceFile)))
                    }
                    "dds" -> {
                        ddsParser.parse(BOMInputStream(FileInputStream(sourceFile)))
                    }
                    else -> {
                        // Reached only by callers that bypass process's extension filter, and
                        // caught by the handler below.
                        throw IllegalStateException("ask to process file $sourceFile")
                    }
                }

            // Only ERROR issues are counted; warnings and lower severities are ignored.
            val nErrors = result.issues.filter { it.severity == IssueSeverity.ERROR }.size

            if (nErrors > 0) {
                println("Errors found: $nErrors")
            }

            // A null root throws here, and the catch below skips the file.
            if (result.root!!.position == null) {
                println("The root itself has no position")
            }

            val invalidPositions = result.root!!.invalidPositions().toList()
            if (invalidPositions.isNotEmpty()) {
                println("Invalid positions: ${invalidPositions.size}")
                invalidPositions.forEach { println("  invalid position for node of type ${it.nodeType} at ${it.position}") }
            }
            targetDir.mkdirs()
            // The name drops the extension, so A.rpgle and A.dds both write A.json, and the later
            // one overwrites the earlier.
            val exportTo = File(targetDir, sourceFile.nameWithoutExtension + ".json")
            FileWriter(exportTo).use { writer ->
                result.saveForPlayground(metamodel, writer, sourceFile.nameWithoutExtension)
            }
        } catch (e: Exception) {
            // Catches every Exception, including parse and write failures, so one bad file does
            // not stop the rest.
            e.printStackTrace()
            println("...skipping file")
        }
    }

    fun process(file: File) {
        if (!file.exists()) {
            println("provided file does not exist, skipping")
        } else if (file.isDirectory) {
            // Recurses into every entry, subdirectories included, in whatever order listFiles
            // returns.
            file.listFiles()!!.forEach { process(it) }
        } else if (file.isFile) {
            // Files with other extensions are skipped without any message.
            if (file.extension.lowercase() in extensions) {
                processSourceFile(file)
            }
        } else {
            println("ignoring this as it is not a file nor a directory")
        }
    }
}
