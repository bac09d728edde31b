/*
 * Single shared State instance, declared as an object, with no data.
 */
package com.raltevel.rpgparser.subparsers

object InitialState : State()
