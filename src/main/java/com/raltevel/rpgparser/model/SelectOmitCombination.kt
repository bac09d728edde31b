/*
 * Two ways of joining select/omit conditions: AND or OR.
 */
package com.raltevel.rpgparser.model

enum class SelectOmitCombination {
    AND,
    OR
}
