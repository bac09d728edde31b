/*
 * Marks a call-like statement that exposes what it calls, which may be null.
 */
package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

interface CallStatement : CallLikeConstruct {
    @Derived
    val called: Expression?
}
