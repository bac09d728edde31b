// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.parsing

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.model.Processing
import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.validation.Issue
import org.antlr.v4.runtime.BaseErrorListener
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.CharStreams
import org.antlr.v4.runtime.CommonTokenStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.Parser
import org.antlr.v4.runtime.ParserRuleContext
import org.antlr.v4.runtime.RecognitionException
import org.antlr.v4.runtime.Recognizer
import org.antlr.v4.runtime.Token
import org.antlr.v4.runtime.TokenStream
import java.io.InputStream
import java.nio.charset.Charset
import java.util.LinkedList

/**
 * Replaces the recognizer's console error output with issues made by [issue] and added to [issues].
 */
private fun Recognizer<*, *>.collectErrors(issues: MutableList<Issue>, issue: (String, Position) -> Issue) {
    removeErrorListeners()
    addErrorListener(
        object : BaseErrorListener() {
            override fun syntaxError(
                recognizer: Recognizer<*, *>?,
                offendingSymbol: Any?,
                line: Int,
                charPositionInLine: Int,
                msg: String,
                e: RecognitionException?,
            ) {
                issues.add(issue(msg, (offendingSymbol as? Token)?.position ?: Point(line, charPositionInLine).asPosition))
            }
        },
    )
}

/**
 * Replaces the lexer's console error output with LEXICAL issues added to [issues].
 */
fun injectErrorCollectorInLexer(lexer: Lexer, issues: MutableList<Issue>) =
    lexer.collectErrors(issues) { message, position -> Issue.lexical(message, position = position) }

private fun injectErrorCollectorInParser(parser: Parser, issues: MutableList<Issue>) =
    parser.collectErrors(issues) { message, position -> Issue.syntactic(message, position = position) }

/**
 * A parser built on an ANTLR lexer and parser: P parses the code to a parse tree rooted in C, which
 * [parseTreeToAst] turns into an AST rooted in R.
 */
abstract class KolasuParser<R : Node, P : Parser, C : ParserRuleContext, T : KolasuToken>(
    protected val tokenFactory: TokenFactory<T>,
) : ASTParser<R>, KolasuLexer<T> {
    abstract fun createANTLRLexer(charStream: CharStream): Lexer

    abstract fun createANTLRParser(tokenStream: TokenStream): P

    abstract fun invokeRootRule(parser: P): C?

    abstract fun parseTreeToAst(
        parseTreeRoot: C,
        considerPosition: Boolean,
        issues: MutableList<Issue>,
        source: Source?,
    ): R?

    protected fun attachListeners(lexer: Lexer, issues: MutableList<Issue>) {
        injectErrorCollectorInLexer(lexer, issues)
    }

    /**
     * Reports the input left after the root rule.
     */
    open fun verifyParseTree(parser: Parser, issues: MutableList<Issue>, root: ParserRuleContext) {
        val next = parser.tokenStream.LT(1)
        if (next != null && next.type != Token.EOF) {
            issues.add(Issue.syntactic("The parser didn't consume the entire input", position = next.position))
        }
    }

    override fun lex(inputStream: InputStream, charset: Charset, onlyFromDefaultChannel: Boolean): LexingResult<T> {
        val issues = LinkedList<Issue>()
        val tokens = LinkedList<T>()
        val startTime = System.currentTimeMillis()
        val code = inputStream.reader(charset).readText()
        val lexer = createANTLRLexer(CharStreams.fromString(code))
        attachListeners(lexer, issues)
        do {
            val t = lexer.nextToken()
            if (!onlyFromDefaultChannel || t.channel == Token.DEFAULT_CHANNEL) {
                tokens.add(tokenFactory.convertToken(t))
            }
        } while (t.type != Token.EOF)
        return LexingResult(issues, tokens, code, System.currentTimeMillis() - startTime)
    }

    /**
     * This stub ignores measureLexingTime and records no time in the result, unlike the library,
     * which times the lexing when the flag is true.
     */
    override fun parse(
        code: String,
        considerPosition: Boolean,
        measureLexingTime: Boolean,
        source: Source?,
    ): ParsingResult<R> {
        val issues = LinkedList<Issue>()
        val lexer = createANTLRLexer(CharStreams.fromString(code))
        attachListeners(lexer, issues)
        val parser = createANTLRParser(CommonTokenStream(lexer))
        injectErrorCollectorInParser(parser, issues)
        val root = invokeRootRule(parser)
        var ast: R? = null
        if (root != null) {
            verifyParseTree(parser, issues, root)
            ast = parseTreeToAst(root, considerPosition, issues, source)
            ast?.let { Processing.assignParents(it) }
        }
        return ParsingResult(issues, ast, code)
    }
}
