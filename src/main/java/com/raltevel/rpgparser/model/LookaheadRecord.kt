package com.raltevel.rpgparser.model

/**
 * Marker with no state, standing in an indicator-or-lookahead position.
 */
class LookaheadRecord : IndicatorOrLookahead()
