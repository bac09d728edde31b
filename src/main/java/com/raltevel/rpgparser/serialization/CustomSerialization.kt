/*
 * Builds the kolasu JSON generator and deserializer set up for the RPG model. The generator gets
 * serializers for the four SubfieldLength variants, and the deserializer gets readers for
 * SubfieldLength, FieldLocation and EditCode. Each handler is keyed by the KType that createType()
 * builds from its class. Every call returns a new instance, so callers share no registrations.
 */
package com.raltevel.rpgparser.serialization

import com.raltevel.kolasu.serialization.JsonDeserializer
import com.raltevel.kolasu.serialization.JsonGenerator
import com.raltevel.rpgparser.model.AbsoluteNotation
import com.raltevel.rpgparser.model.EditCode
import com.raltevel.rpgparser.model.FieldLocation
import com.raltevel.rpgparser.model.ImpliedLength
import com.raltevel.rpgparser.model.LengthNotation
import com.raltevel.rpgparser.model.SubfieldLength
import com.raltevel.rpgparser.model.UnspecifiedLength
import kotlin.reflect.full.createType

fun createRPGJsonGenerator(): JsonGenerator {
    val jsonGenerator = JsonGenerator()
    // Writing registers each concrete variant separately, while reading registers only
    // SubfieldLength, whose deserializer tells the variants apart by their keys.
    jsonGenerator.registerCustomSerializer(AbsoluteNotation::class.createType(), AbsoluteNotationSerializer())
    jsonGenerator.registerCustomSerializer(LengthNotation::class.createType(), LengthNotationSerializer())
    jsonGenerator.registerCustomSerializer(ImpliedLength::class.createType(), ImpliedLengthSerializer())
    jsonGenerator.registerCustomSerializer(UnspecifiedLength::class.createType(), UnspecifiedLengthSerializer())
    return jsonGenerator
}

fun createRPGJsonDeserializer(): JsonDeserializer {
    val jsonDeserializer = JsonDeserializer()
    jsonDeserializer.registerCustomDeserializer(SubfieldLength::class.createType(), SubfieldLengthDeserializer())
    jsonDeserializer.registerCustomDeserializer(FieldLocation::class.createType(), FieldLocationDeserializer())
    jsonDeserializer.registerCustomDeserializer(EditCode::class.createType(), EditCodeDeserializer())
    return jsonDeserializer
}
