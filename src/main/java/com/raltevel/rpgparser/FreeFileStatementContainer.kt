package com.raltevel.rpgparser

import com.raltevel.kolasu.validation.Issue
import com.raltevel.rpgparser.model.CompilationUnit
import com.raltevel.rpgparser.model.Procedure
import com.raltevel.rpgparser.model.StatementContainer
import java.util.LinkedList
import java.util.Stack

/**
 * The container stack used to re-nest the flat statements of a free-form file; it starts empty,
 * and the caller pushes the root.
 */
class FreeFileStatementContainer(override val root: CompilationUnit) : StackStatementContainer {
    /**
     * Starts empty, so the caller must push the root before the first statement is added; nothing
     * here pushes it.
     */
    override var statementsContainers = Stack<StatementContainer>()
    override val issues = LinkedList<Issue>()
    override var currentProcedure: Procedure? = null
}
