/*
 * Parameterless keyword whose meaning is carried by its class alone.
 */
package com.raltevel.rpgparser.model

class SubfileClearKeyword : Keyword()
