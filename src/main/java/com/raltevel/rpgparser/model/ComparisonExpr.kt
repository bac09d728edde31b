/*
 * Represents a comparison between two expressions, with its operator given as a ComparisonType.
 */
package com.raltevel.rpgparser.model

class ComparisonExpr(val comparisonType: ComparisonType, val left : Expression, val right : Expression) : Expression()
