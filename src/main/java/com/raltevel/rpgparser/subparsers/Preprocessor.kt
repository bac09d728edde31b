/*
 * Copies source lines from one line manager into a new one, acting on preprocessor directives
 * along the way. Code that still starts with a slash after extraction is matched by prefix: SQL
 * blocks, other EXEC blocks and free-form markers. Other directive lines are parsed into compiler
 * directives and applied. Conditional directives keep a stack of states and drop input lines,
 * while define and undefine change the interpreter's symbols. The stack and the symbols live on
 * the instance, so they carry over between preprocess calls.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.lines.PhysicalLine
import com.raltevel.rpgparser.lines.PhysicalLinesManager
import com.raltevel.rpgparser.lines.SkipResult
import com.raltevel.rpgparser.model.CompilerDirective
import com.raltevel.rpgparser.model.CopyDirective
import com.raltevel.rpgparser.model.DefineDirective
import com.raltevel.rpgparser.model.EOFDirective
import com.raltevel.rpgparser.model.EjectDirective
import com.raltevel.rpgparser.model.ElseDirective
import com.raltevel.rpgparser.model.ElseIfDirective
import com.raltevel.rpgparser.model.EndIfDirective
import com.raltevel.rpgparser.model.ExecSqlStatement
import com.raltevel.rpgparser.model.FreeEndDirective
import com.raltevel.rpgparser.model.FreeStartDirective
import com.raltevel.rpgparser.model.IfDirective
import com.raltevel.rpgparser.model.IncludeDirective
import com.raltevel.rpgparser.model.TitleDirective
import com.raltevel.rpgparser.model.UndefineDirective
import com.raltevel.rpgparser.parsing.IssuesCollector
import com.raltevel.rpgparser.parsing.PreprocessorLine
import java.util.Stack
import kotlin.sequences.emptySequence

/**
 * We preprocess the original source code:
 * 1) handling preprocessor directives (the lines starting with a "/" in a not-fixed format file)
 * 2) discarding any line that refers to other libraries
 */
class Preprocessor(val freeMode: Boolean) {
    private val interpreter = PreprocessorInterpreter()
    /**
     * Starts holding InitialState; if, else-if, else and end-if cast the top to InIf, so an
     * unmatched else or end-if throws and is reported as an issue by the catch below.
     */
    private var states = Stack<State>().apply { add(InitialState) }

    /**
     *   mutable ST: contains the sourcecode, the [[PhysicalLine]]s etc
     */
    fun preprocess(unprocessedLines: PhysicalLinesManager, issuesCollector: IssuesCollector): PhysicalLinesManager {
        val preprocessedLines = PhysicalLinesManager(emptySequence())

        while (unprocessedLines.isNotEmpty()) {
            val nextLine = unprocessedLines.popLine()!!
            if (nextLine.isPreprocessorDirective(freeMode)) {
                val preprocessorLine = nextLine.physicalLine!!.asPreprocessorLine(freeMode)
                interpretPreprocessorLine(
                        preprocessorLine,
                    issuesCollector,
                    unprocessedLines,
                    preprocessedLines
                )
            } else {
                preprocessedLines.add(nextLine.physicalLine!!)
            }
        }

        return preprocessedLines
    }

    private fun interpretPreprocessorLine(
        line: PreprocessorLine,
        issuesCollector: IssuesCollector,
        unprocessedLines: PhysicalLinesManager,
        preprocessedLines: PhysicalLinesManager
    ) {
        // Free mode drops the first character; fixed mode takes columns 7 to 80 without leading
        // blanks.
        val preprocessorCode =
            if (freeMode) {
                line.code.substring(1)
            } else {
                line.columns(7, 80)!!.trimStart()
            }
        if (preprocessorCode.startsWith("/")) {
            // Compared in upper case, so any casing matches; this test must come before the plain
            // /EXEC test, which would also match it, and substring(9) drops the nine characters of
            // "/EXEC SQL".
            if (preprocessorCode.uppercase().startsWith("/EXEC SQL")) {
                val codeOnFirstLine = preprocessorCode.substring(9)
                val skipResult = unprocessedLines.skipUntilEndExec(freeMode)
                // The statement text is the rest of the first line, a newline, then the skipped
                // code with trailing whitespace removed.
                val execSqlStatement = ExecSqlStatement(codeOnFirstLine + "\n" + skipResult.code.trimEnd()).apply {
                    val endPoint =
                        if (skipResult == SkipResult.empty) {
                            Point(skipResult.endPoint.line + line.lineNumber, 16)
                        } else {
                            Point(skipResult.endPoint.line + line.lineNumber + 1, 16)
                        }
                    position = Position(
                        Point(line.lineNumber, 7),
                        endPoint
                    )
                }
                preprocessedLines.addExecSqlStatement(execSqlStatement)
            } else if (preprocessorCode.uppercase().startsWith("/EXEC")) {
                // Other EXEC blocks are consumed and produce no output.
                unprocessedLines.skipUntilEndExec(freeMode)
            } else if (preprocessorCode.uppercase().startsWith("/FREE") ||
                preprocessorCode.uppercase().startsWith("/END-FREE")) {
                preprocessedLines.add(line.asFreeLine())
            } else {
                // ignore
            }
            // Returning keeps slash-prefixed lines away from the parser below.
            return
        }

        try {
            val preprocessorParser = PreprocessorParser()
            // In free mode the code follows the slash that starts the line, so it begins at column 2.
            val result =
                preprocessorParser.parseWithTranslation(preprocessorCode, line.lineNumber - 1, if (freeMode) 2 else 7)
            // Parse issues are forwarded whether or not a directive was produced.
            issuesCollector.addIssues(result.issues)

            // A null root, such as a directive the parser could not classify, adds nothing.
            if (result.root != null) {
                val directive = result.root as CompilerDirective
                when (directive) {
                    is CopyDirective -> {
                        // ignore
                    }
                    is IncludeDirective -> {
                        // ignore
                    }
                    is IfDirective -> {
                        // InIf(false) records that this branch is taken, so a later else is
                        // dropped; when false, InIf(true) lets a later else-if or else be taken
                        // while the if body is skipped.
                        val outcome = interpreter.evaluateAsBoolean(directive.condition)
                        if (outcome) {
                            states.push(InIf(false))
                        } else {
                            states.push(InIf(true))
                            unprocessedLines.skipNotPreprocessorLines(freeMode)
                        }
                    }
                    is ElseDirective -> {
                        // The lines of the else branch are dropped when the if branch was taken.
                        if (!(states.peek() as InIf).nextElseShouldBeIncluded) {
                            unprocessedLines.skipNotPreprocessorLines(freeMode)
                        }
                    }
                    is ElseIfDirective -> {
                        // Taken only when no earlier branch was and its condition holds; a later
                        // else-if or else is then dropped.
                        if ((states.peek() as InIf).nextElseShouldBeIncluded && interpreter.evaluateAsBoolean(directive.condition)) {
                            // Replacing the top rather than pushing keeps one stack level per if;
                            // the false flag then drops any remaining else-if and else branches.
                            states.pop()
                            states.push(InIf(false))
                        } else {
                            unprocessedLines.skipNotPreprocessorLines(freeMode)
                        }
                    }
                    is EndIfDirective -> {
                        // The cast only checks that an if is open; a failed cast throws before the
                        // pop, leaving the stack unchanged.
                        states.peek() as InIf
                        states.pop()
                    }
                    is DefineDirective -> {
                        // A defined symbol affects every later if and else-if evaluated by this
                        // instance.
                        interpreter.define(directive.symbol)
                    }
                    is UndefineDirective -> {
                        interpreter.undefine(directive.symbol)
                    }
                    is FreeStartDirective -> {
                        // The returned line, when present, is emitted ahead of the remaining
                        // input.
                        val lineToInsert = unprocessedLines.markNotPreprocessorLinesAsFree()
                        lineToInsert?.let {
                            preprocessedLines.add(it)
                        }
                    }
                    is FreeEndDirective -> {
                        // ignore
                    }
                    is TitleDirective -> {
                        // ignore
                    }
                    is EjectDirective -> {
                        // ignore
                    }
                    is EOFDirective -> {
                        // Discarding the remaining input ends the loop in preprocess.
                        unprocessedLines.skipUntilTheEnd()
                    }
                    else -> TODO()
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            issuesCollector.addIssue(
                Issue(
                    IssueType.SYNTACTIC,
                    "Unable to process preprocessor line ${line.code}",
                    IssueSeverity.ERROR,
                    line.position
                )
            )
        }
    }
}
