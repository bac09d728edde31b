/*
 * Sealed base so that a slot can hold either an Indicator or a LookaheadRecord.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Node

sealed class IndicatorOrLookahead : Node()
