// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.parsing

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.Source
import java.io.File
import java.io.InputStream
import java.nio.charset.Charset

/**
 * Builds an AST of root type R from code.
 */
interface ASTParser<R : Node> {
    fun parse(
        code: String,
        considerPosition: Boolean = true,
        measureLexingTime: Boolean = false,
        source: Source? = null,
    ): ParsingResult<R>

    /**
     * Unlike the library, whose file overload passes a source naming the file, this stub passes no
     * source.
     */
    fun parse(
        file: File,
        charset: Charset = Charsets.UTF_8,
        considerPosition: Boolean = true,
        measureLexingTime: Boolean = false,
    ): ParsingResult<R> = parse(file.readText(charset), considerPosition, measureLexingTime)

    fun parse(
        inputStream: InputStream,
        charset: Charset = Charsets.UTF_8,
        considerPosition: Boolean = true,
        measureLexingTime: Boolean = false,
        source: Source? = null,
    ): ParsingResult<R> = parse(inputStream.reader(charset).readText(), considerPosition, measureLexingTime, source)
}
