package com.raltevel.rpgparser.model

import com.raltevel.rpgparser.parsing.DescriptionSource
import com.raltevel.rpgparser.parsing.SpecialDataStructure
import java.util.LinkedList

/**
 * A data structure definition, with its subfields.
 */
sealed class DataStructure(
    open val descriptionSource: DescriptionSource,
    open val subfields: List<DataStructureField> = LinkedList(),
    open val specialDataStructure: SpecialDataStructure = SpecialDataStructure.FALSE,
    override val name: String?,
    override val keywords: List<Keyword>
) :
    DataDefinition(name, keywords), DataStructureField
