/*
 * Data structure whose special kind defaults to INDICATOR and which passes all its fields to
 * DataStructure. It is also a DataStructureField, so it can be nested as a subfield. Each instance
 * gets its own fresh LinkedList of subfields.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.PossiblyNamed
import com.raltevel.rpgparser.parsing.DescriptionSource
import com.raltevel.rpgparser.parsing.SpecialDataStructure

import java.util.LinkedList

data class IndicatorDataStructure(
    override val descriptionSource: DescriptionSource,
    override val subfields: MutableList<DataStructureField> = LinkedList(),
    override val specialDataStructure: SpecialDataStructure = SpecialDataStructure.INDICATOR,
    override val name: String?,
    override val keywords: List<Keyword>
) : DataStructure(descriptionSource, subfields, specialDataStructure, name, keywords), PossiblyNamed, DataStructureField
