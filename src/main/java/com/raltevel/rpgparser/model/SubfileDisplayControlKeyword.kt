/*
 * Parameterless keyword; as a plain class, it gets no generated data-class equality.
 */
package com.raltevel.rpgparser.model

class SubfileDisplayControlKeyword : Keyword()
