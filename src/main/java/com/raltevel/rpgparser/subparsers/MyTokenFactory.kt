package com.raltevel.rpgparser.subparsers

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
