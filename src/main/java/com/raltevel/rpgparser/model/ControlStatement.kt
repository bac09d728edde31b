/*
 * Node that wraps a list of control specifications as one statement.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

class ControlStatement(val controlSpecifications: List<ControlSpecification>) : Node()
