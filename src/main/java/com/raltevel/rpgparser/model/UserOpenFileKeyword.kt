/*
 * The USROPN file keyword, which takes no arguments.
 */
package com.raltevel.rpgparser.model

class UserOpenFileKeyword : Keyword()
