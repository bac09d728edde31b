/*
 * Output specification entry for one named field; every property except fieldName has a default,
 * so only the name is required.
 */
package com.raltevel.rpgparser.model

data class OutputSpecificationFieldDescription(
    val fieldIndicators: List<Indicator?> = emptyList(),
    val fieldName: FieldNameType,
    val editCode: EditCode? = null,
    val blankAfter: Boolean = false,
    val endPosition: EndPosition? = null,
    val dataFormat: DataFormat = DataFormat.Blank,
    val various: Expression? = null,
    val comments: String? = null
) : OutputSpecification()
