/*
 * Holds a token's text, category and position and passes them to KolasuToken; equality compares
 * all three.
 */
package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.parsing.KolasuToken
import com.raltevel.kolasu.parsing.TokenCategory

data class RPGToken(override val text: String, override val category: TokenCategory, override val position: Position) :
    KolasuToken(category, position, text)
