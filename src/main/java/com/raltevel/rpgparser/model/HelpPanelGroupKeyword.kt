package com.raltevel.rpgparser.model

/**
 * HELPPG keyword.
 * Identifies the help module and panel group.
 */
data class HelpPanelGroupKeyword(val helpModuleName: Expression, val panelGroupName: NameWithLibraryExpr) : Keyword()
