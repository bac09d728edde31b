/*
 * A Keyword subtype with no members of its own, so it is told apart only by its type.
 */
package com.raltevel.rpgparser.model

class TemplateKeyword : Keyword()
