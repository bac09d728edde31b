package com.raltevel.rpgparser.model

/**
 * With no arguments this is the bare keyword; construction throws if exactly one of the two is
 * given.
 */
data class KeyedKeyword(val charType: Expression? = null, val length: Expression? = null) : Keyword() {
    init {
        // charType and length are either both given or both absent
        require((charType == null) == (length == null))
    }
}
