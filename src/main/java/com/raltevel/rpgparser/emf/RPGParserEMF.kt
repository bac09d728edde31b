package com.raltevel.rpgparser.emf

import com.raltevel.kolasu.emf.EMFMetamodelSupport
import com.raltevel.rpgparser.model.ComparisonDoUntilStatement
import com.raltevel.rpgparser.model.ComparisonDoWhileStatement
import com.raltevel.rpgparser.model.CompilationUnit
import com.raltevel.rpgparser.model.ConditionDoUntilStatement
import com.raltevel.rpgparser.model.ConditionDoWhileStatement
import com.raltevel.rpgparser.model.ExternalFileDefinition
import com.raltevel.rpgparser.model.ExternalRecordDefinition
import kotlin.reflect.KClass

/**
 * Describes the AST of RPG for the playground's metamodel: CompilationUnit and every class it reaches.
 */
class RPGParserEMF : EMFMetamodelSupport {
    /**
     * The package name of the generated metamodel.
     */
    override val name = "rpgparser"

    /**
     * Exported JSON names each eClass as nsURI#//ClassName, so changing this changes every such
     * reference.
     */
    override val nsURI = "https://raltevel.com/rpgparser/model"

    // The subclasses of the abstract DoUntilStatement and DoWhileStatement and of the open ExternalDefinition are
    // listed here, because only sealed classes make their subclasses known.
    override val roots: List<KClass<*>> =
        listOf(
            CompilationUnit::class,
            ComparisonDoUntilStatement::class,
            ConditionDoUntilStatement::class,
            ComparisonDoWhileStatement::class,
            ConditionDoWhileStatement::class,
            ExternalFileDefinition::class,
            ExternalRecordDefinition::class,
        )
}
