/*
 * Models a parsed subroutine as a named node that owns an ordered, mutable statement list and a
 * category. The role checks below read only the name and ignore the category field, which defaults
 * to Standard.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Named
import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.withParent
import java.util.LinkedList
import java.util.Locale

data class Subroutine(override val name: String, var returnPoint: String? = null,
                      val statements: MutableList<Statement> = LinkedList(),
                      val category : SubroutineCategory = SubroutineCategory.Standard) : Node(), StatementContainer , Named {
    /**
     * Stores the result of withParent(this); entries added straight through statements() skip that
     * call.
     */
    override fun addStatement(statement: Statement) {
        statements.add(statement.withParent(this))
    }

    override fun lastStatement(): Statement? {
        // Null when the subroutine has no statements.
        return statements.lastOrNull()
    }

    override fun statements(): MutableList<Statement> {
        return statements
    }


    fun isInitializationSubroutine() : Boolean {
        // Locale.ROOT keeps the uppercase mapping independent of the default locale, so "*inzsr"
        // also matches.
        return when (name.toUpperCase(Locale.ROOT)) {
            "*INZSR" -> true
            else -> false
        }
    }

    fun isExceptionHandlingSubroutine() : Boolean {
        return when (name.toUpperCase(Locale.ROOT)) {
            "*PSSR" -> true
            else -> false
        }
    }

    fun isMainRoutine() : Boolean {
        // Exact, case-sensitive comparison, unlike the two uppercasing checks above.
        return name == "VirtualMainRoutine"
    }
}
