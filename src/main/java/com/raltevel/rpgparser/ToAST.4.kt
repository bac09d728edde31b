package com.raltevel.rpgparser

import com.raltevel.kolasu.parsing.withParseTreeNode
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.model.DisplaySize
import com.raltevel.rpgparser.model.NameWithLibraryExpr

fun RPGParser.NameAndLibraryContext.toAst(issues: MutableList<Issue>): NameWithLibraryExpr {
    return NameWithLibraryExpr(this.name.text, this.libraryName?.text).withParseTreeNode(this).apply {
        this.position = this.position
    }
}

fun RPGParser.StringWithContinuationContext.toAst(issues: MutableList<Issue>) : String {
    return getTextFromLiteral(this.STRING().text)
}

fun RPGParser.SoftKeywordContext.toAst(issues: MutableList<Issue>) : String {
    // A NONAME token maps to an empty string. Any other soft keyword keeps its text as written.
    return if (this.NONAME() != null) "" else this.text
}

/**
 * Only *DS3 (24x80) and *DS4 (27x132) are recognised. Any other name, including null, yields null.
 */
fun getDisplaySizeFromName(name: String?): DisplaySize? {
    return when (name) {
        "*DS3" -> DisplaySize(name, 24, 80)
        "*DS4" -> DisplaySize(name, 27, 132)
        else -> null
    }
}

/**
 * Drops the first and last character. A CRLF line break also drops the whitespace that follows it,
 * but a bare LF drops only itself. Text shorter than two characters throws.
 */
fun getTextFromLiteral(text: String): String {
    // strip the surrounding quotes and join continuation lines
    return text.substring(1).dropLast(1)
        .replace("\r\n\\s*".toRegex(), "")
        .replace("\n", "")
}
