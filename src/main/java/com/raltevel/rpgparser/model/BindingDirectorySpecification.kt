/*
 * Control specification holding a list of directory expressions, compared by value as a data
 * class.
 */
package com.raltevel.rpgparser.model

data class BindingDirectorySpecification(val directories: List<Expression>) : ControlSpecification()
