/*
 * Lets a node expose a mutable, optional increment expression, null when absent.
 */
package com.raltevel.rpgparser.model

interface WithIncrementValue {
    var incrementValue: Expression?
}
