/*
 * Sealed base for nested definition scopes; each links to its parent, which is null at the
 * outermost scope.
 */
package com.raltevel.rpgparser.parsing

sealed class DefinitionSpecificationScope(val parent: DefinitionSpecificationScope?)
