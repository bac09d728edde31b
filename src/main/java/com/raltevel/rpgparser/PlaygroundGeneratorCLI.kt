/*
 * Command-line entry point that parses the files and directories given as arguments and writes an
 * EMF metamodel plus one JSON per source into an export directory. run first prepares that
 * directory, creating it or emptying it unless --keepFiles is set. It then saves the metamodel,
 * which has to happen before the helper is built because the helper takes the saved Resource. With
 * no inputs, nothing is parsed and the metamodel is written only when --mm is given.
 */
package com.raltevel.rpgparser

import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.parameters.arguments.argument
import com.github.ajalt.clikt.parameters.arguments.multiple
import com.github.ajalt.clikt.parameters.options.default
import com.github.ajalt.clikt.parameters.options.flag
import com.github.ajalt.clikt.parameters.options.option
import com.github.ajalt.clikt.parameters.types.file
import com.raltevel.kolasu.emf.INCLUDE_KOLASU
import com.raltevel.kolasu.emf.saveMetamodel
import com.raltevel.rpgparser.emf.RPGParserEMF
import org.eclipse.emf.common.util.URI
import org.eclipse.emf.ecore.resource.Resource
import java.io.File

class PlaygroundGeneratorCLI : CliktCommand() {
    private val inputs: List<File> by argument().file(mustExist = true).multiple()
    private val metamodelAsXMI by option("--mmxmi").flag()
    private val alwaysGenerateMetamodel by option("--mm").flag()
    private val verbose by option("--verbose", "-v").flag()
    private val export by option("--export", "-e").file(canBeFile = false).default(File("export"))
    private val keepFiles by option("--keepFiles", "-k").flag()

    /**
     * Assigned only by generateMetamodel; run reads it with !! right after calling that method.
     */
    private var metamodel: Resource? = null

    private fun generateMetamodel() {
        // The file is metamodel.xmi with --mmxmi and metamodel.json otherwise, and INCLUDE_KOLASU
        // is set to true when saving.
        val mmuri =
            if (metamodelAsXMI) {
                URI.createFileURI(File(export, "metamodel.xmi").absolutePath)
            } else {
                URI.createFileURI(File(export, "metamodel.json").absolutePath)
            }
        if (verbose) {
            println("Saving metamodel to $mmuri")
        }
        metamodel = RPGParserEMF().saveMetamodel(mmuri, mapOf(INCLUDE_KOLASU to true))
    }

    override fun run() {
        println("Raltevel Playground Generator")
        // On this path the export directory is neither created nor cleaned.
        if (inputs.isEmpty()) {
            println("No arguments passed, no files considered")
            if (this.alwaysGenerateMetamodel) {
                generateMetamodel()
            }
            return
        }
        println("export dir is ${export.absolutePath}")
        if (!export.exists()) {
            export.mkdirs()
        } else {
            if (!keepFiles) {
                println("deleting existing files in export dir")
                // Only the directory's contents are removed; the directory itself stays, and a
                // null listing skips the deletion.
                export.listFiles()?.forEach { it.deleteRecursively() }
            }
        }

        generateMetamodel()

        // The !! holds because generateMetamodel has just assigned metamodel.
        val generator = PlaygroundGeneratorHelper(metamodel!!, export)

        for (input in inputs) {
            println("[Considering input $input]")
            generator.process(input)
        }
    }
}

fun main(args: Array<String>) = PlaygroundGeneratorCLI().main(args)
