package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived
import com.raltevel.kolasu.traversing.findAncestorOfType

/**
 * DefineLikeStatement defines a variable or a field sharing properties with another one.
 *
 * This can reference a field or a "Field, Named Constant or Figurative Constant".
 *
 * The type of the resultField is taken from an existing definition with the same name, or else from the referenced one.
 */
data class DefineLikeStatement(
    val referenceField: AssignableExpression,
    val resultField: String,
    // if it is positive the result is bigger, if it is negative it is smaller
    val lengthChange: Int,
    override var conditionalIndicator: Indicator? = null
) : DefineStatement(), Typed {
    /**
     * Recomputed on every read with nothing cached, and each read walks every definition and main
     * statement of the CompilationUnit.
     */
    @Derived
    override val type: Type?
        get() {
            // Fails fast on a detached node, because the declarations this lookup needs live on
            // the CompilationUnit.
            val cu = this.findAncestorOfType(CompilationUnit::class.java)
                ?: throw IllegalStateException("Cannot determine if this is an inline declaration as the node is not contained in a CompilationUnit")
            return if (referenceField is FigurativeConst) {
                referenceField.type
            } else if (referenceField is ReferenceExpr) {
                val name = referenceField.dataDefinition.name
                // Subfields with a null or blank name cannot be referenced, so they are dropped.
                val declarations = cu.dataDefinitions.filterIsInstance<DataStructure>().flatMap { dataStructure ->
                        dataStructure.subfields.filterIsInstance<Subfield>().mapNotNull {
                            if (!it.name.isNullOrBlank()) InlineDeclaration(it.name, it.type) else null
                        }
                    } + cu.dataDefinitions.filterIsInstance<StandaloneField>().map { InlineDeclaration(it.name, it.type) } +
                    // inline declaration e.g. through DefineLikeStatement
                    cu.mainStatements.filter { it is DefineLikeStatement && it.position != null &&
                            it.position!! < this.position!! && it.type != null }
                        .map { InlineDeclaration((it as DefineLikeStatement).resultField, it.type) } +
                    // or WithInlineDeclaration
                    cu.mainStatements.filter { it is WithInlineDeclaration && it.position != null &&
                            it.position!! < this.position!! && it.hasInlineDeclaration }
                        .map { (it as WithInlineDeclaration).inlineDeclaration!! }

                // lastOrNull gives the last match, so with duplicate names an inline declaration
                // before this statement overrides a data structure subfield or standalone field of
                // that name. A null here makes the branches below return null.
                val referencedDeclaration = declarations.lastOrNull { it.name == name }
                // Any existing definition of resultField is checked first. Subfields win over
                // standalone fields when both exist.
                val foundSubfield = cu.dataDefinitions.filterIsInstance<DataStructure>()
                    .flatMap { it.subfields.filterIsInstance<Subfield>() }.lastOrNull { it.name == this.resultField }
                val foundStandalone = cu.dataDefinitions.filterIsInstance<StandaloneField>()
                    .lastOrNull { it.name == this.resultField }

                if (foundSubfield != null) {
                    // if resultField is in a data structure and is already defined and specifies a type, the type can be returned directly
                    if (foundSubfield.type != null && foundSubfield.type is NumericType) {
                        // An already-declared numeric type wins over the referenced one and
                        // lengthChange is not applied; a non-numeric declared type falls through
                        // to the referenced field.
                        return foundSubfield.type
                    } else if (referencedDeclaration?.type != null) {
                        // type is not specified, or not a numeric one
                        // type is specified by another field (e.g. a standalone one) or is a non numeric one
                        return if (referencedDeclaration.type !is NumericType) {
                            referencedDeclaration.type
                        } else if (referencedDeclaration.type is ZonedDecimalType) {
                            // Inside a data structure both zoned and packed references give zoned.
                            // For example, packed(7,2) becomes ZonedDecimalType(7,2), keeping
                            // digits and decimal positions.
                            ZonedDecimalType(
                                referencedDeclaration.type.digits,
                                referencedDeclaration.type.decimalPositions
                            )
                        } else if (referencedDeclaration.type is PackedDecimalType) {
                            // TODO Find standard to set data type if not clearly specified
                            ZonedDecimalType(
                                referencedDeclaration.type.digits,
                                referencedDeclaration.type.decimalPositions
                            )
                        } else {
                            // TODO the type is not clear: RPG data type or Java data type?
                            return null
                        }
                    } else {
                        // it is present in data structure, but type is null (not specified) and cannot be inferred
                        return null
                    }
                } else if (foundStandalone != null) {
                    // if resultField is a standalone field and is already defined and specifies a type, the type can be returned directly
                    if (foundStandalone.type != null && foundStandalone.type is NumericType) {
                        return foundStandalone.type
                    } else if (referencedDeclaration?.type != null) {
                        // type is not specified, or not a numeric one
                        // type is specified by another field (e.g. a data structure one) or is a non numeric one
                        return if (referencedDeclaration.type !is NumericType) {
                            referencedDeclaration.type
                        } else if (referencedDeclaration.type is ZonedDecimalType) {
                            // As a standalone field both zoned and packed references give packed,
                            // the mirror of the subfield branch.
                            PackedDecimalType(
                                referencedDeclaration.type.digits,
                                referencedDeclaration.type.decimalPositions
                            )
                        } else if (referencedDeclaration.type is PackedDecimalType) {
                            PackedDecimalType(
                                referencedDeclaration.type.digits,
                                referencedDeclaration.type.decimalPositions
                            )
                        } else {
                            // TODO the type is not clear: RPG data type or Java data type?
                            return null
                        }
                    } else {
                        // it is present as a standalone field, but type is null (not specified) and cannot be inferred
                        return null
                    }
                } else {
                    // resultField is a new standalone field whose type is deduced from the referenced one
                    return if (referencedDeclaration?.type is ZonedDecimalType) {
                        // A new field turns a zoned reference into packed with the same digits and
                        // decimals. Other types, including numeric ones not handled above, pass
                        // through unchanged.
                        PackedDecimalType(referencedDeclaration.type.digits, referencedDeclaration.type.decimalPositions)
                    } else {
                        // the referenced type is used as is, even if it may not suit a standalone field
                        referencedDeclaration?.type
                    }
                }
            } else {
                // Only figurative constants and named references can give a type; any other
                // AssignableExpression is rejected.
                throw IllegalStateException("Cannot determine if this is an inline declaration as the referenceField is not a valid name ")
            }
        }
}
