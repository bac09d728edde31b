/*
 * Marker interface, tagged with kolasu's NodeType, for the expressions that Assignment accepts as
 * its target.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.NodeType

@NodeType
interface AssignableExpression {
}
