package com.raltevel.rpgparser.model

//
// Compiler directives
//

data class CopyDirective(val memberName: String, val fileName: String?, val libraryName : String?) : CompilerDirective()
