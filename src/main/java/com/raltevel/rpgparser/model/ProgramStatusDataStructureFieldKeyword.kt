/*
 * Keyword naming a field, with the name checked when it is constructed.
 */
package com.raltevel.rpgparser.model

data class ProgramStatusDataStructureFieldKeyword(val fieldName: String) : Keyword() {
    init {
        // Any lowercase letter throws IllegalStateException: "Status" fails, while "STATUS"
        // passes.
        if (fieldName.any { Character.isLowerCase(it) }) {
            throw IllegalStateException("Fieldname contains lowercase letters")
        }
    }
}
