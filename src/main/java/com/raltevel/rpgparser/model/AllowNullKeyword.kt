/*
 * Plain keyword subclass with no fields, so instances compare by identity.
 */
package com.raltevel.rpgparser.model

class AllowNullKeyword : Keyword()
