/*
 * Fieldless keyword node, so whatever it conveys comes from its type alone.
 */
package com.raltevel.rpgparser.model

class LockKewyord : Keyword()
