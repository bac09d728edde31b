/*
 * Parameterless marker keyword, meaningful only through its presence.
 */
package com.raltevel.rpgparser.model

class SubfileRecordsNotActiveKeyword : Keyword()
