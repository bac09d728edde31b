/*
 * Defines a keyword with no fields that, unlike its data-class siblings, declares no equals,
 * hashCode or copy of its own.
 */
package com.raltevel.rpgparser.model

class ReturnValueParamKeyword : Keyword()
