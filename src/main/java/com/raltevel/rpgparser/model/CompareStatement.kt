/*
 * Compare statement between two expressions that carries separate optional high, low and equal
 * indicators through the interfaces it implements; only the conditioning indicator can be
 * reassigned after construction.
 */
package com.raltevel.rpgparser.model

data class CompareStatement(val left: Expression,
                            val right: Expression,
                            override val highIndicator: Indicator?,
                            override val lowIndicator: Indicator?,
                            override val equalIndicator: Indicator?,
                            override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithHighIndicator, WithLowIndicator, WithEqualIndicator
