/*
 * Keyword node with no fields or behaviour of its own.
 */
package com.raltevel.rpgparser.model

class DynamicSelectKeyword: Keyword()
