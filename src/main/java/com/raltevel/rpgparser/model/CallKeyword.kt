package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived

/**
 * Some keyword is calling some procedure. The construct that gets called can be of different types and
 * for some of them it is possible to resolve the exact name when determining symbol references,
 * while for other it is not meaningful. For example, when dealing with an expression that returns a
 * result, the specific expression used can change, so it does not make sense to try resolving the exact
 * expression referenced. On the other hand in some other cases it actually makes sense to determine
 * the exact thing that is called.
 */
interface CallKeyword : CallLikeConstruct {
    /**
     * Nullable because some callers have no expression that makes sense to resolve as a reference.
     */
    @Derived
    val called: Expression?
}
