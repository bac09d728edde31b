package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

/**
 * A specification found in a data description.
 */
sealed class DataDescriptionSpecification : Node()
