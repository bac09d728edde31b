/*
 * An Expression subtype with no fields or behavior of its own.
 */
package com.raltevel.rpgparser.model

class ErrorExpression : Expression()
