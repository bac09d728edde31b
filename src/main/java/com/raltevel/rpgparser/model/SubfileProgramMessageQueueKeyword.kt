/*
 * Parameterless marker keyword that holds no data beyond its own presence.
 */
package com.raltevel.rpgparser.model

class SubfileProgramMessageQueueKeyword : Keyword()
