/*
 * Keyword node with no properties or state of its own.
 */
package com.raltevel.rpgparser.model

class ExternallyDescribedKeyword : Keyword()
