/*
 * A Type with an optional length that defaults to null when omitted.
 */
package com.raltevel.rpgparser.model

class EtherType(val length: Int? = null) : Type()
