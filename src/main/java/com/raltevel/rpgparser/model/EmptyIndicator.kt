/*
 * An Indicator subtype that always passes false to the Indicator constructor.
 */
package com.raltevel.rpgparser.model

class EmptyIndicator : Indicator(false)
