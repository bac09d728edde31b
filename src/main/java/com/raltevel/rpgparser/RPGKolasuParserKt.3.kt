package com.raltevel.rpgparser

import com.raltevel.kolasu.traversing.findAncestorOfType
import com.raltevel.rpgparser.model.CompilationUnit
import com.raltevel.rpgparser.model.ConstKeyword
import com.raltevel.rpgparser.model.Constant
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.IntLiteral
import com.raltevel.rpgparser.model.ReferenceExpr
import com.raltevel.rpgparser.model.StandaloneField
import com.raltevel.rpgparser.model.Subfield

// Resolves an integer value from a literal or from a named constant declared before the reference.
private fun getIntFromLiteralOrNamedConstant(number: Expression): Int? {
    when (number) {
        is IntLiteral -> {
            return number.value.toInt()
        }
        is ReferenceExpr -> {
            // Throws rather than returning null when the reference is not inside a
            // CompilationUnit, because without one there is no declaration list to search.
            val cu =
                number.findAncestorOfType(
                    CompilationUnit::class.java,
                )
                    ?: throw IllegalStateException(
                        "Cannot determine if this is an inline declaration as the node is not contained in a CompilationUnit",
                    )
            // A null position on either side excludes every candidate, so the cast below then
            // fails.
            val refPosition = number.position

            // Only constants declared before the reference are candidates
            val constant =
                cu.dataDefinitions
                    .filter { it is Constant && (it.position != null) && refPosition != null && it.position!! < refPosition }
                    .firstOrNull { it.name == number.dataDefinition.name } as Constant
            // The casts throw when no earlier constant matches the name or when it has no
            // ConstKeyword.
            val constKeyword =
                constant.keywords
                    .firstOrNull { it is ConstKeyword } as ConstKeyword
            // Only a constant whose value is itself an integer literal resolves; other constant
            // values yield null.
            when (val value = constKeyword.value) {
                is IntLiteral -> {
                    return value.value.toInt()
                }
                else -> {
                    return null
                }
            }
        }
        else -> {
            return null
        }
    }
}

// Assigns the data type of standalone fields and subfields from their keywords.
internal fun detectTypesBasedOnKeywords(cu: CompilationUnit) {
    // Standalone fields and subfields are typed separately; other data definitions keep their
    // type.
    cu.dataDefinitions.filterIsInstance<StandaloneField>().forEach {
        it.type = getTypeFromKeywords(it.keywords)
    }
    cu.dataDefinitions.filterIsInstance<Subfield>().forEach {
        it.type = getTypeFromKeywords(it.keywords)
    }
}
