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
                16 -> Normal
                23 -> Add
                24 -> Sub
                25 -> Divide
                26 -> Multiply
                27 -> Exponentiation
                else -> TODO("Unable to process operator with token type $type (display name: ${RPGLexer.VOCABULARY.getDisplayName(type)})")
            }
        }

    }

}
