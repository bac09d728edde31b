// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.emf

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.NodeType
import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.model.ReferenceByName
import com.raltevel.kolasu.model.isDerivedOrInternal
import org.eclipse.emf.common.util.URI
import org.eclipse.emf.ecore.EClass
import org.eclipse.emf.ecore.EClassifier
import org.eclipse.emf.ecore.EDataType
import org.eclipse.emf.ecore.EPackage
import org.eclipse.emf.ecore.EStructuralFeature
import org.eclipse.emf.ecore.ETypedElement
import org.eclipse.emf.ecore.EcoreFactory
import org.eclipse.emf.ecore.EcorePackage
import org.eclipse.emf.ecore.resource.Resource
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl
import org.eclipse.emfcloud.jackson.resource.JsonResourceFactory
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.KVisibility
import kotlin.reflect.full.allSuperclasses
import kotlin.reflect.full.hasAnnotation
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.superclasses
import kotlin.reflect.jvm.javaField

/**
 * Describes the AST classes of a language for the Ecore metamodel that [saveMetamodel] builds.
 */
interface EMFMetamodelSupport {
    /**
     * The name (and prefix) of the metamodel's EPackage.
     */
    val name: String

    /**
     * The namespace URI of the metamodel's EPackage: AST objects name their EClass as nsURI#//ClassName.
     */
    val nsURI: String

    /**
     * The classes described, together with every class they reach through their properties, sealed subclasses and
     * superclasses.
     */
    val roots: List<KClass<*>>
}

/**
 * Key of the saveMetamodel options: when true, the metamodel also has Kolasu's own Node, Position and Point (in a
 * second EPackage), and the node classes extend that Node.
 */
const val INCLUDE_KOLASU = "includeKolasu"

private const val KOLASU_NS_URI = "https://raltevel.com/kolasu/model"

/**
 * Builds the metamodel and saves it to the target, as XMI for .xmi and as JSON for .json.
 */
fun EMFMetamodelSupport.saveMetamodel(target: URI, options: Map<String, Boolean>): Resource {
    val resourceSet = ResourceSetImpl()
    resourceSet.resourceFactoryRegistry.extensionToFactoryMap["xmi"] = XMIResourceFactoryImpl()
    resourceSet.resourceFactoryRegistry.extensionToFactoryMap["json"] = JsonResourceFactory()
    val resource = resourceSet.createResource(target)
    resource.contents.addAll(MetamodelBuilder(this, options[INCLUDE_KOLASU] == true).build())
    resource.save(null)
    return resource
}

private val nodeOwnProperties = Node::class.memberProperties.map { it.name }.toSet()

private val dataTypes =
    mapOf<KClass<*>, EDataType>(
        String::class to EcorePackage.Literals.ESTRING,
        Int::class to EcorePackage.Literals.EINT,
        Long::class to EcorePackage.Literals.ELONG,
        Double::class to EcorePackage.Literals.EDOUBLE,
        Boolean::class to EcorePackage.Literals.EBOOLEAN,
        Char::class to EcorePackage.Literals.ECHAR,
    )

/**
 * The properties that hold the state of the class (as Node.nodeProperties does for a node): public, with a backing
 * field, neither @Derived nor @Internal anywhere in the override chain, and for a node not Node's own.
 */
private fun KClass<*>.storedProperties(): List<KProperty1<*, *>> =
    memberProperties.filter { property ->
        property.visibility == KVisibility.PUBLIC && property.javaField != null &&
            !(isSubclassOf(Node::class) && property.name in nodeOwnProperties) && !isDerivedOrInternal(property.name)
    }

private class MetamodelBuilder(private val support: EMFMetamodelSupport, includeKolasu: Boolean) {
    private val factory = EcoreFactory.eINSTANCE
    private val classifiers = LinkedHashMap<KClass<*>, EClassifier>()
    private val toDescribe = ArrayDeque<KClass<*>>()
    private val ePackage = newPackage(support.name, support.nsURI)
    private val kolasuPackage = if (includeKolasu) newPackage("kolasu", KOLASU_NS_URI) else null
    private val nodeEClass =
        kolasuPackage?.let {
            factory.createEClass().apply {
                name = "Node"
                isAbstract = true
                it.eClassifiers += this
                eStructuralFeatures +=
                    factory.createEReference().apply {
                        name = "position"
                        eType = classifier(Position::class)
                        isContainment = true
                    }
            }
        }

    fun build(): List<EPackage> {
        support.roots.forEach { classifier(it) }
        while (toDescribe.isNotEmpty()) {
            describe(toDescribe.removeFirst())
        }
        classifiers.forEach { (klass, eClass) ->
            if (eClass is EClass) {
                eClass.eSuperTypes += superTypes(klass)
            }
        }
        return listOfNotNull(ePackage, kolasuPackage)
    }

    private fun newPackage(name: String, nsURI: String): EPackage =
        factory.createEPackage().apply {
            this.name = name
            this.nsURI = nsURI
            nsPrefix = name
        }

    /**
     * The EEnum or EClass of the class, made on first use; an EClass gets its features in [describe].
     */
    private fun classifier(klass: KClass<*>): EClassifier =
        classifiers.getOrPut(klass) {
            val eClassifier =
                if (klass.java.isEnum) {
                    factory.createEEnum().apply {
                        name = klass.simpleName
                        klass.java.enumConstants.forEach { constant ->
                            eLiterals +=
                                factory.createEEnumLiteral().apply {
                                    name = (constant as Enum<*>).name
                                    value = constant.ordinal
                                }
                        }
                    }
                } else {
                    toDescribe += klass
                    factory.createEClass().apply {
                        name = klass.simpleName
                        isInterface = klass.java.isInterface
                        isAbstract = klass.isAbstract || klass.isSealed || isInterface
                    }
                }
            val target = if (klass == Position::class || klass == Point::class) kolasuPackage ?: ePackage else ePackage
            target.eClassifiers += eClassifier
            eClassifier
        }

    /**
     * Reaches the sealed subclasses, the superclass and the @NodeType interfaces, and adds the features of the
     * properties that the superclass does not already have.
     */
    private fun describe(klass: KClass<*>) {
        val eClass = classifiers.getValue(klass) as EClass
        klass.sealedSubclasses.forEach { classifier(it) }
        val superclass = klass.superclasses.firstOrNull { !it.java.isInterface && it != Any::class && it != Node::class }
        superclass?.let { classifier(it) }
        klass.allSuperclasses.filter { it.java.isInterface && it.hasAnnotation<NodeType>() }.forEach { classifier(it) }
        val inherited = superclass?.storedProperties()?.map { it.name }.orEmpty()
        klass.storedProperties().filter { it.name !in inherited }.forEach {
            eClass.eStructuralFeatures += feature(it)
        }
    }

    /**
     * Values are attributes (a ReferenceByName is its name), nodes and other objects are containments, and a
     * property typed Node is a reference to a node held elsewhere; collections are many-valued.
     */
    private fun feature(property: KProperty1<*, *>): EStructuralFeature {
        val many = (property.returnType.classifier as? KClass<*>)?.isSubclassOf(Iterable::class) == true
        val type = if (many) property.returnType.arguments.first().type else property.returnType
        val klass = type?.classifier as? KClass<*>
        val eType =
            when {
                klass == null || klass == ReferenceByName::class -> EcorePackage.Literals.ESTRING
                klass in dataTypes -> dataTypes.getValue(klass)
                klass == Node::class -> nodeEClass ?: EcorePackage.Literals.EOBJECT
                else -> classifier(klass)
            }
        val feature =
            if (eType is EClass) {
                factory.createEReference().apply { isContainment = klass != Node::class }
            } else {
                factory.createEAttribute()
            }
        feature.name = property.name
        feature.eType = eType
        if (many) {
            feature.upperBound = ETypedElement.UNBOUNDED_MULTIPLICITY
        }
        return feature
    }

    /**
     * The nearest described classes and interfaces above the class (Node's EClass for Node).
     */
    private fun superTypes(klass: KClass<*>): List<EClass> =
        klass.superclasses
            .flatMap { superclass ->
                when (superclass) {
                    Node::class -> listOfNotNull(nodeEClass)
                    in classifiers -> listOf(classifiers.getValue(superclass) as EClass)
                    else -> superTypes(superclass)
                }
            }.distinct()
}
