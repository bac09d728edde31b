/*
 * Keyword with no arguments, meaningful only through its own type.
 */
package com.raltevel.rpgparser.model

class OpdescKeyword : Keyword()
