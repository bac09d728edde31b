package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.parsing.TokenCategory
import com.raltevel.kolasu.parsing.TokenFactory
import com.raltevel.kolasu.parsing.getOriginalText
import com.raltevel.kolasu.parsing.position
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
    // Order matters: the single ids 110 and 142 are checked before the 40 to 335 keyword range
    // that contains them.
    return when {
        t.type == 110 ->
            TokenCategory.KEYWORD
        t.type == 3 || t.type == 351 ->
            TokenCategory.COMMENT
        t.type == 142 ->
            TokenCategory.PLAIN_TEXT
        t.type == 5 || t.type == 11 || t.type == 12 ->
            TokenCategory.NUMERIC_LITERAL
        t.type >= 6 && t.type < 11 ->
            TokenCategory.STRING_LITERAL
        t.type >= 40 && t.type < 335 ->
            TokenCategory.KEYWORD
        else -> {
            TokenCategory.PLAIN_TEXT
        }
    }
}
