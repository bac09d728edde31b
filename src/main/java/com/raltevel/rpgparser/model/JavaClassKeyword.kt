/*
 * Keyword whose single value, the class name, is held as an Expression rather than a String.
 */
package com.raltevel.rpgparser.model

data class JavaClassKeyword(val className: Expression) : Keyword()
