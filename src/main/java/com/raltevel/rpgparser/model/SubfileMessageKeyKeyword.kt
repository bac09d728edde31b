/*
 * Parameterless marker keyword; its presence alone is what the model records.
 */
package com.raltevel.rpgparser.model

class SubfileMessageKeyKeyword : Keyword()
