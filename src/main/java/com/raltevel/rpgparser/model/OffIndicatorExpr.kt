/*
 * Expression node with no fields; only its class carries meaning.
 */
package com.raltevel.rpgparser.model

class OffIndicatorExpr : Expression()
