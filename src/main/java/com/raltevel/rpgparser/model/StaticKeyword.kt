/*
 * Keyword holding one allThreads flag; data instances with equal flags compare equal.
 */
package com.raltevel.rpgparser.model

data class StaticKeyword(val allThreads: Boolean) : Keyword()
