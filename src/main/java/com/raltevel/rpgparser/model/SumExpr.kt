package com.raltevel.rpgparser.model

/**
 * Binary sum node; passes null to Expression, so it carries no position of its own.
 */
class SumExpr(val left: Expression, val right: Expression)
    : Expression(null)
