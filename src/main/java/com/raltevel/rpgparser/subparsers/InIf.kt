/*
 * State variant carrying one flag, nextElseShouldBeIncluded, fixed at construction.
 */
package com.raltevel.rpgparser.subparsers

class InIf(
    val nextElseShouldBeIncluded: Boolean,
) : State()
