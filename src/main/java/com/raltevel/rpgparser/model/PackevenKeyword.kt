/*
 * A keyword with no fields, so only its presence is recorded.
 */
package com.raltevel.rpgparser.model

class PackevenKeyword : Keyword()
