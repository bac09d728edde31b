/*
 * Declares a singleton object with no members or state.
 */
package com.raltevel.rpgparser.subparsers

object Defined
