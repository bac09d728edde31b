/*
 * Sequence element identified by an integer with a quantification; optional defaults to false when
 * omitted.
 */
package com.raltevel.rpgparser.model

data class NumericSequence(val sequence: Int, val quantification: Quantification, val optional:Boolean=false) : Sequence()
