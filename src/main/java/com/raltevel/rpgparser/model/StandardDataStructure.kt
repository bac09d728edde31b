/*
 * Data structure that is also a DataStructureField, so it can sit among another structure's
 * subfields; its name may be null.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.PossiblyNamed
import com.raltevel.rpgparser.parsing.DescriptionSource
import com.raltevel.rpgparser.parsing.SpecialDataStructure
import java.util.LinkedList

data class StandardDataStructure(
    override val descriptionSource: DescriptionSource,
    override val subfields: MutableList<DataStructureField> = LinkedList(),
    override val specialDataStructure: SpecialDataStructure = SpecialDataStructure.FALSE,
    override val name: String?,
    override val keywords: List<Keyword>,
) : DataStructure(descriptionSource, subfields, specialDataStructure, name, keywords),
    PossiblyNamed,
    DataStructureField
