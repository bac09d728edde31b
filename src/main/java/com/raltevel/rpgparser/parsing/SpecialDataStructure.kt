/*
 * Enumerates four special data structure kinds, one of them named FALSE.
 */
package com.raltevel.rpgparser.parsing

enum class SpecialDataStructure {
    DATA_AREA,
    PROGRAM_STATUS,
    INDICATOR,
    FALSE,
}
