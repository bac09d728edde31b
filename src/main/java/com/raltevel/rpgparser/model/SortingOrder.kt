/*
 * Lists the two sort directions; SortArrayStatement defaults to ASCENDING.
 */
package com.raltevel.rpgparser.model

enum class SortingOrder {
    ASCENDING,
    DESCENDING,
}
