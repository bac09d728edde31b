/*
 * Type subtype with no state of its own; it is a plain class, not a data class or an object.
 */
package com.raltevel.rpgparser.model

class ObjectType : Type()
