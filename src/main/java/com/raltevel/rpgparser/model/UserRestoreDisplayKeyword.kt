/*
 * A keyword that takes no parameters and so carries no data.
 */
package com.raltevel.rpgparser.model

class UserRestoreDisplayKeyword : Keyword()
