package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.parsing.TokenCategory
import com.raltevel.kolasu.parsing.TokenFactory
import com.raltevel.kolasu.parsing.getOriginalText
import com.raltevel.kolasu.parsing.position
import com.raltevel.rpgparser.RPGLexer
import com.raltevel.rpgparser.RPGToken
import org.antlr.v4.runtime.Token

class MyTokenFactory : TokenFactory<RPGToken> {
    override fun convertToken(t: Token): RPGToken {
        // Keeps the original token text rather than a normalized form, together with its category
        // and position.
        return RPGToken(t.getOriginalText(), categoryOf(t), t.position)
    }
}

// Token type ids as generated for the RPG lexer
fun categoryOf(t: Token): TokenCategory {
    // Order matters: the single types ACQ and ID are checked before the CTL_OPT to GENERIC_FIGCONST
    // keyword range that contains them.
    return when {
        t.type == RPGLexer.ACQ ->
            TokenCategory.KEYWORD
        t.type == RPGLexer.COMMENT || t.type == RPGLexer.SQL_COMMENT ->
            TokenCategory.COMMENT
        t.type == RPGLexer.ID ->
            TokenCategory.PLAIN_TEXT
        t.type == RPGLexer.INT_NUMBER || t.type == RPGLexer.DEC_NUMBER || t.type == RPGLexer.FLOAT_NUMBER ->
            TokenCategory.NUMERIC_LITERAL
        t.type >= RPGLexer.STRING && t.type < RPGLexer.DEC_NUMBER ->
            TokenCategory.STRING_LITERAL
        t.type >= RPGLexer.CTL_OPT && t.type < RPGLexer.GENERIC_FIGCONST ->
            TokenCategory.KEYWORD
        else -> {
            TokenCategory.PLAIN_TEXT
        }
    }
}
