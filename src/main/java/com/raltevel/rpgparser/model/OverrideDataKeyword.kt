/*
 * A keyword that carries no arguments or state of its own.
 */
package com.raltevel.rpgparser.model

class OverrideDataKeyword : Keyword()
