package com.raltevel.rpgparser.model

/**
 * Some construct like a statement or a keyword calling some other construct like a program or a prototype.
 * The construct that gets called can be of different types and for some of them it is possible to
 * resolve the exact name when determining symbol references, while for other it is not meaningful. For example,
 * when dealing with an expression that returns a result, the specific expression used can change,
 * so it does not make sense to try resolving the exact expression referenced. On the other hand in some other cases
 * it actually makes sense to determine the exact thing that is called.
 */
interface CallLikeConstruct
