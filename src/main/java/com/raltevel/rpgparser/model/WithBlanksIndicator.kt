/*
 * Implemented by nodes that may carry a blanks indicator, which is nullable.
 */
package com.raltevel.rpgparser.model

interface WithBlanksIndicator {
    val blanksIndicator: Indicator?
}
