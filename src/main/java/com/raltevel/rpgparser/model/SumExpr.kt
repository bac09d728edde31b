package com.raltevel.rpgparser.model

/**
 * Binary sum node.
 */
class SumExpr(val left: Expression, val right: Expression)
    : Expression()
