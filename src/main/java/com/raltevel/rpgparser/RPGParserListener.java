/*
 * Declares the callbacks an ANTLR ParseTreeWalker makes while walking a tree of RPGParser context
 * nodes: one enter and one exit method for each of 286 context classes, 572 in all, besides the
 * four inherited from ParseTreeListener. For each rule node the walker calls enterEveryRule, then
 * the node's own enter method, then walks its children, then the node's own exit method, then
 * exitEveryRule, so the calls nest like a stack. The interface keeps no state. Anything an enter
 * records for its matching exit, or for nodes below it, has to live in the implementing object.
 * Tokens never come through these methods; they go to visitTerminal or visitErrorNode.
 */
package com.raltevel.rpgparser;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * All methods here are implicitly public and abstract with no default body, so an implementing
 * class must define each of them, plus the inherited four, as public methods. Adding, removing or
 * renaming a pair breaks every implementer until it catches up. A class that cares about only a
 * few node kinds still needs empty bodies for the rest.
 */
public interface RPGParserListener extends ParseTreeListener {
	/**
	 * Runs when the walker reaches an ExpressionRootContext node, before any of its children.
	 * Setup done here, such as a fresh holder for results, is in place for every callback fired by
	 * nodes beneath it.
	 */
	void enterExpressionRoot(RPGParser.ExpressionRootContext ctx);
	/**
	 * Runs only after every descendant has had both its enter and exit calls, so anything built
	 * from the children is complete here. If a callback below throws, the exception leaves
	 * ParseTreeWalker.walk and this method is never reached for that node.
	 */
	void exitExpressionRoot(RPGParser.ExpressionRootContext ctx);

	/**
	 * The ctx passed here is the same object later passed to exitExpressionPairRoot. Per-node data
	 * can therefore go in an identity-keyed map such as ANTLR's ParseTreeProperty, put in the
	 * enter and read back in the exit, rather than in one field that nested nodes would overwrite.
	 */
	void enterExpressionPairRoot(RPGParser.ExpressionPairRootContext ctx);
	void exitExpressionPairRoot(RPGParser.ExpressionPairRootContext ctx);

	/**
	 * When a walk is started on a node below the root, only that node and its descendants produce
	 * callbacks. So enterCallPrototypeRoot runs only if the walk begins at, or above, a
	 * CallPrototypeRootContext node.
	 */
	void enterCallPrototypeRoot(RPGParser.CallPrototypeRootContext ctx);
	void exitCallPrototypeRoot(RPGParser.CallPrototypeRootContext ctx);

	/**
	 * If a CallPrototypeContext node sits inside a CallPrototypeRootContext node, the order is
	 * enterCallPrototypeRoot, enterCallPrototype, the inner node's children, exitCallPrototype,
	 * then exitCallPrototypeRoot. An inner pair closes before any outer pair does.
	 */
	void enterCallPrototype(RPGParser.CallPrototypeContext ctx);
	void exitCallPrototype(RPGParser.CallPrototypeContext ctx);

	/**
	 * Returning early from an enter method does not stop the walk: ParseTreeWalker still visits
	 * every child of the SoftKeywordContext node afterwards. Skipping a subtree needs a flag on
	 * the implementer that the nested callbacks check.
	 */
	void enterSoftKeyword(RPGParser.SoftKeywordContext ctx);
	void exitSoftKeyword(RPGParser.SoftKeywordContext ctx);

	/**
	 * ctx.getText() on this node joins the text of its descendant tokens in order, with nothing
	 * between them. Tokens the parser never consumed, such as those on hidden channels, are not in
	 * the tree, so spacing in the source does not show up in the result.
	 */
	void enterTimestampLiteral(RPGParser.TimestampLiteralContext ctx);
	void exitTimestampLiteral(RPGParser.TimestampLiteralContext ctx);

	/**
	 * Worked order: if a PowerExprContext node has two IntLiteralContext children, one walk calls
	 * enterPowerExpr, enterIntLiteral, exitIntLiteral, enterIntLiteral, exitIntLiteral, then
	 * exitPowerExpr. Code that saves each literal's value in exitIntLiteral has both operands,
	 * left then right, by the time exitPowerExpr runs.
	 */
	void enterPowerExpr(RPGParser.PowerExprContext ctx);
	void exitPowerExpr(RPGParser.PowerExprContext ctx);

	void enterReferenceExpr(RPGParser.ReferenceExprContext ctx);
	void exitReferenceExpr(RPGParser.ReferenceExprContext ctx);

	/**
	 * ctx.getParent() is the enclosing node, whose enter has already run but whose exit has not.
	 * Data that the parent's enter stored can be read here; results its exit will compute do not
	 * exist yet.
	 */
	void enterFieldAccessExpr(RPGParser.FieldAccessExprContext ctx);
	void exitFieldAccessExpr(RPGParser.FieldAccessExprContext ctx);

	/**
	 * The walker visits every child of a LogicalExprContext node whatever their values, so the
	 * callbacks in every operand's subtree run. An evaluator that needs to skip an operand cannot
	 * do it from these methods and must recurse on its own instead.
	 */
	void enterLogicalExpr(RPGParser.LogicalExprContext ctx);
	void exitLogicalExpr(RPGParser.LogicalExprContext ctx);

	void enterIndicatorLiteral(RPGParser.IndicatorLiteralContext ctx);
	void exitIndicatorLiteral(RPGParser.IndicatorLiteralContext ctx);

	/**
	 * Tokens inside the node do not come through this pair. Each one goes to visitTerminal between
	 * enterFigurativeConst and exitFigurativeConst, so a token's text can be handled there or read
	 * from ctx in the exit.
	 */
	void enterFigurativeConst(RPGParser.FigurativeConstContext ctx);
	void exitFigurativeConst(RPGParser.FigurativeConstContext ctx);

	void enterDecLiteral(RPGParser.DecLiteralContext ctx);
	void exitDecLiteral(RPGParser.DecLiteralContext ctx);

	/**
	 * At the enter no child has been walked, so nothing derived from the operand exists yet. Work
	 * that needs the operand's result belongs in exitNegatedExpr.
	 */
	void enterNegatedExpr(RPGParser.NegatedExprContext ctx);
	void exitNegatedExpr(RPGParser.NegatedExprContext ctx);

	void enterArrayAccessExpr(RPGParser.ArrayAccessExprContext ctx);
	void exitArrayAccessExpr(RPGParser.ArrayAccessExprContext ctx);

	void enterUnaryMinusExpr(RPGParser.UnaryMinusExprContext ctx);
	void exitUnaryMinusExpr(RPGParser.UnaryMinusExprContext ctx);

	/**
	 * ctx.getChildCount() may be zero, and then exitUserDateSpecialWords follows the enter
	 * directly with no calls between. In that case getChild(0) returns null rather than throwing,
	 * so a handler reading the first child must check for null.
	 */
	void enterUserDateSpecialWords(RPGParser.UserDateSpecialWordsContext ctx);
	void exitUserDateSpecialWords(RPGParser.UserDateSpecialWordsContext ctx);

	/**
	 * ctx.exception is non-null when the parser reported a recognition error inside this rule. The
	 * node is still walked, but its children may be fewer than expected or include ErrorNode
	 * entries, so a handler should not assume fixed child positions.
	 */
	void enterArithAssignmentExpr(RPGParser.ArithAssignmentExprContext ctx);
	void exitArithAssignmentExpr(RPGParser.ArithAssignmentExprContext ctx);

	void enterPlaceholderExpr(RPGParser.PlaceholderExprContext ctx);
	void exitPlaceholderExpr(RPGParser.PlaceholderExprContext ctx);

	/**
	 * If a ListExprContext node contains another one, enterListExpr runs twice before any
	 * exitListExpr, and the inner exit comes first. A single field set in the enter would be
	 * overwritten by the inner call, so per-node state here needs a stack pushed in the enter and
	 * popped in the exit.
	 */
	void enterListExpr(RPGParser.ListExprContext ctx);
	void exitListExpr(RPGParser.ListExprContext ctx);

	void enterIntLiteral(RPGParser.IntLiteralContext ctx);
	void exitIntLiteral(RPGParser.IntLiteralContext ctx);

	/**
	 * These methods declare no checked exceptions, so an implementation cannot throw one either. A
	 * failure found while handling the node has to be wrapped in an unchecked exception, which
	 * then ends the whole walk.
	 */
	void enterUnicodeLiteral(RPGParser.UnicodeLiteralContext ctx);
	void exitUnicodeLiteral(RPGParser.UnicodeLiteralContext ctx);

	/**
	 * The walk is depth first and left to right. For children A then B of a ComparisonExprContext
	 * node, all of A's subtree, exits included, finishes before B's first callback, and both
	 * finish before exitComparisonExpr.
	 */
	void enterComparisonExpr(RPGParser.ComparisonExprContext ctx);
	void exitComparisonExpr(RPGParser.ComparisonExprContext ctx);

	/**
	 * Walking the same tree again, or with a second listener, repeats every pair. The walker
	 * clears nothing on the implementer, so state left from an earlier walk must be reset before
	 * reuse.
	 */
	void enterParensExpr(RPGParser.ParensExprContext ctx);
	void exitParensExpr(RPGParser.ParensExprContext ctx);

	void enterHexLiteral(RPGParser.HexLiteralContext ctx);
	void exitHexLiteral(RPGParser.HexLiteralContext ctx);

	void enterTimeLiteral(RPGParser.TimeLiteralContext ctx);
	void exitTimeLiteral(RPGParser.TimeLiteralContext ctx);

	void enterXmlEventExpr(RPGParser.XmlEventExprContext ctx);
	void exitXmlEventExpr(RPGParser.XmlEventExprContext ctx);

	void enterStringLiteral(RPGParser.StringLiteralContext ctx);
	void exitStringLiteral(RPGParser.StringLiteralContext ctx);

	/**
	 * This pair takes DurationExprContext, while enterDuration and exitDuration take
	 * DurationContext. Because the parameter types differ, code written for one pair is not called
	 * for the other's nodes, and each needs its own body.
	 */
	void enterDurationExpr(RPGParser.DurationExprContext ctx);
	void exitDurationExpr(RPGParser.DurationExprContext ctx);

	void enterUnaryPlusExpr(RPGParser.UnaryPlusExprContext ctx);
	void exitUnaryPlusExpr(RPGParser.UnaryPlusExprContext ctx);

	void enterDateLiteral(RPGParser.DateLiteralContext ctx);
	void exitDateLiteral(RPGParser.DateLiteralContext ctx);

	/**
	 * The node's tokens are fixed before the walk starts, so enterFuncCall can already read
	 * ctx.getStart() and ctx.getStop(). That gives the whole call's source range, nested arguments
	 * included, before any argument is visited.
	 */
	void enterFuncCall(RPGParser.FuncCallContext ctx);
	void exitFuncCall(RPGParser.FuncCallContext ctx);

	/**
	 * If a MulDivExprContext node is a child of a SumSubExprContext node, the calls run
	 * enterSumSubExpr, enterMulDivExpr, the inner node's children, exitMulDivExpr, and only later
	 * exitSumSubExpr. The exit here therefore finishes before the enclosing node's exit can use
	 * its result.
	 */
	void enterMulDivExpr(RPGParser.MulDivExprContext ctx);
	void exitMulDivExpr(RPGParser.MulDivExprContext ctx);

	void enterSumSubExpr(RPGParser.SumSubExprContext ctx);
	void exitSumSubExpr(RPGParser.SumSubExprContext ctx);

	/**
	 * enterEveryRule runs just before this method and exitEveryRule just after exitKeywords.
	 * Generic logging or depth counting placed there brackets every specific pair, this one
	 * included.
	 */
	void enterKeywords(RPGParser.KeywordsContext ctx);
	void exitKeywords(RPGParser.KeywordsContext ctx);

	void enterAlias(RPGParser.AliasContext ctx);
	void exitAlias(RPGParser.AliasContext ctx);

	void enterAlign(RPGParser.AlignContext ctx);
	void exitAlign(RPGParser.AlignContext ctx);

	void enterAlternatingFormatKeyword(RPGParser.AlternatingFormatKeywordContext ctx);
	void exitAlternatingFormatKeyword(RPGParser.AlternatingFormatKeywordContext ctx);

	void enterAlternateSequenceKeyword(RPGParser.AlternateSequenceKeywordContext ctx);
	void exitAlternateSequenceKeyword(RPGParser.AlternateSequenceKeywordContext ctx);

	void enterAscend(RPGParser.AscendContext ctx);
	void exitAscend(RPGParser.AscendContext ctx);

	/**
	 * A depth counter raised in enterEveryRule and lowered in exitEveryRule reads, inside
	 * enterBased, the number of enclosing rule nodes within the walk plus one. For example, a
	 * BasedContext node two levels below the walk's starting node sees 3.
	 */
	void enterBased(RPGParser.BasedContext ctx);
	void exitBased(RPGParser.BasedContext ctx);

	void enterBindecKeyword(RPGParser.BindecKeywordContext ctx);
	void exitBindecKeyword(RPGParser.BindecKeywordContext ctx);

	void enterCcsidKeyword(RPGParser.CcsidKeywordContext ctx);
	void exitCcsidKeyword(RPGParser.CcsidKeywordContext ctx);

	void enterCharKeyword(RPGParser.CharKeywordContext ctx);
	void exitCharKeyword(RPGParser.CharKeywordContext ctx);

	void enterJavaClassKeyword(RPGParser.JavaClassKeywordContext ctx);
	void exitJavaClassKeyword(RPGParser.JavaClassKeywordContext ctx);

	void enterConstKeyword(RPGParser.ConstKeywordContext ctx);
	void exitConstKeyword(RPGParser.ConstKeywordContext ctx);

	void enterCtdata(RPGParser.CtdataContext ctx);
	void exitCtdata(RPGParser.CtdataContext ctx);

	void enterDateKeyword(RPGParser.DateKeywordContext ctx);
	void exitDateKeyword(RPGParser.DateKeywordContext ctx);

	void enterDateFormatKeyword(RPGParser.DateFormatKeywordContext ctx);
	void exitDateFormatKeyword(RPGParser.DateFormatKeywordContext ctx);

	void enterDescend(RPGParser.DescendContext ctx);
	void exitDescend(RPGParser.DescendContext ctx);

	void enterNumberOfElements(RPGParser.NumberOfElementsContext ctx);
	void exitNumberOfElements(RPGParser.NumberOfElementsContext ctx);

	void enterDtaara(RPGParser.DtaaraContext ctx);
	void exitDtaara(RPGParser.DtaaraContext ctx);

	void enterExport(RPGParser.ExportContext ctx);
	void exitExport(RPGParser.ExportContext ctx);

	void enterExtKeyword(RPGParser.ExtKeywordContext ctx);
	void exitExtKeyword(RPGParser.ExtKeywordContext ctx);

	void enterExtfldKeyword(RPGParser.ExtfldKeywordContext ctx);
	void exitExtfldKeyword(RPGParser.ExtfldKeywordContext ctx);

	void enterExtfmtKeyword(RPGParser.ExtfmtKeywordContext ctx);
	void exitExtfmtKeyword(RPGParser.ExtfmtKeywordContext ctx);

	void enterExtnameKeyword(RPGParser.ExtnameKeywordContext ctx);
	void exitExtnameKeyword(RPGParser.ExtnameKeywordContext ctx);

	void enterExtpgmKeyword(RPGParser.ExtpgmKeywordContext ctx);
	void exitExtpgmKeyword(RPGParser.ExtpgmKeywordContext ctx);

	void enterExtproc(RPGParser.ExtprocContext ctx);
	void exitExtproc(RPGParser.ExtprocContext ctx);

	void enterFloatKeyword(RPGParser.FloatKeywordContext ctx);
	void exitFloatKeyword(RPGParser.FloatKeywordContext ctx);

	void enterFromFileKeyword(RPGParser.FromFileKeywordContext ctx);
	void exitFromFileKeyword(RPGParser.FromFileKeywordContext ctx);

	void enterGraphKeyword(RPGParser.GraphKeywordContext ctx);
	void exitGraphKeyword(RPGParser.GraphKeywordContext ctx);

	void enterIgnoreKeyword(RPGParser.IgnoreKeywordContext ctx);
	void exitIgnoreKeyword(RPGParser.IgnoreKeywordContext ctx);

	void enterImportKeyword(RPGParser.ImportKeywordContext ctx);
	void exitImportKeyword(RPGParser.ImportKeywordContext ctx);

	void enterIncludeKeyword(RPGParser.IncludeKeywordContext ctx);
	void exitIncludeKeyword(RPGParser.IncludeKeywordContext ctx);

	void enterIntKeyword(RPGParser.IntKeywordContext ctx);
	void exitIntKeyword(RPGParser.IntKeywordContext ctx);

	void enterIndicatorKeyword(RPGParser.IndicatorKeywordContext ctx);
	void exitIndicatorKeyword(RPGParser.IndicatorKeywordContext ctx);

	void enterIndicatorDataStructureKeyword(RPGParser.IndicatorDataStructureKeywordContext ctx);
	void exitIndicatorDataStructureKeyword(RPGParser.IndicatorDataStructureKeywordContext ctx);

	/**
	 * ctx.getText() also includes the text of any error nodes under this node. After a syntax
	 * error, the string may therefore hold tokens the rule did not expect.
	 */
	void enterInitialization(RPGParser.InitializationContext ctx);
	void exitInitialization(RPGParser.InitializationContext ctx);

	void enterLenKeyword(RPGParser.LenKeywordContext ctx);
	void exitLenKeyword(RPGParser.LenKeywordContext ctx);

	void enterLike(RPGParser.LikeContext ctx);
	void exitLike(RPGParser.LikeContext ctx);

	void enterLikeds(RPGParser.LikedsContext ctx);
	void exitLikeds(RPGParser.LikedsContext ctx);

	void enterLikeFileKeyword(RPGParser.LikeFileKeywordContext ctx);
	void exitLikeFileKeyword(RPGParser.LikeFileKeywordContext ctx);

	void enterLikeRec(RPGParser.LikeRecContext ctx);
	void exitLikeRec(RPGParser.LikeRecContext ctx);

	void enterNoOptKeyword(RPGParser.NoOptKeywordContext ctx);
	void exitNoOptKeyword(RPGParser.NoOptKeywordContext ctx);

	void enterNullIndKeyword(RPGParser.NullIndKeywordContext ctx);
	void exitNullIndKeyword(RPGParser.NullIndKeywordContext ctx);

	void enterObjectKeyword(RPGParser.ObjectKeywordContext ctx);
	void exitObjectKeyword(RPGParser.ObjectKeywordContext ctx);

	void enterOccurs(RPGParser.OccursContext ctx);
	void exitOccurs(RPGParser.OccursContext ctx);

	void enterOflindKeyword(RPGParser.OflindKeywordContext ctx);
	void exitOflindKeyword(RPGParser.OflindKeywordContext ctx);

	void enterOpdesc(RPGParser.OpdescContext ctx);
	void exitOpdesc(RPGParser.OpdescContext ctx);

	void enterOptionsKeyword(RPGParser.OptionsKeywordContext ctx);
	void exitOptionsKeyword(RPGParser.OptionsKeywordContext ctx);

	/**
	 * This pair takes OverlayContext, whereas enterOverlayKeyword and exitOverlayKeyword take
	 * OverlayKeywordContext. They are separate callbacks, and logic meant for both kinds of node
	 * has to be placed in both.
	 */
	void enterOverlay(RPGParser.OverlayContext ctx);
	void exitOverlay(RPGParser.OverlayContext ctx);

	void enterOverloadKeyword(RPGParser.OverloadKeywordContext ctx);
	void exitOverloadKeyword(RPGParser.OverloadKeywordContext ctx);

	void enterPackedKeyword(RPGParser.PackedKeywordContext ctx);
	void exitPackedKeyword(RPGParser.PackedKeywordContext ctx);

	void enterPackevenKeyword(RPGParser.PackevenKeywordContext ctx);
	void exitPackevenKeyword(RPGParser.PackevenKeywordContext ctx);

	void enterProgramStatusKeyword(RPGParser.ProgramStatusKeywordContext ctx);
	void exitProgramStatusKeyword(RPGParser.ProgramStatusKeywordContext ctx);

	void enterNumberOfElementsPerRecordKeyword(RPGParser.NumberOfElementsPerRecordKeywordContext ctx);
	void exitNumberOfElementsPerRecordKeyword(RPGParser.NumberOfElementsPerRecordKeywordContext ctx);

	void enterPointerKeyword(RPGParser.PointerKeywordContext ctx);
	void exitPointerKeyword(RPGParser.PointerKeywordContext ctx);

	void enterPosKeyword(RPGParser.PosKeywordContext ctx);
	void exitPosKeyword(RPGParser.PosKeywordContext ctx);

	void enterPrefixKeyword(RPGParser.PrefixKeywordContext ctx);
	void exitPrefixKeyword(RPGParser.PrefixKeywordContext ctx);

	void enterProcptr(RPGParser.ProcptrContext ctx);
	void exitProcptr(RPGParser.ProcptrContext ctx);

	void enterPsdsKeyword(RPGParser.PsdsKeywordContext ctx);
	void exitPsdsKeyword(RPGParser.PsdsKeywordContext ctx);

	/**
	 * Throwing from here aborts the whole walk, not just this node. The remaining siblings and all
	 * enclosing exits, exitEveryRule included, are skipped.
	 */
	void enterQualified(RPGParser.QualifiedContext ctx);
	void exitQualified(RPGParser.QualifiedContext ctx);

	void enterRenameKeyword(RPGParser.RenameKeywordContext ctx);
	void exitRenameKeyword(RPGParser.RenameKeywordContext ctx);

	void enterReqprotoKeyword(RPGParser.ReqprotoKeywordContext ctx);
	void exitReqprotoKeyword(RPGParser.ReqprotoKeywordContext ctx);

	void enterRtnparmKeyword(RPGParser.RtnparmKeywordContext ctx);
	void exitRtnparmKeyword(RPGParser.RtnparmKeywordContext ctx);

	void enterSameposKeyword(RPGParser.SameposKeywordContext ctx);
	void exitSameposKeyword(RPGParser.SameposKeywordContext ctx);

	void enterStaticKeyword(RPGParser.StaticKeywordContext ctx);
	void exitStaticKeyword(RPGParser.StaticKeywordContext ctx);

	void enterTemplateKeyword(RPGParser.TemplateKeywordContext ctx);
	void exitTemplateKeyword(RPGParser.TemplateKeywordContext ctx);

	void enterTimeKeyword(RPGParser.TimeKeywordContext ctx);
	void exitTimeKeyword(RPGParser.TimeKeywordContext ctx);

	void enterTimestampKeyword(RPGParser.TimestampKeywordContext ctx);
	void exitTimestampKeyword(RPGParser.TimestampKeywordContext ctx);

	void enterTimeFormatKeyword(RPGParser.TimeFormatKeywordContext ctx);
	void exitTimeFormatKeyword(RPGParser.TimeFormatKeywordContext ctx);

	void enterToFileKeyword(RPGParser.ToFileKeywordContext ctx);
	void exitToFileKeyword(RPGParser.ToFileKeywordContext ctx);

	void enterUcs2Keyword(RPGParser.Ucs2KeywordContext ctx);
	void exitUcs2Keyword(RPGParser.Ucs2KeywordContext ctx);

	void enterUnsKeyword(RPGParser.UnsKeywordContext ctx);
	void exitUnsKeyword(RPGParser.UnsKeywordContext ctx);

	void enterUsropn(RPGParser.UsropnContext ctx);
	void exitUsropn(RPGParser.UsropnContext ctx);

	void enterValueKeyword(RPGParser.ValueKeywordContext ctx);
	void exitValueKeyword(RPGParser.ValueKeywordContext ctx);

	void enterVarcharKeyword(RPGParser.VarcharKeywordContext ctx);
	void exitVarcharKeyword(RPGParser.VarcharKeywordContext ctx);

	void enterVargraphKeyword(RPGParser.VargraphKeywordContext ctx);
	void exitVargraphKeyword(RPGParser.VargraphKeywordContext ctx);

	void enterVarucs2Keyword(RPGParser.Varucs2KeywordContext ctx);
	void exitVarucs2Keyword(RPGParser.Varucs2KeywordContext ctx);

	void enterVaryingKeyword(RPGParser.VaryingKeywordContext ctx);
	void exitVaryingKeyword(RPGParser.VaryingKeywordContext ctx);

	void enterZonedKeyword(RPGParser.ZonedKeywordContext ctx);
	void exitZonedKeyword(RPGParser.ZonedKeywordContext ctx);

	/**
	 * Each ForStatementContext node gets exactly one enter and one exit per walk, because the walk
	 * follows the tree, not program execution. One loop node gives one enterForStatement call no
	 * matter how many times the loop would run.
	 */
	void enterForStatement(RPGParser.ForStatementContext ctx);
	void exitForStatement(RPGParser.ForStatementContext ctx);

	/**
	 * If an IncrementClauseContext node and a LimitClauseContext node share a parent, whichever
	 * comes first among that parent's children finishes completely, exit included, before the
	 * other is entered.
	 */
	void enterIncrementClause(RPGParser.IncrementClauseContext ctx);
	void exitIncrementClause(RPGParser.IncrementClauseContext ctx);

	void enterLimitClause(RPGParser.LimitClauseContext ctx);
	void exitLimitClause(RPGParser.LimitClauseContext ctx);

	void enterDuration(RPGParser.DurationContext ctx);
	void exitDuration(RPGParser.DurationContext ctx);

	void enterCheckRoot(RPGParser.CheckRootContext ctx);
	void exitCheckRoot(RPGParser.CheckRootContext ctx);

	void enterCheck(RPGParser.CheckContext ctx);
	void exitCheck(RPGParser.CheckContext ctx);

	void enterControlSpecificationRoot(RPGParser.ControlSpecificationRootContext ctx);
	void exitControlSpecificationRoot(RPGParser.ControlSpecificationRootContext ctx);

	void enterCall(RPGParser.CallContext ctx);
	void exitCall(RPGParser.CallContext ctx);

	/**
	 * When the walk starts at a FreeRootContext node, enterFreeRoot is the first node-specific
	 * callback of that walk and exitFreeRoot the last. Only enterEveryRule comes before it and
	 * exitEveryRule after.
	 */
	void enterFreeRoot(RPGParser.FreeRootContext ctx);
	void exitFreeRoot(RPGParser.FreeRootContext ctx);

	void enterFuncCallStmt(RPGParser.FuncCallStmtContext ctx);
	void exitFuncCallStmt(RPGParser.FuncCallStmtContext ctx);

	void enterArithAssignmentExprStmt(RPGParser.ArithAssignmentExprStmtContext ctx);
	void exitArithAssignmentExprStmt(RPGParser.ArithAssignmentExprStmtContext ctx);

	void enterExpressionFreeStmt(RPGParser.ExpressionFreeStmtContext ctx);
	void exitExpressionFreeStmt(RPGParser.ExpressionFreeStmtContext ctx);

	void enterDisplayFreeStmt(RPGParser.DisplayFreeStmtContext ctx);
	void exitDisplayFreeStmt(RPGParser.DisplayFreeStmtContext ctx);

	void enterReturnFreeStmt(RPGParser.ReturnFreeStmtContext ctx);
	void exitReturnFreeStmt(RPGParser.ReturnFreeStmtContext ctx);

	/**
	 * The walker does not link a DanglingForStmtContext node to any DanglingEndForStmtContext
	 * node; each gets its own separate pair. Any matching between them must be kept by the
	 * implementer, for example on a stack pushed in one and popped in the other.
	 */
	void enterDanglingForStmt(RPGParser.DanglingForStmtContext ctx);
	void exitDanglingForStmt(RPGParser.DanglingForStmtContext ctx);

	void enterDanglingEndForStmt(RPGParser.DanglingEndForStmtContext ctx);
	void exitDanglingEndForStmt(RPGParser.DanglingEndForStmtContext ctx);

	void enterDanglingDowStmt(RPGParser.DanglingDowStmtContext ctx);
	void exitDanglingDowStmt(RPGParser.DanglingDowStmtContext ctx);

	void enterDanglingDouStmt(RPGParser.DanglingDouStmtContext ctx);
	void exitDanglingDouStmt(RPGParser.DanglingDouStmtContext ctx);

	void enterDanglingEndDoStmt(RPGParser.DanglingEndDoStmtContext ctx);
	void exitDanglingEndDoStmt(RPGParser.DanglingEndDoStmtContext ctx);

	void enterDanglingIfStmt(RPGParser.DanglingIfStmtContext ctx);
	void exitDanglingIfStmt(RPGParser.DanglingIfStmtContext ctx);

	void enterDanglingElseIfClause(RPGParser.DanglingElseIfClauseContext ctx);
	void exitDanglingElseIfClause(RPGParser.DanglingElseIfClauseContext ctx);

	void enterDanglingElseClause(RPGParser.DanglingElseClauseContext ctx);
	void exitDanglingElseClause(RPGParser.DanglingElseClauseContext ctx);

	void enterDanglingEndIfStmt(RPGParser.DanglingEndIfStmtContext ctx);
	void exitDanglingEndIfStmt(RPGParser.DanglingEndIfStmtContext ctx);

	void enterChainStmt(RPGParser.ChainStmtContext ctx);
	void exitChainStmt(RPGParser.ChainStmtContext ctx);

	void enterSetLowerLimitStmt(RPGParser.SetLowerLimitStmtContext ctx);
	void exitSetLowerLimitStmt(RPGParser.SetLowerLimitStmtContext ctx);

	void enterReadEqualKeyStmt(RPGParser.ReadEqualKeyStmtContext ctx);
	void exitReadEqualKeyStmt(RPGParser.ReadEqualKeyStmtContext ctx);

	void enterReadPriorRecordStmt(RPGParser.ReadPriorRecordStmtContext ctx);
	void exitReadPriorRecordStmt(RPGParser.ReadPriorRecordStmtContext ctx);

	void enterReadNextChangedRecordStmt(RPGParser.ReadNextChangedRecordStmtContext ctx);
	void exitReadNextChangedRecordStmt(RPGParser.ReadNextChangedRecordStmtContext ctx);

	void enterReadPriorEqualRecordStmt(RPGParser.ReadPriorEqualRecordStmtContext ctx);
	void exitReadPriorEqualRecordStmt(RPGParser.ReadPriorEqualRecordStmtContext ctx);

	void enterReadRecordStmt(RPGParser.ReadRecordStmtContext ctx);
	void exitReadRecordStmt(RPGParser.ReadRecordStmtContext ctx);

	void enterDanglingMonitorStmt(RPGParser.DanglingMonitorStmtContext ctx);
	void exitDanglingMonitorStmt(RPGParser.DanglingMonitorStmtContext ctx);

	void enterDanglingOnErrorClause(RPGParser.DanglingOnErrorClauseContext ctx);
	void exitDanglingOnErrorClause(RPGParser.DanglingOnErrorClauseContext ctx);

	void enterDanglingEndMonitorStmt(RPGParser.DanglingEndMonitorStmtContext ctx);
	void exitDanglingEndMonitorStmt(RPGParser.DanglingEndMonitorStmtContext ctx);

	void enterOpenFileStmt(RPGParser.OpenFileStmtContext ctx);
	void exitOpenFileStmt(RPGParser.OpenFileStmtContext ctx);

	void enterCloseFileStmt(RPGParser.CloseFileStmtContext ctx);
	void exitCloseFileStmt(RPGParser.CloseFileStmtContext ctx);

	void enterLeaveStmt(RPGParser.LeaveStmtContext ctx);
	void exitLeaveStmt(RPGParser.LeaveStmtContext ctx);

	void enterLeaveSubroutineStmt(RPGParser.LeaveSubroutineStmtContext ctx);
	void exitLeaveSubroutineStmt(RPGParser.LeaveSubroutineStmtContext ctx);

	void enterClearStmt(RPGParser.ClearStmtContext ctx);
	void exitClearStmt(RPGParser.ClearStmtContext ctx);

	void enterWriteThenReadFormatStmt(RPGParser.WriteThenReadFormatStmtContext ctx);
	void exitWriteThenReadFormatStmt(RPGParser.WriteThenReadFormatStmtContext ctx);

	void enterSortaStmt(RPGParser.SortaStmtContext ctx);
	void exitSortaStmt(RPGParser.SortaStmtContext ctx);

	void enterRetrieveDataAreaStmt(RPGParser.RetrieveDataAreaStmtContext ctx);
	void exitRetrieveDataAreaStmt(RPGParser.RetrieveDataAreaStmtContext ctx);

	void enterWriteDataAreaStmt(RPGParser.WriteDataAreaStmtContext ctx);
	void exitWriteDataAreaStmt(RPGParser.WriteDataAreaStmtContext ctx);

	void enterDeallocStmt(RPGParser.DeallocStmtContext ctx);
	void exitDeallocStmt(RPGParser.DeallocStmtContext ctx);

	void enterXmlSaxStmt(RPGParser.XmlSaxStmtContext ctx);
	void exitXmlSaxStmt(RPGParser.XmlSaxStmtContext ctx);

	void enterDanglingSelectStmt(RPGParser.DanglingSelectStmtContext ctx);
	void exitDanglingSelectStmt(RPGParser.DanglingSelectStmtContext ctx);

	void enterDanglingWhenClause(RPGParser.DanglingWhenClauseContext ctx);
	void exitDanglingWhenClause(RPGParser.DanglingWhenClauseContext ctx);

	void enterDanglingOtherClause(RPGParser.DanglingOtherClauseContext ctx);
	void exitDanglingOtherClause(RPGParser.DanglingOtherClauseContext ctx);

	void enterDanglingEndSelectStmt(RPGParser.DanglingEndSelectStmtContext ctx);
	void exitDanglingEndSelectStmt(RPGParser.DanglingEndSelectStmtContext ctx);

	void enterCallpStmt(RPGParser.CallpStmtContext ctx);
	void exitCallpStmt(RPGParser.CallpStmtContext ctx);

	void enterUpdateStmt(RPGParser.UpdateStmtContext ctx);
	void exitUpdateStmt(RPGParser.UpdateStmtContext ctx);

	void enterExecuteSubroutineStmt(RPGParser.ExecuteSubroutineStmtContext ctx);
	void exitExecuteSubroutineStmt(RPGParser.ExecuteSubroutineStmtContext ctx);

	void enterXmlIntoStmt(RPGParser.XmlIntoStmtContext ctx);
	void exitXmlIntoStmt(RPGParser.XmlIntoStmtContext ctx);

	/**
	 * getText() drops characters the tree leaves out. Original spacing can be recovered from the
	 * input CharStream with getText(Interval.of(ctx.getStart().getStartIndex(),
	 * ctx.getStop().getStopIndex())), which spans every character between the node's first and
	 * last tokens.
	 */
	void enterExecSqlStatement(RPGParser.ExecSqlStatementContext ctx);
	void exitExecSqlStatement(RPGParser.ExecSqlStatementContext ctx);

	void enterCorrespondingAssignmentStmt(RPGParser.CorrespondingAssignmentStmtContext ctx);
	void exitCorrespondingAssignmentStmt(RPGParser.CorrespondingAssignmentStmtContext ctx);

	void enterWriteStmt(RPGParser.WriteStmtContext ctx);
	void exitWriteStmt(RPGParser.WriteStmtContext ctx);

	void enterEvalStmt(RPGParser.EvalStmtContext ctx);
	void exitEvalStmt(RPGParser.EvalStmtContext ctx);

	void enterEvalRightAdjStmt(RPGParser.EvalRightAdjStmtContext ctx);
	void exitEvalRightAdjStmt(RPGParser.EvalRightAdjStmtContext ctx);

	void enterResetStmt(RPGParser.ResetStmtContext ctx);
	void exitResetStmt(RPGParser.ResetStmtContext ctx);

	void enterDeleteStmt(RPGParser.DeleteStmtContext ctx);
	void exitDeleteStmt(RPGParser.DeleteStmtContext ctx);

	void enterExceptStmt(RPGParser.ExceptStmtContext ctx);
	void exitExceptStmt(RPGParser.ExceptStmtContext ctx);

	void enterSetGreaterThanStmt(RPGParser.SetGreaterThanStmtContext ctx);
	void exitSetGreaterThanStmt(RPGParser.SetGreaterThanStmtContext ctx);

	void enterUnlockStmt(RPGParser.UnlockStmtContext ctx);
	void exitUnlockStmt(RPGParser.UnlockStmtContext ctx);

	void enterIterStmt(RPGParser.IterStmtContext ctx);
	void exitIterStmt(RPGParser.IterStmtContext ctx);

	void enterAcquireStmt(RPGParser.AcquireStmtContext ctx);
	void exitAcquireStmt(RPGParser.AcquireStmtContext ctx);

	void enterForceEndOfDataStmt(RPGParser.ForceEndOfDataStmtContext ctx);
	void exitForceEndOfDataStmt(RPGParser.ForceEndOfDataStmtContext ctx);

	void enterForceStmt(RPGParser.ForceStmtContext ctx);
	void exitForceStmt(RPGParser.ForceStmtContext ctx);

	void enterNextStmt(RPGParser.NextStmtContext ctx);
	void exitNextStmt(RPGParser.NextStmtContext ctx);

	void enterRelStmt(RPGParser.RelStmtContext ctx);
	void exitRelStmt(RPGParser.RelStmtContext ctx);

	void enterPostStmt(RPGParser.PostStmtContext ctx);
	void exitPostStmt(RPGParser.PostStmtContext ctx);

	void enterCommitStmt(RPGParser.CommitStmtContext ctx);
	void exitCommitStmt(RPGParser.CommitStmtContext ctx);

	void enterDumpStmt(RPGParser.DumpStmtContext ctx);
	void exitDumpStmt(RPGParser.DumpStmtContext ctx);

	void enterRollbackStmt(RPGParser.RollbackStmtContext ctx);
	void exitRollbackStmt(RPGParser.RollbackStmtContext ctx);

	void enterTestDateTimeStmt(RPGParser.TestDateTimeStmtContext ctx);
	void exitTestDateTimeStmt(RPGParser.TestDateTimeStmtContext ctx);

	/**
	 * Sibling WhenClauseContext nodes are handled one at a time in input order. Each one's
	 * exitWhenClause runs before the next one's enterWhenClause, so per-clause state can be a
	 * single slot that is set in the enter and cleared in the exit, unless clauses nest.
	 */
	void enterWhenClause(RPGParser.WhenClauseContext ctx);
	void exitWhenClause(RPGParser.WhenClauseContext ctx);

	void enterOtherClause(RPGParser.OtherClauseContext ctx);
	void exitOtherClause(RPGParser.OtherClauseContext ctx);

	void enterOnErrorClause(RPGParser.OnErrorClauseContext ctx);
	void exitOnErrorClause(RPGParser.OnErrorClauseContext ctx);

	void enterFreeFile(RPGParser.FreeFileContext ctx);
	void exitFreeFile(RPGParser.FreeFileContext ctx);

	void enterSingleField(RPGParser.SingleFieldContext ctx);
	void exitSingleField(RPGParser.SingleFieldContext ctx);

	void enterSubStructure(RPGParser.SubStructureContext ctx);
	void exitSubStructure(RPGParser.SubStructureContext ctx);

	void enterSoftName(RPGParser.SoftNameContext ctx);
	void exitSoftName(RPGParser.SoftNameContext ctx);

	/**
	 * Because an enter cannot return a value to the walker, nothing done here changes which
	 * children are visited or in what order. The tree's shape alone decides the calls that follow.
	 */
	void enterStatementElement(RPGParser.StatementElementContext ctx);
	void exitStatementElement(RPGParser.StatementElementContext ctx);

	void enterControlStatementElement(RPGParser.ControlStatementElementContext ctx);
	void exitControlStatementElement(RPGParser.ControlStatementElementContext ctx);

	void enterStandaloneFieldDefinition(RPGParser.StandaloneFieldDefinitionContext ctx);
	void exitStandaloneFieldDefinition(RPGParser.StandaloneFieldDefinitionContext ctx);

	void enterFileDefinition(RPGParser.FileDefinitionContext ctx);
	void exitFileDefinition(RPGParser.FileDefinitionContext ctx);

	void enterDataStructureDefinition(RPGParser.DataStructureDefinitionContext ctx);
	void exitDataStructureDefinition(RPGParser.DataStructureDefinitionContext ctx);

	void enterIncludeDirective(RPGParser.IncludeDirectiveContext ctx);
	void exitIncludeDirective(RPGParser.IncludeDirectiveContext ctx);

	void enterPrototypeDefinition(RPGParser.PrototypeDefinitionContext ctx);
	void exitPrototypeDefinition(RPGParser.PrototypeDefinitionContext ctx);

	void enterProcedureInterfaceDefinition(RPGParser.ProcedureInterfaceDefinitionContext ctx);
	void exitProcedureInterfaceDefinition(RPGParser.ProcedureInterfaceDefinitionContext ctx);

	void enterConstantDefinition(RPGParser.ConstantDefinitionContext ctx);
	void exitConstantDefinition(RPGParser.ConstantDefinitionContext ctx);

	void enterDanglingSubroutine(RPGParser.DanglingSubroutineContext ctx);
	void exitDanglingSubroutine(RPGParser.DanglingSubroutineContext ctx);

	void enterDanglingEndSubroutine(RPGParser.DanglingEndSubroutineContext ctx);
	void exitDanglingEndSubroutine(RPGParser.DanglingEndSubroutineContext ctx);

	void enterDanglingProcedureDefinition(RPGParser.DanglingProcedureDefinitionContext ctx);
	void exitDanglingProcedureDefinition(RPGParser.DanglingProcedureDefinitionContext ctx);

	void enterDanglingEndProcedureDefinition(RPGParser.DanglingEndProcedureDefinitionContext ctx);
	void exitDanglingEndProcedureDefinition(RPGParser.DanglingEndProcedureDefinitionContext ctx);

	void enterFreeMarker(RPGParser.FreeMarkerContext ctx);
	void exitFreeMarker(RPGParser.FreeMarkerContext ctx);

	void enterDataStructureFieldDefinition(RPGParser.DataStructureFieldDefinitionContext ctx);
	void exitDataStructureFieldDefinition(RPGParser.DataStructureFieldDefinitionContext ctx);

	void enterElseIfClause(RPGParser.ElseIfClauseContext ctx);
	void exitElseIfClause(RPGParser.ElseIfClauseContext ctx);

	void enterElseClause(RPGParser.ElseClauseContext ctx);
	void exitElseClause(RPGParser.ElseClauseContext ctx);

	void enterPrototypeDefinitionStartClause(RPGParser.PrototypeDefinitionStartClauseContext ctx);
	void exitPrototypeDefinitionStartClause(RPGParser.PrototypeDefinitionStartClauseContext ctx);

	/**
	 * If a PrototypeDefinitionStartContext node and a PrototypeDefinitionEndContext node are both
	 * children of one PrototypeDefinitionContext node, state opened in
	 * exitPrototypeDefinitionStart is still held when exitPrototypeDefinitionEnd runs.
	 * exitPrototypeDefinition then comes after both.
	 */
	void enterPrototypeDefinitionStart(RPGParser.PrototypeDefinitionStartContext ctx);
	void exitPrototypeDefinitionStart(RPGParser.PrototypeDefinitionStartContext ctx);

	void enterPrototypeDefinitionEnd(RPGParser.PrototypeDefinitionEndContext ctx);
	void exitPrototypeDefinitionEnd(RPGParser.PrototypeDefinitionEndContext ctx);

	/**
	 * When several PrototypeParamContext nodes sit under one parent, they are walked in input
	 * order. A counter raised in enterPrototypeParam therefore reads 1 for the first, 2 for the
	 * second, and so on, provided it is reset when the parent is entered.
	 */
	void enterPrototypeParam(RPGParser.PrototypeParamContext ctx);
	void exitPrototypeParam(RPGParser.PrototypeParamContext ctx);

	void enterFreeKeyword(RPGParser.FreeKeywordContext ctx);
	void exitFreeKeyword(RPGParser.FreeKeywordContext ctx);

	void enterNameAndLibrary(RPGParser.NameAndLibraryContext ctx);
	void exitNameAndLibrary(RPGParser.NameAndLibraryContext ctx);

	void enterStringWithContinuation(RPGParser.StringWithContinuationContext ctx);
	void exitStringWithContinuation(RPGParser.StringWithContinuationContext ctx);

	void enterConditionName(RPGParser.ConditionNameContext ctx);
	void exitConditionName(RPGParser.ConditionNameContext ctx);

	/**
	 * Nodes of any class nested under a DdsKeywordsContext node fire their own pairs between
	 * enterDdsKeywords and exitDdsKeywords. A flag set in the enter and cleared in the exit tells
	 * those nested callbacks they are inside this node.
	 */
	void enterDdsKeywords(RPGParser.DdsKeywordsContext ctx);
	void exitDdsKeywords(RPGParser.DdsKeywordsContext ctx);

	void enterAlthelpKeyword(RPGParser.AlthelpKeywordContext ctx);
	void exitAlthelpKeyword(RPGParser.AlthelpKeywordContext ctx);

	void enterAlternativeSequenceKeyword(RPGParser.AlternativeSequenceKeywordContext ctx);
	void exitAlternativeSequenceKeyword(RPGParser.AlternativeSequenceKeywordContext ctx);

	void enterAlwnullKeyword(RPGParser.AlwnullKeywordContext ctx);
	void exitAlwnullKeyword(RPGParser.AlwnullKeywordContext ctx);

	void enterAssumeKeyword(RPGParser.AssumeKeywordContext ctx);
	void exitAssumeKeyword(RPGParser.AssumeKeywordContext ctx);

	void enterBlinkKeyword(RPGParser.BlinkKeywordContext ctx);
	void exitBlinkKeyword(RPGParser.BlinkKeywordContext ctx);

	void enterCannKeyword(RPGParser.CannKeywordContext ctx);
	void exitCannKeyword(RPGParser.CannKeywordContext ctx);

	void enterCfnnKeyword(RPGParser.CfnnKeywordContext ctx);
	void exitCfnnKeyword(RPGParser.CfnnKeywordContext ctx);

	void enterChginpdftKeyword(RPGParser.ChginpdftKeywordContext ctx);
	void exitChginpdftKeyword(RPGParser.ChginpdftKeywordContext ctx);

	void enterColhdgKeyword(RPGParser.ColhdgKeywordContext ctx);
	void exitColhdgKeyword(RPGParser.ColhdgKeywordContext ctx);

	void enterColorKeyword(RPGParser.ColorKeywordContext ctx);
	void exitColorKeyword(RPGParser.ColorKeywordContext ctx);

	void enterCompKeyword(RPGParser.CompKeywordContext ctx);
	void exitCompKeyword(RPGParser.CompKeywordContext ctx);

	void enterConcatKeyword(RPGParser.ConcatKeywordContext ctx);
	void exitConcatKeyword(RPGParser.ConcatKeywordContext ctx);

	void enterCsrlocKeyword(RPGParser.CsrlocKeywordContext ctx);
	void exitCsrlocKeyword(RPGParser.CsrlocKeywordContext ctx);

	void enterDdsDateKeyword(RPGParser.DdsDateKeywordContext ctx);
	void exitDdsDateKeyword(RPGParser.DdsDateKeywordContext ctx);

	void enterDatfmtKeyword(RPGParser.DatfmtKeywordContext ctx);
	void exitDatfmtKeyword(RPGParser.DatfmtKeywordContext ctx);

	void enterDftKeyword(RPGParser.DftKeywordContext ctx);
	void exitDftKeyword(RPGParser.DftKeywordContext ctx);

	void enterDynstlKeyword(RPGParser.DynstlKeywordContext ctx);
	void exitDynstlKeyword(RPGParser.DynstlKeywordContext ctx);

	void enterDspatrKeyword(RPGParser.DspatrKeywordContext ctx);
	void exitDspatrKeyword(RPGParser.DspatrKeywordContext ctx);

	void enterDspsizKeyword(RPGParser.DspsizKeywordContext ctx);
	void exitDspsizKeyword(RPGParser.DspsizKeywordContext ctx);

	void enterEdtcdeKewyord(RPGParser.EdtcdeKewyordContext ctx);
	void exitEdtcdeKewyord(RPGParser.EdtcdeKewyordContext ctx);

	void enterEdtwrdKewyord(RPGParser.EdtwrdKewyordContext ctx);
	void exitEdtwrdKewyord(RPGParser.EdtwrdKewyordContext ctx);

	void enterEraseKewyord(RPGParser.EraseKewyordContext ctx);
	void exitEraseKewyord(RPGParser.EraseKewyordContext ctx);

	void enterHelpKeyword(RPGParser.HelpKeywordContext ctx);
	void exitHelpKeyword(RPGParser.HelpKeywordContext ctx);

	void enterHlppnlgrpKeyword(RPGParser.HlppnlgrpKeywordContext ctx);
	void exitHlppnlgrpKeyword(RPGParser.HlppnlgrpKeywordContext ctx);

	void enterJfileKeyword(RPGParser.JfileKeywordContext ctx);
	void exitJfileKeyword(RPGParser.JfileKeywordContext ctx);

	void enterJoinKeyword(RPGParser.JoinKeywordContext ctx);
	void exitJoinKeyword(RPGParser.JoinKeywordContext ctx);

	void enterJfldKeyword(RPGParser.JfldKeywordContext ctx);
	void exitJfldKeyword(RPGParser.JfldKeywordContext ctx);

	void enterLockKeyword(RPGParser.LockKeywordContext ctx);
	void exitLockKeyword(RPGParser.LockKeywordContext ctx);

	/**
	 * Distinct from the Overlay pair: nodes of OverlayKeywordContext arrive only through these two
	 * methods, so behaviour shared with OverlayContext nodes has to be called from both places.
	 */
	void enterOverlayKeyword(RPGParser.OverlayKeywordContext ctx);
	void exitOverlayKeyword(RPGParser.OverlayKeywordContext ctx);

	void enterOvrdtaKeyword(RPGParser.OvrdtaKeywordContext ctx);
	void exitOvrdtaKeyword(RPGParser.OvrdtaKeywordContext ctx);

	void enterPfileKeyword(RPGParser.PfileKeywordContext ctx);
	void exitPfileKeyword(RPGParser.PfileKeywordContext ctx);

	void enterPrintKeyword(RPGParser.PrintKeywordContext ctx);
	void exitPrintKeyword(RPGParser.PrintKeywordContext ctx);

	void enterPutovrKeyword(RPGParser.PutovrKeywordContext ctx);
	void exitPutovrKeyword(RPGParser.PutovrKeywordContext ctx);

	void enterPutretainKeyword(RPGParser.PutretainKeywordContext ctx);
	void exitPutretainKeyword(RPGParser.PutretainKeywordContext ctx);

	void enterRangeKeyword(RPGParser.RangeKeywordContext ctx);
	void exitRangeKeyword(RPGParser.RangeKeywordContext ctx);

	void enterRefKeyword(RPGParser.RefKeywordContext ctx);
	void exitRefKeyword(RPGParser.RefKeywordContext ctx);

	void enterReffldKeyword(RPGParser.ReffldKeywordContext ctx);
	void exitReffldKeyword(RPGParser.ReffldKeywordContext ctx);

	void enterRtncsrlocKeyword(RPGParser.RtncsrlocKeywordContext ctx);
	void exitRtncsrlocKeyword(RPGParser.RtncsrlocKeywordContext ctx);

	void enterPageKeyword(RPGParser.PageKeywordContext ctx);
	void exitPageKeyword(RPGParser.PageKeywordContext ctx);

	void enterSflKeyword(RPGParser.SflKeywordContext ctx);
	void exitSflKeyword(RPGParser.SflKeywordContext ctx);

	void enterSflclrKeyword(RPGParser.SflclrKeywordContext ctx);
	void exitSflclrKeyword(RPGParser.SflclrKeywordContext ctx);

	void enterSflcsrrrnKeyword(RPGParser.SflcsrrrnKeywordContext ctx);
	void exitSflcsrrrnKeyword(RPGParser.SflcsrrrnKeywordContext ctx);

	void enterSflctlKeyword(RPGParser.SflctlKeywordContext ctx);
	void exitSflctlKeyword(RPGParser.SflctlKeywordContext ctx);

	void enterSfldropKeyword(RPGParser.SfldropKeywordContext ctx);
	void exitSfldropKeyword(RPGParser.SfldropKeywordContext ctx);

	void enterSfldspKeyword(RPGParser.SfldspKeywordContext ctx);
	void exitSfldspKeyword(RPGParser.SfldspKeywordContext ctx);

	void enterSfldspctlKeyword(RPGParser.SfldspctlKeywordContext ctx);
	void exitSfldspctlKeyword(RPGParser.SfldspctlKeywordContext ctx);

	void enterSflendKeyword(RPGParser.SflendKeywordContext ctx);
	void exitSflendKeyword(RPGParser.SflendKeywordContext ctx);

	void enterSflinzKeyword(RPGParser.SflinzKeywordContext ctx);
	void exitSflinzKeyword(RPGParser.SflinzKeywordContext ctx);

	void enterSflmsgKeyword(RPGParser.SflmsgKeywordContext ctx);
	void exitSflmsgKeyword(RPGParser.SflmsgKeywordContext ctx);

	void enterSflmsgidKeyword(RPGParser.SflmsgidKeywordContext ctx);
	void exitSflmsgidKeyword(RPGParser.SflmsgidKeywordContext ctx);

	void enterSflmsgkeyKeyword(RPGParser.SflmsgkeyKeywordContext ctx);
	void exitSflmsgkeyKeyword(RPGParser.SflmsgkeyKeywordContext ctx);

	void enterSflmsgrcdKeyword(RPGParser.SflmsgrcdKeywordContext ctx);
	void exitSflmsgrcdKeyword(RPGParser.SflmsgrcdKeywordContext ctx);

	void enterSflpagKeyword(RPGParser.SflpagKeywordContext ctx);
	void exitSflpagKeyword(RPGParser.SflpagKeywordContext ctx);

	void enterSflpgmqKeyword(RPGParser.SflpgmqKeywordContext ctx);
	void exitSflpgmqKeyword(RPGParser.SflpgmqKeywordContext ctx);

	void enterSflrnaKeyword(RPGParser.SflrnaKeywordContext ctx);
	void exitSflrnaKeyword(RPGParser.SflrnaKeywordContext ctx);

	void enterSflrcdnbrKeyword(RPGParser.SflrcdnbrKeywordContext ctx);
	void exitSflrcdnbrKeyword(RPGParser.SflrcdnbrKeywordContext ctx);

	void enterSflsizKeyword(RPGParser.SflsizKeywordContext ctx);
	void exitSflsizKeyword(RPGParser.SflsizKeywordContext ctx);

	/**
	 * If a parse is reused after a tree has been rewritten, the ctx objects handed to this pair
	 * are whatever nodes are in the tree at walk time. Data keyed on nodes from an earlier walk
	 * will not match them unless the same objects are still present.
	 */
	void enterTextKeyword(RPGParser.TextKeywordContext ctx);
	void exitTextKeyword(RPGParser.TextKeywordContext ctx);

	void enterDdsTimeKeyword(RPGParser.DdsTimeKeywordContext ctx);
	void exitDdsTimeKeyword(RPGParser.DdsTimeKeywordContext ctx);

	void enterTimfmtKeyword(RPGParser.TimfmtKeywordContext ctx);
	void exitTimfmtKeyword(RPGParser.TimfmtKeywordContext ctx);

	void enterUniqueKeyword(RPGParser.UniqueKeywordContext ctx);
	void exitUniqueKeyword(RPGParser.UniqueKeywordContext ctx);

	void enterUsrrstdspKeyword(RPGParser.UsrrstdspKeywordContext ctx);
	void exitUsrrstdspKeyword(RPGParser.UsrrstdspKeywordContext ctx);

	void enterValuesKeyword(RPGParser.ValuesKeywordContext ctx);
	void exitValuesKeyword(RPGParser.ValuesKeywordContext ctx);

	void enterVldcmdkeyKeyword(RPGParser.VldcmdkeyKeywordContext ctx);
	void exitVldcmdkeyKeyword(RPGParser.VldcmdkeyKeywordContext ctx);

	void enterWdwborderKeyword(RPGParser.WdwborderKeywordContext ctx);
	void exitWdwborderKeyword(RPGParser.WdwborderKeywordContext ctx);

	void enterWdwtitleKeyword(RPGParser.WdwtitleKeywordContext ctx);
	void exitWdwtitleKeyword(RPGParser.WdwtitleKeywordContext ctx);

	/**
	 * An implementer's method may be called on whatever thread invokes ParseTreeWalker.walk.
	 * Sharing one listener object between concurrent walks would mix their state, so each walk
	 * needs its own instance or its own synchronisation.
	 */
	void enterWindowKeyword(RPGParser.WindowKeywordContext ctx);
	void exitWindowKeyword(RPGParser.WindowKeywordContext ctx);

	/**
	 * This is the last pair in the interface. Any pair added anywhere in it must also be
	 * implemented in every class that implements RPGParserListener before that class compiles
	 * again.
	 */
	void enterConstDDSKeyword(RPGParser.ConstDDSKeywordContext ctx);
	void exitConstDDSKeyword(RPGParser.ConstDDSKeywordContext ctx);
}
