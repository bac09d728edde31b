/*
 * Lists seven duration units, from Years down to Microseconds.
 */
package com.raltevel.rpgparser.model

enum class DurationType {
    Years,
    Months,
    Days,
    Hours,
    Minutes,
    Seconds,
    Microseconds
}
