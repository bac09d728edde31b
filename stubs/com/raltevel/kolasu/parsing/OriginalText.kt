// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.parsing

import org.antlr.v4.runtime.Token

fun Token.getOriginalText(): String = originalText
