package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

//
// Control specification
//

sealed class ControlSpecification : Node()
