/*
 * Page-up keyword whose response indicator and description both default to null.
 */
package com.raltevel.rpgparser.model

data class PageUpKeyword (
    val responseIndicator: Int?  = null, val description: String? = null
) : Keyword()
