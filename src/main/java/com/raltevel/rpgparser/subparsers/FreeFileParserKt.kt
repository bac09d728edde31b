@file:JvmName("FreeFileParserKt")

package com.raltevel.rpgparser.subparsers

import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.model.withPosition
import com.raltevel.kolasu.parsing.position
import com.raltevel.kolasu.parsing.toPosition
import com.raltevel.kolasu.parsing.withParseTreeNode
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.RPGParser
import com.raltevel.rpgparser.asExpression
import com.raltevel.rpgparser.toAst
import com.raltevel.rpgparser.model.AcquireStatement
import com.raltevel.rpgparser.model.AssignableExpression
import com.raltevel.rpgparser.model.Assignment
import com.raltevel.rpgparser.model.AssignmentType
import com.raltevel.rpgparser.model.CallPrototypeStatement
import com.raltevel.rpgparser.model.ChainStatement
import com.raltevel.rpgparser.model.ClearStatement
import com.raltevel.rpgparser.model.CloseFilesStatement
import com.raltevel.rpgparser.model.ClosingStatement
import com.raltevel.rpgparser.model.ClosingStatementType
import com.raltevel.rpgparser.model.CommitStatement
import com.raltevel.rpgparser.model.ConditionDoUntilStatement
import com.raltevel.rpgparser.model.ConditionDoWhileStatement
import com.raltevel.rpgparser.model.ConditionIfStatement
import com.raltevel.rpgparser.model.ConditionWhenClause
import com.raltevel.rpgparser.model.CorrespondingAssignmentStatement
import com.raltevel.rpgparser.model.DeallocateStorageStatement
import com.raltevel.rpgparser.model.DeleteRecordStatement
import com.raltevel.rpgparser.model.Direction
import com.raltevel.rpgparser.model.DisplayStatement
import com.raltevel.rpgparser.model.DumpStatement
import com.raltevel.rpgparser.model.ElseBranch
import com.raltevel.rpgparser.model.ElseIfBranch
import com.raltevel.rpgparser.model.ErrorStatement
import com.raltevel.rpgparser.model.EvalRightAdjStatement
import com.raltevel.rpgparser.model.EvalStatement
import com.raltevel.rpgparser.model.ExceptStatement
import com.raltevel.rpgparser.model.ExecSqlStatement
import com.raltevel.rpgparser.model.ExpressionStatement
import com.raltevel.rpgparser.model.ForStatement
import com.raltevel.rpgparser.model.ForceEndOfDataStatement
import com.raltevel.rpgparser.model.ForceStatement
import com.raltevel.rpgparser.model.InvokeSubroutineStatement
import com.raltevel.rpgparser.model.IterateStatement
import com.raltevel.rpgparser.model.LeaveStatement
import com.raltevel.rpgparser.model.LeaveSubroutineStatement
import com.raltevel.rpgparser.model.MonitorStatement
import com.raltevel.rpgparser.model.NextStatement
import com.raltevel.rpgparser.model.OnErrorClause
import com.raltevel.rpgparser.model.OpenFileStatement
import com.raltevel.rpgparser.model.OpeningStatement
import com.raltevel.rpgparser.model.OtherClause
import com.raltevel.rpgparser.model.PostStatement
import com.raltevel.rpgparser.model.ReadEqualKeyStatement
import com.raltevel.rpgparser.model.ReadNextChangedRecordStatement
import com.raltevel.rpgparser.model.ReadPriorEqualRecordStatement
import com.raltevel.rpgparser.model.ReadPriorRecordStatement
import com.raltevel.rpgparser.model.ReadRecordStatement
import com.raltevel.rpgparser.model.ReferenceExpr
import com.raltevel.rpgparser.model.ReleaseStatement
import com.raltevel.rpgparser.model.ResetStatement
import com.raltevel.rpgparser.model.RetrieveDataAreaStatement
import com.raltevel.rpgparser.model.ReturnStatement
import com.raltevel.rpgparser.model.RollbackStatement
import com.raltevel.rpgparser.model.SelectStatement
import com.raltevel.rpgparser.model.SetGreaterThanRecordStatement
import com.raltevel.rpgparser.model.SetLowerLimitStatement
import com.raltevel.rpgparser.model.SortArrayStatement
import com.raltevel.rpgparser.model.Statement
import com.raltevel.rpgparser.model.TestDateTimeStatement
import com.raltevel.rpgparser.model.UnlockDataAreaStatement
import com.raltevel.rpgparser.model.UpdateRecordStatement
import com.raltevel.rpgparser.model.WriteDataAreaStatement
import com.raltevel.rpgparser.model.WriteRecordStatement
import com.raltevel.rpgparser.model.WriteThenReadStatement
import com.raltevel.rpgparser.model.XmlIntoStatement
import com.raltevel.rpgparser.model.XmlSaxStatement

import java.util.LinkedList

// Maps each free-format statement parse context to its model statement,
// reading extenders and positions along the way.
private fun RPGParser.FreeStatementContext.toAst(issues: MutableList<Issue>, considerPosition: Boolean): Statement {
    return when (this) {
        is RPGParser.ExpressionFreeStmtContext ->
            ExpressionStatement(expressionStatement().toAst(issues))
                .withParseTreeNode(this)
        is RPGParser.DisplayFreeStmtContext ->
            DisplayStatement(
                message?.toAst(issues),
                response?.toAst(issues),
                messageQueue?.toAst(issues)
            ).apply { position = toPosition(considerPosition) }
        is RPGParser.ReturnFreeStmtContext ->
            ReturnStatement(
                value?.toAst(issues)
            ).apply { position = toPosition(considerPosition) }
        is RPGParser.ChainStmtContext -> {
            // Each opcode accepts only its own extender letters; letters outside the set are
            // reported into issues by parseExtendersInFreeStatement. The opcode token's position
            // anchors those issues, and the !! assumes the token always has one.
            val extenders = parseExtendersInFreeStatement(CHAIN().text, setOf('E', 'N'), issues, CHAIN().toPosition()!!)
            // The ChainStatement takes the N flag before the E flag, while ReadEqualKeyStatement
            // and ReadPriorRecordStatement take E first, so argument order must follow each
            // constructor.
            ChainStatement(
                name.toAst(issues),
                searchArg.toAst(issues),
                dataStructure?.toAst(issues) as? AssignableExpression,
                extenders.contains('N'),
                extenders.contains('E')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.SetLowerLimitStmtContext ->
            SetLowerLimitStatement(
                searchArg.toAst(issues),
                name.toAst(issues)
            ).apply { position = toPosition(considerPosition) }
        is RPGParser.ReadEqualKeyStmtContext -> {
            // READE also accepts H, M and R, but only E and N are passed to the statement.
            val extenders = parseExtendersInFreeStatement(READE().text, setOf('E', 'N', 'H', 'M', 'R'), issues, READE().toPosition()!!)
            ReadEqualKeyStatement(
                searchArg.toAst(issues),
                name.toAst(issues),
                dataStructure?.toAst(issues) as? AssignableExpression,
                extenders.contains('E'),
                extenders.contains('N')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.ReadPriorRecordStmtContext -> {
            val extenders = parseExtendersInFreeStatement(READP().text, setOf('E', 'N'), issues, READP().toPosition()!!)
            ReadPriorRecordStatement(
                name.toAst(issues),
                dataStructure?.toAst(issues) as? AssignableExpression,
                extenders.contains('E'),
                extenders.contains('N'),
                null,
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.ReadPriorEqualRecordStmtContext -> {
            val extenders = parseExtendersInFreeStatement(READPE().text, setOf('E', 'N'), issues, READPE().toPosition()!!)
            ReadPriorEqualRecordStatement(
                name.toAst(issues),
                searchArg.toAst(issues),
                dataStructure?.toAst(issues) as? AssignableExpression,
                extenders.contains('N'),
                extenders.contains('E'),
                null,
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.ReadRecordStmtContext -> {
            val extenders = parseExtendersInFreeStatement(READ().text, setOf('E', 'N'), issues, READ().toPosition()!!)
            ReadRecordStatement(
                name.toAst(issues),
                dataStructure?.toAst(issues) as? AssignableExpression,
                extenders.contains('N'),
                extenders.contains('E')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.ReadNextChangedRecordStmtContext -> {
            val name = name.toAst(issues)
            val ds = dataStructure?.toAst(issues) as? AssignableExpression
            // READC accepts only the E extender; the name and data structure are converted first,
            // so any issues from them are recorded before extender issues.
            val extenders = parseExtendersInFreeStatement(READC().text, setOf('E'), issues, READC().toPosition()!!)
            ReadNextChangedRecordStatement(
                name,
                ds,
                extenders.contains('E'),
                null,
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.DanglingMonitorStmtContext ->
            OpeningStatement(MonitorStatement(LinkedList(), LinkedList()).apply { position = toPosition(considerPosition) })
        is RPGParser.DanglingEndMonitorStmtContext ->
            ClosingStatement(ClosingStatementType.MONITOR).apply { position = toPosition(considerPosition) }
        is RPGParser.DanglingOnErrorClauseContext ->
            OpeningStatement(
                OnErrorClause(conditions.map { it.toAst(issues) }, LinkedList())
                    .apply { position = toPosition(considerPosition) }
            )
        is RPGParser.OpenFileStmtContext -> {
            val extenders = parseExtendersInFreeStatement(OPEN().text, setOf('E'), issues, OPEN().toPosition()!!)
            OpenFileStatement(
                filename.toAst(issues),
                extenders.contains('E')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.CloseFileStmtContext -> {
            val extenders = parseExtendersInFreeStatement(CLOSE().text, setOf('E'), issues, CLOSE().toPosition()!!)
            CloseFilesStatement(
                filename.toAst(issues),
                extenders.contains('E')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.LeaveStmtContext ->
            LeaveStatement().apply { position = toPosition(considerPosition) }
        is RPGParser.LeaveSubroutineStmtContext ->
            LeaveSubroutineStatement().apply { position = toPosition(considerPosition) }
        is RPGParser.ClearStmtContext ->
            ClearStatement(
                name.toAst(issues) as AssignableExpression,
                GENERIC_FIGCONST() != null,
                ALL_FIGCONST() != null,
                null
            ).apply { position = toPosition() }
        is RPGParser.ResetStmtContext ->
            ResetStatement(
                name.toAst(issues),
                keyword().any { it.text.uppercase() == "*NOKEY" },
                keyword().any { it.text.uppercase() == "*ALL" },
                false,
                null
            ).apply { position = toPosition() }
        is RPGParser.WriteThenReadFormatStmtContext ->
            WriteThenReadStatement(
                formatName.toAst(issues),
                dataStructure?.toAst(issues) as? AssignableExpression
            ).apply { position = toPosition(considerPosition) }
        is RPGParser.SortaStmtContext ->
            SortArrayStatement(target.toAst(issues)).apply { position = toPosition(considerPosition) }
        is RPGParser.RetrieveDataAreaStmtContext ->
            RetrieveDataAreaStatement(
                dataAreaName.toAst(issues),
                LOCK() != null
            ).apply { position = toPosition() }
        is RPGParser.WriteDataAreaStmtContext ->
            WriteDataAreaStatement(
                dataAreaName.toAst(issues),
                LOCK() != null
            ).apply { position = toPosition(considerPosition) }
        is RPGParser.DeallocStmtContext -> {
            // DEALLOC and XML-SAX keep the whole extender set in the statement rather than single
            // flags.
            val extenders = parseExtendersInFreeStatement(DEALLOC().text, setOf('E', 'N'), issues, DEALLOC().toPosition(considerPosition)!!)
            DeallocateStorageStatement(
                pointerName.toAst(issues),
                extenders
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.XmlSaxStmtContext -> {
            val extenders = parseExtendersInFreeStatement(XMLSAX().text, setOf('E'), issues, XMLSAX().toPosition(considerPosition)!!)
            XmlSaxStatement(
                handler.toAst(issues),
                doc.toAst(issues),
                extenders
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.DanglingSelectStmtContext ->
            OpeningStatement(SelectStatement(LinkedList(), null).apply { position = toPosition(considerPosition) })
        is RPGParser.DanglingWhenClauseContext ->
            OpeningStatement(ConditionWhenClause(condition.toAst(issues), LinkedList()).apply { position = toPosition(considerPosition) })
        is RPGParser.DanglingOtherClauseContext ->
            OpeningStatement(OtherClause(LinkedList()).apply { position = toPosition(considerPosition) })
        is RPGParser.CallpStmtContext -> {
            CallPrototypeStatement(
                ReferenceExpr(name.text).apply { position = this@toAst.name.position },
                params.map { it.toAst(issues) }
            ).apply { position = toPosition() }
        }
        is RPGParser.DanglingDowStmtContext ->
            OpeningStatement(ConditionDoWhileStatement(indicator.toAst(issues), LinkedList()).apply { position = toPosition(considerPosition) })
        is RPGParser.DanglingDouStmtContext ->
            OpeningStatement(ConditionDoUntilStatement(indicator.toAst(issues), LinkedList()).apply { position = toPosition(considerPosition) })
        is RPGParser.UpdateStmtContext -> {
            val extenders = parseExtendersInFreeStatement(UPDATE().text, setOf('E'), issues, UPDATE().toPosition()!!)
            UpdateRecordStatement(
                name.toAst(issues),
                target?.toAst(issues) as? AssignableExpression,
                extenders.contains('E'),
                null
            ).apply { position = toPosition() }
        }
        is RPGParser.ExecuteSubroutineStmtContext ->
            InvokeSubroutineStatement(subroutineName.text).apply { position = toPosition() }
        is RPGParser.DanglingElseIfClauseContext -> OpeningStatement(ElseIfBranch(condition.toAst(issues)).apply { position = toPosition(considerPosition) })
        is RPGParser.XmlIntoStmtContext -> XmlIntoStatement(
            receiverOrHandler.toAst(issues),
            xmlCall.toAst(issues)
        ).apply { position = toPosition() }
        is RPGParser.DanglingElseClauseContext -> OpeningStatement(ElseBranch().apply { position = toPosition(considerPosition) })
        is RPGParser.DanglingForStmtContext -> {
            OpeningStatement(ForStatement(
                indexName.text,
                startValue?.toAst(issues),
                increment?.toAst(issues),
                limit?.toAst(issues),
                when (direction?.type) {
                    // The direction token's type is compared against fixed token type numbers, so
                    // the constants must be kept in step with the generated parser if the grammar
                    // changes.
                    67 -> Direction.INCREASING
                    68 -> Direction.DECREASING
                    // With no direction token, the loop defaults to Direction.INCREASING.
                    null -> Direction.INCREASING
                    else -> TODO()
                },
                LinkedList()
            ).apply { position = toPosition(considerPosition) })
        }
        is RPGParser.DanglingIfStmtContext -> {
            OpeningStatement(ConditionIfStatement(condition.toAst(issues), LinkedList(), LinkedList(), null).apply { position = toPosition(considerPosition) })
        }
        is RPGParser.DanglingEndForStmtContext -> ClosingStatement(ClosingStatementType.FOR).apply { position = toPosition(considerPosition) }
        is RPGParser.DanglingEndDoStmtContext -> ClosingStatement(ClosingStatementType.DO).apply { position = toPosition(considerPosition) }
        is RPGParser.DanglingEndIfStmtContext -> ClosingStatement(ClosingStatementType.IF).apply { position = toPosition(considerPosition) }
        is RPGParser.DanglingEndSelectStmtContext -> ClosingStatement(ClosingStatementType.SELECT).apply { position = toPosition(considerPosition) }
        is RPGParser.ExecSqlStatementContext -> {
            val pos = toPosition()
            // The SQL body tokens are joined with no separator, so the stored text is exactly the
            // concatenated token texts; any whitespace kept is only what the tokens themselves
            // carry.
            ExecSqlStatement(sqlbody.joinToString("") { it.text }).apply { position = pos }
        }
        is RPGParser.CorrespondingAssignmentStmtContext -> {
            // EVAL-CORR keeps the full extender set; the accepted letters H, M and R are the same
            // half-adjust and precision extenders EVAL reads.
            val extenders = parseExtendersInFreeStatement(EVALCORR().text, setOf('H', 'M', 'R'), issues, EVALCORR().toPosition()!!)
            val pos = toPosition()
            CorrespondingAssignmentStatement(
                source.toAst(issues),
                target.toAst(issues),
                extenders
            ).apply { position = pos }
        }
        is RPGParser.WriteStmtContext -> {
            val extenders = parseExtendersInFreeStatement(WRITE().text, setOf('E'), issues, WRITE().toPosition()!!)
            // Uses the context's position property rather than toPosition(considerPosition).
            val pos = position
            WriteRecordStatement(
                name.toAst(issues),
                dataStructure?.toAst(issues) as? AssignableExpression,
                extenders.contains('E'),
                null,
                null
            ).apply { position = pos }
        }
        is RPGParser.EvalStmtContext -> {
            // This call's result is discarded; the statement position below is taken from the
            // whole context instead.
            assigned.toPosition()
            // This cast throws ClassCastException when the assigned target does not convert to an
            // AssignableExpression; the ChainStatement and read branches use the non-throwing as?
            // for their optional data structures.
            val assignedExpr = assigned.toAst(issues) as AssignableExpression
            val assignment = Assignment(
                assignedExpr,
                value.toAst(issues),
                AssignmentType.fromOperatorType(operator.type)
            ).apply {
                // The assignment spans from the start of its target to the end of its value
                position = Position(target.asExpression().position!!.start, value.position!!.end)
            }
            // The parse-tree position is captured before the extenders are parsed, so the
            // statement spans the whole EVAL line, not just the opcode token.
            val pos = position
            // Unlike most branches, 'N' is accepted here but no flag is read from it; only H, R
            // and M reach the EvalStatement. For example, EVAL(HN) sets only the first flag.
            val extenders = parseExtendersInFreeStatement(EVAL().text, setOf('H', 'M', 'N', 'R'), issues, EVAL().toPosition()!!)
            EvalStatement(
                assignment,
                extenders.contains('H'),
                extenders.contains('R'),
                extenders.contains('M')
            ).apply { position = pos }
        }
        is RPGParser.EvalRightAdjStmtContext -> {
            val extenders = parseExtendersInFreeStatement(EVALR().text, setOf('M', 'R'), issues, EVALR().toPosition()!!)
            // The EVALR target is kept as a plain ReferenceExpr built from its source text, not
            // converted like the EVAL target, so qualified or indexed targets stay as one name
            // string.
            val assignedPos = assigned.toPosition()
            val assignedExpr = ReferenceExpr(assigned.text).apply { position = assignedPos }
            val assignment = Assignment(
                assignedExpr,
                value.toAst(issues),
                AssignmentType.Normal
            ).apply {
                // The assignment spans from the start of its target to the end of its value
                position = Position(target.asExpression().position!!.start, value.position!!.end)
            }
            val pos = position
            EvalRightAdjStatement(
                assignment,
                extenders.contains('R'),
                extenders.contains('M')
            ).apply { position = pos }
        }
        is RPGParser.AcquireStmtContext -> {
            val extenders = parseExtendersInFreeStatement(ACQ().text, setOf('E'), issues, ACQ().toPosition()!!)
            AcquireStatement(
                deviceName.toAst(issues),
                workstnFile.toAst(issues),
                extenders.contains('E')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.DeleteStmtContext ->
            DeleteRecordStatement(name.toAst(issues), searchArg?.toAst(issues), false, null, null).apply { position = toPosition(considerPosition) }
        is RPGParser.ExceptStmtContext ->
            ExceptStatement(name.toAst(issues)).apply { position = toPosition(considerPosition) }
        is RPGParser.SetGreaterThanStmtContext ->
            SetGreaterThanRecordStatement(name.toAst(issues), searchArg.toAst(issues), false, null, null).apply { position = toPosition(considerPosition) }
        is RPGParser.UnlockStmtContext ->
            UnlockDataAreaStatement(name.toAst(issues), false, null).apply { position = toPosition(considerPosition) }
        is RPGParser.IterStmtContext ->
            IterateStatement().apply { position = toPosition(considerPosition) }
        is RPGParser.ForceEndOfDataStmtContext -> {
            // FEOD takes N before E in the statement constructor.
            val extenders = parseExtendersInFreeStatement(FEOD().text, setOf('E', 'N'), issues, FEOD().toPosition()!!)
            ForceEndOfDataStatement(
                filename.toAst(issues),
                extenders.contains('N'),
                extenders.contains('E'),
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.ForceStmtContext ->
            ForceStatement(filename.toAst(issues)).apply { position = toPosition(considerPosition) }
        is RPGParser.NextStmtContext -> {
            val extenders = parseExtendersInFreeStatement(NEXT().text, setOf('E'), issues, NEXT().toPosition()!!)
            NextStatement(
                filename?.toAst(issues),
                programDevice.toAst(issues),
                extenders.contains('E'),
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.RelStmtContext -> {
            val extenders = parseExtendersInFreeStatement(REL().text, setOf('E'), issues, REL().toPosition()!!)
            ReleaseStatement(
                filename.toAst(issues),
                programDevice.toAst(issues),
                extenders.contains('E'),
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.PostStmtContext -> {
            val extenders = parseExtendersInFreeStatement(POST().text, setOf('E'), issues, POST().toPosition()!!)
            PostStatement(
                filename.toAst(issues),
                programDevice?.toAst(issues),
                null,
                extenders.contains('E'),
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.CommitStmtContext -> {
            val extenders = parseExtendersInFreeStatement(COMMIT().text, setOf('E'), issues, COMMIT().toPosition()!!)
            CommitStatement(
                boundary?.toAst(issues),
                extenders.contains('E'),
                null
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.DumpStmtContext -> {
            // DUMP accepts only the A extender.
            val extenders = parseExtendersInFreeStatement(DUMP().text, setOf('A'), issues, DUMP().toPosition()!!)
            DumpStatement(
                identifier?.toAst(issues),
                extenders.contains('A')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.RollbackStmtContext -> {
            val extenders = parseExtendersInFreeStatement(ROLBK().text, setOf('E'), issues, ROLBK().toPosition()!!)
            RollbackStatement(
                extenders.contains('E')
            ).apply { position = toPosition(considerPosition) }
        }
        is RPGParser.TestDateTimeStmtContext -> {
            // TEST keeps the whole extender set so the D, T or Z choice stays available together
            // with E.
            val extenders = parseExtendersInFreeStatement(TEST().text, setOf('E', 'D', 'T', 'Z'), issues, TEST().toPosition()!!)
            TestDateTimeStatement(
                (dtzFormat)?.toAst(issues),
                fieldName.toAst(issues),
                extenders,
                null,
                null
            ).apply { position = toPosition(considerPosition) }
        }
        else ->
            when (javaClass) {
                RPGParser.FreeStatementContext::class.java -> {
                    issues.add(
                        Issue(
                            IssueType.SYNTACTIC,
                            exception.message ?: "unspecified message",
                            IssueSeverity.ERROR,
                            position
                        )
                    )
                    // An ErrorStatement is returned instead of throwing, so one bad line records a
                    // syntactic issue and the rest of the statements can still be converted.
                    ErrorStatement().withPosition(position)
                }
                else -> TODO(javaClass.canonicalName)
            }
    }
}
