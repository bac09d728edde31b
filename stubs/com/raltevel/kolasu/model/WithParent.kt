// Stand-in for the com.raltevel.kolasu library, written from this project's calls.
package com.raltevel.kolasu.model

fun <T : Node> withParent(node: T, parent: Node?): T = node.withParent(parent)
