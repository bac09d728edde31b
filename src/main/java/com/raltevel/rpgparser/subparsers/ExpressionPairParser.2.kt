package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.toAst

/**
 * The second expression of the pair is optional and stays null when absent.
 */
internal fun RPGParser.ExpressionPairRootContext.toAst(issues: MutableList<Issue>): ExpressionPair =
    ExpressionPair(
        this.first.toAst(issues),
        this.second?.toAst(issues),
    )
