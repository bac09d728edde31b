/*
 * Keyword node that carries no values and is built with a no-argument constructor.
 */
package com.raltevel.rpgparser.model

class BlinkKeyword() : Keyword()
