package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.NodeType

/**
 * An item in a data structure.
 */
@NodeType
interface DataStructureField
