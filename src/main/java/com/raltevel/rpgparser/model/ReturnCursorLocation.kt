/*
 * Sealed keyword base whose subclasses must share its package and module.
 */
package com.raltevel.rpgparser.model

sealed class ReturnCursorLocation : Keyword()
