package com.raltevel.rpgparser.model

import com.raltevel.kolasu.model.Derived
import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.model.children
import com.raltevel.kolasu.model.withParent
import java.util.LinkedList

data class CompilationUnit(
    val mainStatements: MutableList<Statement> = LinkedList(),
    val dataDefinitions: MutableList<DataDefinition> = LinkedList(),
    val procedures: MutableList<Procedure> = LinkedList(),
    val procedureInterfaces: MutableList<ProcedureInterface> = LinkedList(),
    val subroutines: MutableList<Subroutine> = LinkedList(),
    val ctdataSections: MutableList<CtdataSection> = LinkedList(),
    val dataSections: MutableList<DataSection> = LinkedList(),
    val controlSpecifications: MutableList<ControlSpecification> = LinkedList(),
    val controlStatements: MutableList<ControlStatement> = LinkedList(),
    val fileDescriptions: MutableList<FileSpecification> = LinkedList(),
    val inputSpecifications: MutableList<InputSpecification> = LinkedList(),
    val outputSpecifications: MutableList<OutputSpecification> = LinkedList(),
    val dataDescriptions: MutableList<DataDescriptionSpecification> = LinkedList(),
    val sequenceNumbers: MutableList<SequenceComment> = LinkedList(),
    val comments: MutableList<RPGComment> = LinkedList(),
    val externalDefinitions: MutableList<ExternalDefinition> = LinkedList(),
) : Node(),
    StatementContainer {
    override fun addStatement(statement: Statement) {
        mainStatements.add(statement.withParent(this))
    }

    /**
     * Null when there are no main statements.
     */
    override fun lastStatement(): Statement? = mainStatements.lastOrNull()

    override fun statements(): MutableList<Statement> = mainStatements

    @Derived
    val mainRoutine: Subroutine
        get() = Subroutine("VirtualMainRoutine", null, mainStatements, SubroutineCategory.Main)

    @Derived
    val subroutinesIncludingMain: List<Subroutine>
        get() = listOf(mainRoutine) + subroutines

    /**
     * Splits one list of comments: SequenceComment instances go to sequenceNumbers and all the
     * others go to comments, keeping their input order.
     */
    fun addCommentsAndSequenceNumbers(comments: List<RPGComment>) {
        this.sequenceNumbers.addAll(comments.filterIsInstance<SequenceComment>())
        this.comments.addAll(comments.filterNot { it is SequenceComment })
    }

    private fun addStatementNodes(
        statement: Statement,
        bigListOfNodes: MutableList<Node>,
    ) {
        bigListOfNodes.add(statement)
        if (statement is StatementContainer) {
            statement.statements().forEach {
                addStatementNodes(it, bigListOfNodes)
            }
        }
    }

    private fun addSubroutineNodes(
        subroutine: Subroutine,
        bigListOfNodes: MutableList<Node>,
    ) {
        subroutine.statements.forEach {
            addStatementNodes(it, bigListOfNodes)
        }
    }

    private fun addProcedureNodes(
        procedure: Procedure,
        bigListOfNodes: MutableList<Node>,
    ) {
        procedure.dataDefinitions.forEach {
            bigListOfNodes.add(it)
        }
        procedure.interfaces.forEach {
            bigListOfNodes.add(it)
        }
        procedure.subroutines.forEach {
            addSubroutineNodes(it, bigListOfNodes)
        }
        procedure.body?.forEach {
            addStatementNodes(it, bigListOfNodes)
        }
    }

    fun associateNodesToComments() {
        // We use this list of Nodes to check if a comment is associated to a node or belongs to a block
        val bigListOfNodes = mutableListOf<Node>()

        // Nested statements are flattened depth-first, so each container comes before the
        // statements it holds; procedure and subroutine bodies are flattened the same way.
        mainStatements.forEach {
            addStatementNodes(it, bigListOfNodes)
        }
        bigListOfNodes.addAll(dataDefinitions)
        procedures.forEach {
            addProcedureNodes(it, bigListOfNodes)
        }
        bigListOfNodes.addAll(procedureInterfaces)
        subroutines.forEach {
            addSubroutineNodes(it, bigListOfNodes)
        }
        bigListOfNodes.addAll(ctdataSections)
        bigListOfNodes.addAll(dataSections)

        bigListOfNodes.addAll(controlSpecifications)
        bigListOfNodes.addAll(controlStatements)
        bigListOfNodes.addAll(fileDescriptions)
        bigListOfNodes.addAll(inputSpecifications)
        bigListOfNodes.addAll(outputSpecifications)
        bigListOfNodes.addAll(dataDescriptions)

        // Comments join the same list as the nodes so that, once sorted by position, each comment
        // sits next to the nodes around it.
        bigListOfNodes.addAll(comments)
        bigListOfNodes.addAll(sequenceNumbers)

        // Now we have only one big list with all the nodes and all the comments
        // We must order this list according to the position.
        // A sorted collection guarantees that comments are before or after their
        // belonging nodes
        if (bigListOfNodes.size > 1) {
            // sortBy is stable, so elements with equal positions keep the order in which they were
            // added above: statements first, comments and sequence numbers last.
            bigListOfNodes.sortBy { it.position }
        }

        bigListOfNodes.forEachIndexed { index, el ->
            if (el is RPGComment) {
                when (el) {
                    is SequenceComment -> {
                        // sequence numbers go to the previous node, or to the parent if this is the first element
                        el.associatedNode = if (index > 0) bigListOfNodes[index - 1] else el.parent
                    }
                    is InlineComment -> {
                        // for inline comments we must take the previous node to associate them
                        el.associatedNode = if (index > 0) bigListOfNodes[index - 1] else el.parent
                    }
                    is CommentLine -> {
                        // search the next node
                        var nextIndex = index + 1
                        // nextIndex ends past the last index when every later element is a comment.
                        while (nextIndex < bigListOfNodes.size &&
                            bigListOfNodes[nextIndex] is RPGComment
                        ) {
                            nextIndex++
                        }
                        // Reached when no non-comment follows this comment.
                        if (nextIndex == bigListOfNodes.size) {
                            // it means that all the next elements are comments:
                            // could be the end of a block.
                            var previousIndex = index - 1
                            // Walks back to the nearest earlier element whose range contains the
                            // comment, so a comment at the end of a block goes to the enclosing
                            // node; previousIndex ends at -1 when none does.
                            while (previousIndex >= 0 && !bigListOfNodes[previousIndex].contains(el.position)) {
                                previousIndex--
                            }
                            // If the walk found no element, or another comment, no enclosing node
                            // was found, so the comment falls back to its parent.
                            if (previousIndex >= 0 && bigListOfNodes[previousIndex] !is RPGComment) {
                                el.associatedNode = bigListOfNodes[previousIndex]
                            } else {
                                el.associatedNode = el.parent
                            }
                        } else {
                            el.associatedNode = bigListOfNodes[nextIndex]
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * True only when the node has no children at all, across every child list.
     */
    fun isEmpty(): Boolean = children.isEmpty()

    override fun extendPosition(node: Node) {
        // Both Node and StatementContainer provide this member, so the StatementContainer version
        // is chosen explicitly.
        super<StatementContainer>.extendPosition(node)
    }
}
