/*
 * Keyword marker for descending order, with no fields of its own.
 */
package com.raltevel.rpgparser.model

class DescendKeyword : Keyword()
