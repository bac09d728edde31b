/*
 * The three source kinds an RPGKolasuParser can be built for.
 */
package com.raltevel.rpgparser

enum class RPGFileType {
    RPGLE,
    SQLRPGLE,
    DDS,
}
