/*
 * Keyword node that carries a list of NameWithLibraryExpr names in the order they were given.
 */
package com.raltevel.rpgparser.model

data class JoinedFilesKeyword(val names: List<NameWithLibraryExpr>) : Keyword()
