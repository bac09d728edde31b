/*
 * Tests the command line by running CLI().parse inside this JVM with standard output and error
 * captured. It then reads back the JSON or XML files written into a JUnit temporary directory. The
 * tests cover directory walking with mirrored output paths, XML output, an unknown extension,
 * --ignore-positions, --no-output with --verbose, --charset, and the --stats and --error-stats
 * counters. To read an exit status, the last test runs the main class in a separate JVM.
 */
package com.raltevel.rpgparser.cli

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.io.TempDir

class CLITest {
    /**
     * JUnit gives each test a fresh, empty directory, which the --no-output test relies on when it
     * expects no files.
     */
    @TempDir
    lateinit var out: File

    private fun resource(path: String) = File(CLITest::class.java.getResource(path)!!.toURI()).path

    private fun readJson(file: File): JsonObject = JsonParser.parseString(file.readText()).asJsonObject

    /** Runs the command line in this JVM and returns what it printed on standard output and error. */
    private fun run(vararg args: String): Pair<String, String> {
        // System.out and System.err are process-wide. The finally block restores them even if
        // parsing throws, so later tests do not print into these buffers.
        val (stdout, stderr) = ByteArrayOutputStream() to ByteArrayOutputStream()
        val (oldOut, oldErr) = System.out to System.err
        System.setOut(PrintStream(stdout, true))
        System.setErr(PrintStream(stderr, true))
        try {
            CLI().parse(args.toList())
        } finally {
            System.setOut(oldOut)
            System.setErr(oldErr)
        }
        return stdout.toString() to stderr.toString()
    }

    @Test
    fun `a directory gives one JSON AST per RPGLE, SQLRPGLE and DDS file, mirrored under the output, other files skipped`() {
        // Output paths keep the input folder name and its subfolders, and append the format
        // extension to the full file name, as in sources/prog.rpgle.json.
        run("-o", out.path, resource("/cli/sources"))
        val written = out.walk().filter { it.isFile }.map { it.relativeTo(out).invariantSeparatorsPath }.toSet()
        assertEquals(setOf("sources/prog.rpgle.json", "sources/sub/del.sqlrpgle.json", "sources/sub/file.dds.json"), written)
        // For each file, the first node is taken from whichever of mainStatements and
        // dataDescriptions is non-empty first, and first fails if both are empty.
        // substringAfterLast strips the package from the class name.
        val firstNodeTypes =
            written.map { path ->
                val json = readJson(File(out, path))
                assertEquals(0, json["issues"].asJsonArray.size(), path)
                val root = json["root"].asJsonObject
                assertEquals("com.raltevel.rpgparser.model.CompilationUnit", root["type"].asString)
                listOf("mainStatements", "dataDescriptions").map { root[it].asJsonArray }
                    .first { !it.isEmpty }[0].asJsonObject["type"].asString.substringAfterLast('.')
            }
        // The results are compared as a set, so the order in which the files were walked does not
        // matter.
        assertEquals(setOf("AddStatement", "ExecSqlStatement", "RecordFormat"), firstNodeTypes.toSet())
    }

    @Test
    fun `--format xml writes the AST as XML`() {
        run("-f", "xml", "-o", out.path, resource("/cli/sources/prog.rpgle"))
        val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(File(out, "prog.rpgle.xml"))
        // The AST lies under a root element whose type attribute names the node class, as the type
        // field does in JSON.
        val root = document.documentElement.getElementsByTagName("root").item(0) as org.w3c.dom.Element
        assertEquals("com.raltevel.rpgparser.model.CompilationUnit", root.getAttribute("type"))
        assertEquals(1, root.getElementsByTagName("mainStatements").length)
    }

    @Test
    fun `a file of another extension named on the command line is parsed as RPGLE`() {
        // The warning goes to standard output, and the file is still parsed and written.
        val (stdout, _) = run("-o", out.path, resource("/cli/free.src"))
        assertTrue(stdout.contains("unexpected extension src"), stdout)
        val json = readJson(File(out, "free.src.json"))
        assertEquals(0, json["issues"].asJsonArray.size())
        assertEquals(1, json["root"].asJsonObject["mainStatements"].asJsonArray.size())
    }

    @Test
    fun `--ignore-positions leaves no position in the AST of fixed and free sources`() {
        val inputs = arrayOf(resource("/cli/sources/prog.rpgle"), resource("/cli/free.src"))
        // The same inputs are written twice into sibling folders, so the flag is the only
        // difference between the two outputs.
        run("-o", File(out, "with").path, *inputs)
        run("--ignore-positions", "-o", File(out, "without").path, *inputs)
        listOf("prog.rpgle.json", "free.src.json").forEach {
            assertTrue(File(out, "with/$it").readText().contains("\"position\""), it)
            assertFalse(File(out, "without/$it").readText().contains("\"position\""), it)
        }
    }

    @Test
    fun `--no-output writes nothing and --verbose tells each file and its errors`() {
        val input = resource("/cli/invalid.rpgle")
        // -o names a real folder so the test can check that --no-output left it empty.
        val (stdout, _) = run("--no-output", "-v", "-o", out.path, input)
        assertEquals(emptyList(), out.listFiles()!!.toList())
        assertTrue(stdout.contains("processing ${File(input).absolutePath}"), stdout)
        // The error count for the file is printed indented under its processing line.
        assertTrue(stdout.contains("  2 errors"), stdout)
    }

    @Test
    fun `--charset decodes fixed and free sources, and an unknown charset is reported for each file`() {
        val inputs = arrayOf(resource("/cli/latin1.rpgle"), resource("/cli/latin1free.rpgle"))
        run("-c", "ISO-8859-1", "-o", out.path, *inputs)
        listOf("latin1.rpgle.json", "latin1free.rpgle.json").forEach {
            assertTrue(File(out, it).readText().contains("\"café\""), it)
        }

        // Each file fails separately, with its own message on standard error, and -s counts both
        // as failed.
        val (stdout, stderr) = run("-c", "NO-SUCH-CHARSET", "-s", "--no-output", *inputs)
        inputs.forEach { assertTrue(stderr.contains("A problem prevented from processing ${File(it).absolutePath}"), it) }
        assertTrue(stdout.contains("files that failed: 2"), stdout)
    }

    @Test
    fun `--stats counts the files parsed correctly and with errors, --error-stats counts each error message`() {
        val (stdout, _) =
            run(
                "-s", "-e", "--no-output",
                resource("/cli/sources/prog.rpgle"), resource("/cli/invalid.rpgle"), resource("/cli/free.src"),
            )
        // Two files parse cleanly and invalid.rpgle has errors. Each error-stats line gives a
        // count, a tab and the message, so this message was raised twice.
        assertTrue(stdout.contains("files parsed correctly: 2\nfiles parsed with errors: 1\nfiles that failed: 0\n"), stdout)
        assertTrue(stdout.contains("2\tUnrecognized operation FOOBAR\n"), stdout)
    }

    @Test
    fun `no inputs ends with status 1`() {
        // Runs the main class in a child JVM with this test's classpath, so that waitFor can
        // return its exit status.
        val process =
            ProcessBuilder(
                File(System.getProperty("java.home"), "bin/java").path,
                "-cp", System.getProperty("java.class.path"),
                "com.raltevel.rpgparser.cli.RPGKolasuParserCLI",
            ).redirectErrorStream(true).start()
        // Standard error is merged into this stream, so the message is found on either stream.
        // Reading to the end before waitFor keeps the child from blocking on a full pipe.
        val output = process.inputStream.bufferedReader().readText()
        assertEquals(1, process.waitFor(), output)
        assertTrue(output.contains("No inputs specified"), output)
    }
}
