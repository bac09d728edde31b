/*
 * Disk keyword holding an optional record-length expression, compared by value.
 */
package com.raltevel.rpgparser.model

data class DiskKeyword(val recordLength: Expression?):Keyword()
