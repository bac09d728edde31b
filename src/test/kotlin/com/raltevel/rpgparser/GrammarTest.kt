/*
 * Calls each sub-parser on small RPG fragments and checks the result with assertEquals against
 * hand-built nodes. parsed requires an empty issue list before it returns the root, and fails
 * requires at least one issue, so each sample is either accepted cleanly or must be rejected. The
 * last two tests parse whole **FREE sources through RPGKolasuParser. They then walk the
 * CompilationUnit's control statements, data definitions, file descriptions, main statements and
 * procedures.
 */
package com.raltevel.rpgparser

import com.raltevel.kolasu.model.Node
import com.raltevel.kolasu.parsing.ParsingResult
import com.raltevel.rpgparser.model.*
import com.raltevel.rpgparser.subparsers.AssignmentParser
import com.raltevel.rpgparser.subparsers.CallPParser
import com.raltevel.rpgparser.subparsers.CheckParser
import com.raltevel.rpgparser.subparsers.ControlSpecificationParser
import com.raltevel.rpgparser.subparsers.ControlSpecificationsList
import com.raltevel.rpgparser.subparsers.DDSKeywordsParser
import com.raltevel.rpgparser.subparsers.DataKeywordsParser
import com.raltevel.rpgparser.subparsers.ExpressionPair
import com.raltevel.rpgparser.subparsers.ExpressionPairParser
import com.raltevel.rpgparser.subparsers.ExpressionParser
import com.raltevel.rpgparser.subparsers.ForStatementParser
import com.raltevel.rpgparser.subparsers.PartialCheckStatement
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/**
 * Each entry rule of the RPG grammar, reached through the sub-parser that feeds it, on a sample of what the program
 * gives it.
 */
class GrammarTest {
    /**
     * Shorthands that keep the expected trees short; int takes a Long, matching IntLiteral's
     * primary constructor.
     */
    private fun ref(name: String) = ReferenceExpr(name)
    private fun int(value: Long) = IntLiteral(value)

    /**
     * Issues are checked before the tree, so a parse that recovers from an error fails here even
     * if its tree would match. The message names the code that was parsed. The root can still be
     * null, hence the nullable return.
     */
    private fun <R : Node> parsed(result: ParsingResult<R>): R? {
        assertEquals(emptyList(), result.issues, "issues of ${result.code}")
        return result.root
    }

    /**
     * Only the presence of an issue is checked, not its kind or place, so a sample rejected for a
     * different reason also passes.
     */
    private fun fails(result: ParsingResult<*>) = assertTrue(result.issues.isNotEmpty(), "no issue for ${result.code}")

    @Test
    fun `expressions follow RPG precedence with = as a comparison`() {
        val parser = ExpressionParser()
        // For A + B * C ** 2 = D AND NOT E OR F, ** binds tightest, then *, then +, then the =
        // comparison, then NOT, then AND, and OR is the root.
        assertEquals(
            LogicalOrExpr(
                LogicalAndExpr(
                    ComparisonExpr(
                        ComparisonType.Equality,
                        SumExpr(ref("A"), MultiplyExpr(ref("B"), PowerExpr(ref("C"), int(2)))),
                        ref("D"),
                    ),
                    LogicalNegationExpr(ref("E")),
                ),
                ref("F"),
            ),
            parsed(parser.parse("A + B * C ** 2 = D AND NOT E OR F")),
        )
        // NOT covers the whole comparison A = B, not just A.
        assertEquals(
            LogicalNegationExpr(ComparisonExpr(ComparisonType.Equality, ref("A"), ref("B"))),
            parsed(parser.parse("NOT A = B")),
        )
        // ** groups to the right: 2 ** 3 ** 2 is 2 ** (3 ** 2).
        assertEquals(PowerExpr(int(2), PowerExpr(int(3), int(2))), parsed(parser.parse("2 ** 3 ** 2")))
        // Minus groups to the left and / binds tighter, so A - B - C / D is (A - B) - (C / D).
        assertEquals(
            SubtractionExpr(SubtractionExpr(ref("A"), ref("B")), DivideExpr(ref("C"), ref("D"))),
            parsed(parser.parse("A - B - C / D")),
        )
        // Each of the other comparison operators maps to its own ComparisonType, with the operands
        // kept in source order.
        mapOf(
            "<>" to ComparisonType.Inequality, "<" to ComparisonType.LessThan, "<=" to ComparisonType.LessEq,
            ">" to ComparisonType.MoreThan, ">=" to ComparisonType.MoreEq,
        ).forEach { (operator, type) ->
            assertEquals(ComparisonExpr(type, ref("A"), ref("B")), parsed(parser.parse("A $operator B")))
        }
        // A trailing operator must give an issue, not a partial tree.
        fails(parser.parse("A +"))
    }

    @Test
    fun `calls, array accesses, durations and special words`() {
        val parser = ExpressionParser()
        // With one argument, NAME(X) stays ArrayAccessOrFunctionCallExpr. FN(1:2), with
        // colon-separated arguments, becomes a UserDefinedFunctionCall.
        assertEquals(ArrayAccessOrFunctionCallExpr(ref("ARR"), ref("I")), parsed(parser.parse("ARR(I)")))
        assertEquals(UserDefinedFunctionCall("FN", listOf(int(1), int(2))), parsed(parser.parse("FN(1:2)")))
        // A %-prefixed name becomes a BuiltinFunctionCall, and the % stays in the name.
        assertEquals(
            BuiltinFunctionCall("%SUBST", listOf(ref("A"), int(1), int(2))),
            parsed(parser.parse("%SUBST(A:1:2)")),
        )
        // 5:*D reads as a duration: the amount, then the unit after the colon.
        assertEquals(DurationExpr(int(5), DurationType.Days), parsed(parser.parse("5:*D")))
        assertEquals(FieldAccessExpr(ref("DS"), "FLD"), parsed(parser.parse("DS.FLD")))
        // *IN50 keeps only the indicator number, as text.
        assertEquals(IndicatorReference("50"), parsed(parser.parse("*IN50")))
        // A doubled quote inside a literal unescapes to one quote.
        assertEquals(StringLiteral("It's"), parsed(parser.parse("'It''s'")))
        fails(parser.parse("ARR(I"))
    }

    @Test
    fun `fixed-format EVAL reads = and the compound operators as assignments`() {
        val parser = AssignmentParser()
        assertEquals(Assignment(ref("X"), SumExpr(ref("Y"), int(1))), parsed(parser.parse("X = Y + 1")))
        // Only the first = assigns; a later = is a comparison, so *IN50 = A = B stores the result
        // of A = B.
        assertEquals(
            Assignment(IndicatorReference("50"), ComparisonExpr(ComparisonType.Equality, ref("A"), ref("B"))),
            parsed(parser.parse("*IN50 = A = B")),
        )
        // Each compound operator is recorded in AssignmentType, while target and value stay
        // separate. Plain = relies on Assignment's default type.
        mapOf(
            "+=" to AssignmentType.Add, "-=" to AssignmentType.Sub, "*=" to AssignmentType.Multiply,
            "/=" to AssignmentType.Divide, "**=" to AssignmentType.Exponentiation,
        ).forEach { (operator, type) ->
            assertEquals(Assignment(ref("X"), int(2), type), parsed(parser.parse("X $operator 2")))
        }
    }

    @Test
    fun `fixed-format factors of XLATE, CALLP, CHECK and FOR`() {
        // A factor pair splits on a single colon. With one value, the second is null.
        assertEquals(
            ExpressionPair(StringLiteral("abc"), StringLiteral("ABC")),
            parsed(ExpressionPairParser().parse("'abc':'ABC'")),
        )
        assertEquals(ExpressionPair(ref("A"), null), parsed(ExpressionPairParser().parse("A")))
        assertEquals(
            CallPrototypeStatement(ref("PROC"), listOf(ref("A"), StringLiteral("x"))),
            parsed(CallPParser().parse("PROC(A:'x')")),
        )
        // The CHECK factor gives the base string and the start position.
        assertEquals(PartialCheckStatement(ref("BASE"), ref("START")), parsed(CheckParser().parse("BASE:START")))
        // ForStatement takes index, start, step and limit in that order, so BY 2 is the third
        // argument; TO gives INCREASING.
        assertEquals(
            ForStatement("I", int(1), int(2), int(10), Direction.INCREASING),
            parsed(ForStatementParser().parse("I = 1 TO 10 BY 2")),
        )
        // Without BY, the step is null; DOWNTO gives DECREASING.
        assertEquals(
            ForStatement("I", int(10), null, int(1), Direction.DECREASING),
            parsed(ForStatementParser().parse("I = 10 DOWNTO 1")),
        )
        // Each malformed factor must be reported: a three-part pair, an unclosed call, a missing
        // start and a missing limit.
        fails(ExpressionPairParser().parse("A:B:C"))
        fails(CallPParser().parse("PROC(A"))
        fails(CheckParser().parse("BASE:"))
        fails(ForStatementParser().parse("I = 1 TO"))
    }

    @Test
    fun `H spec keywords`() {
        val parser = ControlSpecificationParser()
        // Keywords may span lines and come back in source order. NOMAIN needs no parentheses.
        assertEquals(
            ControlSpecificationsList(
                listOf(
                    DefaultActivationGroupSpecification(FigurativeConst("*NO")),
                    ActivationGroupSpecification(StringLiteral("QILE")),
                    OptionSpecification(listOf(FigurativeConst("*SRCSTMT"), FigurativeConst("*NODEBUGIO"))),
                    NoMainSpecification(),
                ),
            ),
            parsed(parser.parse("DFTACTGRP(*NO) ACTGRP('QILE')\nOPTION(*SRCSTMT:*NODEBUGIO) NOMAIN")),
        )
        // An unclosed parenthesis and an unknown keyword name are both rejected.
        fails(parser.parse("DFTACTGRP(*NO"))
        fails(parser.parse("NOSUCHKEYWORD(1)"))
    }

    @Test
    fun `D, F and P spec keywords, named constants and PSDS subfields`() {
        val parser = DataKeywordsParser()
        // Keywords continue across the line break. In LIKE(X:+2), the +2 stays a UnaryPlusExpr
        // rather than being folded into an integer.
        assertEquals(
            Keywords(
                listOf(
                    NumberOfElementsKeyword(int(10)),
                    InitializationKeyword(FigurativeConst("*BLANKS")),
                    LikeKeyword(ref("X"), UnaryPlusExpr(int(2))),
                ),
            ),
            parsed(parser.parse("DIM(10) INZ(*BLANKS)\nLIKE(X:+2)")),
        )
        // A bare literal becomes a ConstKeyword, as for the value of a named constant.
        assertEquals(Keywords(listOf(ConstKeyword(StringLiteral("abc")))), parsed(parser.parse("'abc'")))
        // A bare *STATUS becomes a program status subfield keyword holding the special word.
        assertEquals(Keywords(listOf(ProgramStatusDataStructureFieldKeyword("*STATUS"))), parsed(parser.parse("*STATUS")))
        // The source gives the external format first. The named arguments show which name goes
        // into intFormat and which into extFormat.
        assertEquals(
            Keywords(
                listOf(
                    RenameKeyword(intFormat = ref("INTREC"), extFormat = ref("EXTREC")),
                    PrefixKeyword(StringLiteral("X_")),
                    UserOpenFileKeyword(),
                ),
            ),
            parsed(parser.parse("RENAME(EXTREC:INTREC) PREFIX('X_') USROPN")),
        )
        assertEquals(Keywords(listOf(ExportKeyword())), parsed(parser.parse("EXPORT")))
        fails(parser.parse("DIM(10"))
    }

    @Test
    fun `DDS keywords`() {
        val parser = DDSKeywordsParser()
        // COLHDG keeps each quoted part as its own string. REFFLD with LIB/FILE gives
        // NameWithLibraryExpr with the file name first. In WINDOW, *NOMSGLIN sets messageLine to
        // false.
        assertEquals(
            Keywords(
                listOf(
                    ColumnHeadingKeyword(listOf("Cust", "Name")),
                    EditCodeKeyword(AlphabeticEditCode('Z')),
                    TextKeyword("x"),
                    RefFldKeyword("FLD", sourceField = NameWithLibraryExpr("FILE", "LIB")),
                    WindowKeyword(FigurativeConst("*DFT"), FigurativeConst("*DFT"), 10, 40, messageLine = false),
                ),
            ),
            parsed(parser.parse("COLHDG('Cust' 'Name') EDTCDE(Z)\nTEXT('x') REFFLD(FLD LIB/FILE)\nWINDOW(*DFT 10 40 *NOMSGLIN)")),
        )
        fails(parser.parse("TEXT('x'"))
    }

    @Test
    fun `a FREE file with declarations, procedures and control flow`() {
        // trimMargin strips everything up to each |, so **FREE starts the first line, as the
        // parser requires.
        val code = """
            |**FREE
            |ctl-opt dftactgrp(*no);
            |dcl-s count int(10) inz(0);
            |dcl-f custfile disk usage(*input);
            |for count = 10 downto 1;
            |  if count > 5;
            |    count += greet(count);
            |  else;
            |    dsply 'low';
            |  endif;
            |endfor;
            |dcl-proc greet export;
            |  dcl-pi *n int(10);
            |    n int(10) const;
            |  end-pi;
            |  return n * 2;
            |end-proc;
            |""".trimMargin()
        // The !! turns a clean parse with a null root into an immediate failure.
        val cu = parsed(RPGKolasuParser().parse(code))!!
        // ctl-opt gives one control statement holding the DFTACTGRP specification; the value *no
        // comes back upper-cased.
        assertEquals(
            listOf(DefaultActivationGroupSpecification(FigurativeConst("*NO"))),
            cu.controlStatements.single().controlSpecifications,
        )
        // Only the dcl-s ends up here, with its name in source case. The dcl-f goes to
        // fileDescriptions and the dcl-pi stays in the procedure.
        assertEquals(listOf("count"), cu.dataDefinitions.map { it.name })
        // disk with no device argument gives DiskKeyword(null), and usage(*input) is upper-cased.
        assertEquals(
            listOf(DiskKeyword(null), UsageKeyword(FigurativeConst("*INPUT"))),
            cu.fileDescriptions.single().keywords,
        )
        // The for loop is the only main statement; the whole if/else is nested in its body.
        val loop = cu.mainStatements.single() as ForStatement
        assertEquals(listOf("count", Direction.DECREASING), listOf(loop.indexVariable, loop.direction))
        val ifStatement = loop.body.single() as ConditionIfStatement
        assertEquals(ComparisonExpr(ComparisonType.MoreThan, ref("count"), int(5)), ifStatement.condition)
        // count += greet(count) becomes an Add assignment, and the one-argument call keeps the
        // ambiguous form.
        assertEquals(
            Assignment(ref("count"), ArrayAccessOrFunctionCallExpr(ref("greet"), ref("count")), AssignmentType.Add),
            (ifStatement.thenBody.single() as ExpressionStatement).expression,
        )
        // The else branch holds its own body; its dsply keeps the literal as the message.
        assertEquals(StringLiteral("low"), (ifStatement.elseBranch!!.body.single() as DisplayStatement).message)
        val procedure = cu.procedures.single()
        // dcl-proc carries the procedure's name and its EXPORT keyword.
        assertEquals(listOf("greet", ExportKeyword()), listOf(procedure.name, procedure.keywords.single()))
        // The dcl-pi parameters form the procedure's single interface.
        assertEquals(listOf("n"), procedure.interfaces.single().parameters.map { it.name })
        assertEquals(MultiplyExpr(ref("n"), int(2)), (procedure.body!!.single() as ReturnStatement).value)
        // A missing semicolon after the IF condition must be reported.
        fails(RPGKolasuParser().parse("**FREE\nif count = 1\n  dsply 'a';\nendif;"))
    }

    @Test
    fun `FREE declaration keywords recognized by their token type`() {
        // Each declaration uses a type or keyword that the lexer gives its own token type.
        val code = """
            |**FREE
            |ctl-opt main(entry);
            |dcl-s a date;
            |dcl-s b time;
            |dcl-s c timestamp;
            |dcl-s d float(8);
            |dcl-s e ucs2(2);
            |dcl-s f varucs2(2);
            |dcl-s g zoned(5:2);
            |dcl-s h char(1) ccsid(37);
            |dcl-s i int(10) static;
            |dcl-pr p rtnparm;
            |end-pr;
            |""".trimMargin()
        val cu = parsed(RPGKolasuParser().parse(code))!!
        // main(entry) keeps the procedure name as written.
        assertEquals(MainProcedureSpecification("entry"), cu.controlStatements.single().controlSpecifications.single())
        // All keywords are flattened in declaration order and compared by class name. date gives
        // DateTypeKeyword but time gives TimeKeyword. The prototype's rtnparm is last, so dcl-pr
        // also lands in dataDefinitions.
        assertEquals(
            listOf(
                "DateTypeKeyword", "TimeKeyword", "TimestampTypeKeyword", "FloatTypeKeyword", "UCS2Keyword",
                "VarUCS2Keyword", "ZonedTypeKeyword", "CharTypeKeyword", "CCSIDKeyword", "IntegerTypeKeyword",
                "StaticKeyword", "ReturnValueParamKeyword",
            ),
            cu.dataDefinitions.flatMap { it.keywords }.map { it.javaClass.simpleName },
        )
    }
}
