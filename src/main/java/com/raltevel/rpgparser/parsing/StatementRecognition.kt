/*
 * Result of recognizing a line: an optional statement plus a needToBeAdded flag that defaults to
 * true.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.rpgparser.model.Statement

data class StatementRecognition(val statement: Statement? = null, val needToBeAdded: Boolean = true)
