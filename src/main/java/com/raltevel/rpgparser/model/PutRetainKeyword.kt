/*
 * Marker keyword with no fields; its type alone records it.
 */
package com.raltevel.rpgparser.model

class PutRetainKeyword : Keyword()
