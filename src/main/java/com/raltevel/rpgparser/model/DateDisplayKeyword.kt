/*
 * Keyword with no values; its presence alone is what gets recorded.
 */
package com.raltevel.rpgparser.model

class DateDisplayKeyword : Keyword()
