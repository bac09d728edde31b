/*
 * Builds the RPG symbol resolver, registering how candidate symbols are found for three node
 * kinds. Procedure, Subroutine and DataDefinition each get a ScopeDefinition keyed on
 * CompilationUnit that walks the unit and defines every node of that kind in a fresh Scope, so
 * lookups are unit-wide however deeply nodes nest. The three blocks differ only in the target
 * class.
 */
package com.raltevel.rpgparser.symbolresolution

import com.raltevel.kolasu.symbolresolution.Scope
import com.raltevel.kolasu.symbolresolution.ScopeDefinition
import com.raltevel.kolasu.symbolresolution.symbolResolver
import com.raltevel.kolasu.traversing.walk
import com.raltevel.rpgparser.model.CompilationUnit
import com.raltevel.rpgparser.model.DataDefinition
import com.raltevel.rpgparser.model.Procedure
import com.raltevel.rpgparser.model.Subroutine

val RPGSymbolResolver =
    symbolResolver {
        // computeIfAbsent creates the list on first use, so this definition is appended to, not
        // swapped for, any already registered for Procedure.
        classScopeDefinitions.computeIfAbsent(Procedure::class) { mutableListOf() }.let {
            it.add(
                ScopeDefinition(CompilationUnit::class) { context ->
                    if (context is CompilationUnit) {
                        Scope().apply {
                            // Each call walks the whole unit, so a procedure nested anywhere in it
                            // becomes visible.
                            context.walk().filterIsInstance<Procedure>().forEach {
                                define(it)
                            }
                        }
                    } else {
                        // The definition is keyed on CompilationUnit, so this branch only enables
                        // the smart cast; any other context yields no scope.
                        null
                    }
                },
            )
        }
        classScopeDefinitions.computeIfAbsent(Subroutine::class) { mutableListOf() }.let {
            it.add(
                ScopeDefinition(CompilationUnit::class) { context ->
                    if (context is CompilationUnit) {
                        Scope().apply {
                            context.walk().filterIsInstance<Subroutine>().forEach {
                                define(it)
                            }
                        }
                    } else {
                        null
                    }
                },
            )
        }
        classScopeDefinitions.computeIfAbsent(DataDefinition::class) { mutableListOf() }.let {
            it.add(
                ScopeDefinition(CompilationUnit::class) { context ->
                    if (context is CompilationUnit) {
                        Scope().apply {
                            context.walk().filterIsInstance<DataDefinition>().forEach {
                                define(it)
                            }
                        }
                    } else {
                        null
                    }
                },
            )
        }
    }
