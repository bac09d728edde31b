/*
 * Names the JVM class holding main RPGKolasuParserCLI, which runs the CLI command.
 */
@file:JvmName("RPGKolasuParserCLI")

package com.raltevel.rpgparser.cli

fun main(args: Array<String>) = CLI().main(args)
