/*
 * Statement node for a lookup, holding search argument, target name, optional table name and three
 * indicators.
 */
package com.raltevel.rpgparser.model

data class LookupStatement(
    override val searchArgument: Expression?,
    override val name: Expression,
    val supportTableName: String? = null,
    override val highIndicator: Indicator?,
    override val lowIndicator: Indicator?,
    override val equalIndicator: Indicator?,
    override var conditionalIndicator: Indicator? = null
) : Statement(conditionalIndicator), WithSearchArgument, WithHighIndicator, WithLowIndicator, WithEqualIndicator
