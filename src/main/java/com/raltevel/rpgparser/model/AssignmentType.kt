/*
 * Lists the kinds of assignment operator, each built from a lexer token type by fromOperatorType.
 */
package com.raltevel.rpgparser.model

import com.raltevel.rpgparser.RPGLexer

enum class AssignmentType {
    Normal,
    Add,
    Sub,
    Multiply,
    Divide,
    Exponentiation;

    companion object {
        // Maps RPGLexer token types of the assignment operators
        fun fromOperatorType(type: Int) : AssignmentType {
            return when (type) {
                RPGLexer.EQUAL -> Normal
                RPGLexer.PLUS_ASSIGN -> Add
                RPGLexer.MINUS_ASSIGN -> Sub
                RPGLexer.DIVIDE_ASSIGN -> Divide
                RPGLexer.MULTIPLY_ASSIGN -> Multiply
                RPGLexer.POWER_ASSIGN -> Exponentiation
                else -> TODO("Unable to process operator with token type $type (display name: ${RPGLexer.VOCABULARY.getDisplayName(type)})")
            }
        }

    }

}
