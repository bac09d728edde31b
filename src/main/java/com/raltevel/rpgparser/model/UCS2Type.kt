/*
 * UCS-2 type node with an optional integer length that defaults to null.
 */
package com.raltevel.rpgparser.model

class UCS2Type(val length: Int? = null) : Type()
