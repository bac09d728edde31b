package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Source
import com.raltevel.kolasu.parsing.position
import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGKolasuParser
import com.raltevel.rpgparser.RPGLexer
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.model.CommentLine
import com.raltevel.rpgparser.model.CompilationUnit
import com.raltevel.rpgparser.model.RPGComment
import org.antlr.v4.runtime.CharStream
import org.antlr.v4.runtime.Lexer
import org.antlr.v4.runtime.Parser
import org.antlr.v4.runtime.ParserRuleContext
import org.antlr.v4.runtime.TokenStream

class FreeFileParser : TranslatableParser<CompilationUnit, RPGParser, RPGParser.FreeFileContext>() {
    override fun invokeRootRule(parser: RPGParser): RPGParser.FreeFileContext? {
        return parser.freeFile()
    }

    override fun createANTLRLexer(charStream: CharStream): Lexer {
        val lexer = RPGLexer(charStream)
        lexer.parsePlaceholders = RPGKolasuParser.parsePlaceholders
        return lexer
    }

    override fun createANTLRParser(tokenStream: TokenStream): RPGParser {
        return RPGParser(tokenStream)
    }

    override fun parseTreeToAst(
        parseTreeRoot: RPGParser.FreeFileContext,
        considerPosition: Boolean,
        issues: MutableList<Issue>,
        source: Source?,
    ): CompilationUnit? {
        val cu = parseTreeRoot.toAst(issues)
        // Checked again here because comments are collected only when the same flag is on.
        if (RPGKolasuParser.parseComments) {
            cu.comments.addAll(this.comments)
        }
        return cu
    }

    /**
     * Filled by verifyParseTree and never cleared, so reusing one instance for several parses
     * accumulates comments from earlier runs.
     */
    val comments: MutableList<RPGComment> = mutableListOf()

    override fun verifyParseTree(
        parser: Parser,
        issues: MutableList<Issue>,
        root: ParserRuleContext,
    ) {
        super.verifyParseTree(parser, issues, root)

        // Comments are gathered here, after the parse tree is verified and before AST translation,
        // so parseTreeToAst can attach them.
        if (RPGKolasuParser.parseComments) {
            var index = 0
            val tokenStream = parser.tokenStream
            // The whole token stream is scanned, including hidden channels, since comment tokens
            // never appear in the parse tree.
            while (index < tokenStream.size()) {
                val token = tokenStream[index]
                // token type of line comments
                if (token.type == 3) {
                    val comment =
                        CommentLine(
                            // removing double slash
                            token.text.substring(2).trim(),
                        )
                    comment.position = token.position
                    comments.add(comment)
                }
                index++
            }
        }
    }
}
