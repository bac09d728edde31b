/*
 * Tree node that holds an operation code together with its extender characters.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Node

data class OperationCodeNode(val operationCode: String, val extenders: List<Char>) : Node()
