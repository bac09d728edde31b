/*
 * Assignable expression that refers to an indicator by its raw text.
 */
package com.raltevel.rpgparser.model

class IndicatorReference(val indicator: String) : Expression(), AssignableExpression
