/*
 * Sealed root for field locations, so a when over its subtypes can be exhaustive.
 */
package com.raltevel.rpgparser.model

sealed class FieldLocation()
