/*
 * Expression node with no fields, identified in the tree by its class alone.
 */
package com.raltevel.rpgparser.model

class OnIndicatorExpr : Expression()
