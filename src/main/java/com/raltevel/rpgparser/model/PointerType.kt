/*
 * Type with no fields; as a plain class, instances compare by identity.
 */
package com.raltevel.rpgparser.model

class PointerType : Type()
