/*
 * A statement with no fields that passes null to the Statement constructor.
 */
package com.raltevel.rpgparser.model

class EmptyStatement() : Statement(null)
