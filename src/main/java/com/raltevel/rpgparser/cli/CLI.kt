/*
 * Parses RPG, SQL RPG and DDS sources given on the command line and writes each resulting AST to a
 * JSON or XML file. run checks that there are inputs, creates the optional collectors, then passes
 * each argument to processInput. processInput walks directories recursively, placing each
 * directory's output in a subdirectory of the same name, and sends files to processSourceFile
 * according to their extension. processSourceFile parses the file, reports issue counts, feeds the
 * collectors and serializes the AST. Collector summaries are printed only after every input has
 * been handled.
 */
package com.raltevel.rpgparser.cli

import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.parameters.arguments.argument
import com.github.ajalt.clikt.parameters.arguments.multiple
import com.github.ajalt.clikt.parameters.options.default
import com.github.ajalt.clikt.parameters.options.flag
import com.github.ajalt.clikt.parameters.options.help
import com.github.ajalt.clikt.parameters.options.option
import com.github.ajalt.clikt.parameters.types.choice
import com.github.ajalt.clikt.parameters.types.file
import com.raltevel.kolasu.serialization.JsonGenerator
import com.raltevel.kolasu.serialization.XMLGenerator
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.Result
import com.raltevel.rpgparser.RPGFileType
import com.raltevel.rpgparser.RPGKolasuParser
import java.io.File
import java.nio.charset.Charset
import kotlin.system.exitProcess

class CLI : CliktCommand() {

    /**
     * mustExist makes clikt reject missing paths before run starts, but multiple() still accepts
     * zero arguments, so run checks for an empty list itself.
     */
    private val inputs: List<File> by argument().file(mustExist = true)
        .multiple()
    private val charset by option(
        "--charset",
        "-c"
    ).help("Set the charset to use to load the files. Default is UTF-8").default("UTF-8")
    /**
     * The flag defaults to false, so positions are kept unless asked otherwise;
     * "--consider-positions" is a second name that sets it back to false.
     */
    private val ignorePositions: Boolean by option(
        "--ignore-positions"
    ).help("Ignore positions, so that they do not appear in the AST")
        .flag("--consider-positions")
    private val outputFormat by option(
        "--format",
        "-f"
    ).help("Pick the format to serialize ASTs: json (default) or xml")
        .choice("json", "xml").default("json")
    private val outputDirectory by option(
        "--output",
        "-o"
    )
        .file().help("Directory where to store the output. By default the current directory is used").default(File("."))
    private val printStats: Boolean by option(
        "--stats",
        "-s"
    ).help("Print statistics on the number of files parsed correctly").flag()
    private val printErrorStats by option(
        "--error-stats",
        "-e"
    ).help("Print statistics on the prevalence of the different error messages").flag()
    private val noOutput by option("--no-output").help("Disable saving the ASTs").flag()
    private val verbose by option("--verbose", "-v").help("Print additional messages").flag()

    /**
     * These stay null unless the matching option is set, so each ?. call on them below does
     * nothing when statistics are off.
     */
    private var statsCollector: StatsCollector? = null
    private var errorStatsCollector: ErrorStatsCollector? = null

    override fun run() {
        if (inputs.isEmpty()) {
            println("No inputs specified, exiting")
            exitProcess(1)
        }
        if (printStats) {
            statsCollector = StatsCollector()
        }
        if (printErrorStats) {
            errorStatsCollector = ErrorStatsCollector()
        }

        // Passing true marks top-level arguments, so an unknown extension or a path that is
        // neither file nor directory is reported instead of silently skipped.
        inputs.forEach { processInput(it, true) }

        statsCollector?.print()

        errorStatsCollector?.print()
    }

    private fun processSourceFile(input: File, type: RPGFileType, outputDirectory: File) {
        try {
            if (verbose) {
                println("processing ${input.absolutePath}")
            }
            val parser = RPGKolasuParser(type)
            val parsingResult =
                parser.parse(
                    input,
                    Charset.forName(charset),
                    considerPosition = !ignorePositions,
                )
            if (verbose) {
                // For example, 2 errors and 0 warnings reach the third branch and print "  2
                // errors".
                val nErrors = parsingResult.issues.count { it.severity == IssueSeverity.ERROR }
                val nWarnings = parsingResult.issues.count { it.severity == IssueSeverity.WARNING }
                when {
                    nErrors == 0 && nWarnings == 0 ->
                        println("  no errors and no warnings")

                    nErrors == 0 ->
                        println("  $nWarnings warnings")

                    nWarnings == 0 ->
                        println("  $nErrors errors")

                    else ->
                        println("  $nErrors errors and $nWarnings warnings")
                }
            }
            val result = Result(parsingResult.issues, parsingResult.root)
            statsCollector?.registerResult(input, result)
            errorStatsCollector?.registerResult(result)
            if (!noOutput) {
                @Suppress("BlockingMethodInNonBlockingContext")
                outputDirectory.absoluteFile.mkdirs()
                when (outputFormat) {
                    "json" -> {
                        // The source extension is kept, so FOO.rpgle becomes FOO.rpgle.json; a
                        // file with the same name in the same output directory is overwritten.
                        val outputFile = File(outputDirectory, input.name + ".json")
                        if (verbose) {
                            println(" -> generating ${outputFile.absolutePath}")
                        }
                        JsonGenerator().generateFile(result, outputFile)
                    }

                    "xml" -> {
                        val outputFile = File(outputDirectory, input.name + ".xml")
                        if (verbose) {
                            println(" -> generating ${outputFile.absolutePath}")
                        }
                        XMLGenerator().generateFile(result, outputFile)
                    }

                    else -> {
                        // choice() limits the option to "json" or "xml", so values from the
                        // command line do not reach this branch.
                        throw UnsupportedOperationException()
                    }
                }
            }
        } catch (e: Exception) {
            System.err.println("A problem prevented from processing " + input.absolutePath)
            e.printStackTrace()
            statsCollector?.registerException(input, e)
            if (verbose) {
                println(" FAILURE ${e.message} (${e.javaClass.canonicalName})")
            }
        }
    }

    /**
     * Recursive calls pass false and a nested output directory; top-level calls use the --output
     * value.
     */
    private fun processInput(input: File, explicit: Boolean = false, outputDirectory: File = this.outputDirectory) {
        if (input.isDirectory) {
            // listFiles returns null when the directory cannot be read, and then the directory is
            // skipped without a message.
            input.listFiles()?.forEach {
                processInput(it, false, File(outputDirectory, input.name))
            }
        } else if (input.isFile) {
            // Lowercasing lets FOO.RPGLE match the same branch as foo.rpgle.
            when (input.extension.lowercase()) {
                "rpgle" -> {
                    processSourceFile(input, RPGFileType.RPGLE, outputDirectory)
                }

                "sqlrpgle" -> {
                    processSourceFile(input, RPGFileType.SQLRPGLE, outputDirectory)
                }

                "dds" -> {
                    processSourceFile(input, RPGFileType.DDS, outputDirectory)
                }

                else -> {
                    // Files found inside directories with other extensions are ignored without a
                    // message.
                    if (explicit) {
                        println("unexpected extension ${input.extension}, we will treat it like an RPG file")
                        processSourceFile(input, RPGFileType.RPGLE, outputDirectory)
                    }
                }
            }
        } else {
            if (explicit) {
                echo("The provided input is neither a file or a directory, we will ignore it: ${input.absolutePath}")
            }
        }
    }
}
