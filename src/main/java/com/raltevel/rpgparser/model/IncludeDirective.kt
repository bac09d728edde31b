package com.raltevel.rpgparser.model

/**
 * INCLUDE compiler directive
 */
data class IncludeDirective(
    val memberName: String,
    val fileName: String?,
    val libraryName: String?
) : CompilerDirective()
