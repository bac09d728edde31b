/*
 * Closed, Serializable base for a subfield's length, so a when over its subclasses can be
 * exhaustive.
 */
package com.raltevel.rpgparser.model

import java.io.Serializable

sealed class SubfieldLength : Serializable
