/*
 * Root of the sealed states kept on the preprocessor's conditional stack.
 */
package com.raltevel.rpgparser.subparsers

sealed class State
