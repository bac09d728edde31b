/*
 * Holds the control specifications converted from one root as a single AST node.
 */
package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Node
import com.raltevel.rpgparser.model.ControlSpecification

data class ControlSpecificationsList(val elements: List<ControlSpecification>) : Node()
