/*
 * Type node whose whole content is one reference expression.
 */
package com.raltevel.rpgparser.model

class LikeType(val reference: Expression) : Type()
