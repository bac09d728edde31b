/*
 * Abstract base type that logical line kinds such as definitions extend.
 */
package com.raltevel.rpgparser.lines

abstract class LogicalLine
