/*
 * Border keyword whose color, display attributes and border characters all have defaults.
 */
package com.raltevel.rpgparser.model

data class WindowBorderKeyword(val color: Color = Color.Blue, val displayAttributes: List<String> = emptyList(), val characters: String = "....::::") :
    Keyword()
