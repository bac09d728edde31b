/*
 * Keyword node with no fields; instances compare by identity, not value.
 */
package com.raltevel.rpgparser.model

class PrintKeyword : Keyword()
