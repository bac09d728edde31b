/*
 * Wraps one fixed-column source line and reads named column ranges from it, such as the
 * indicators, factor 1, the operation code and extenders, factor 2, the result field, length,
 * decimals, the resulting indicators and comments. Each slice comes from the base class columns
 * helper and is mostly computed lazily once. The parse methods pass a slice to ExpressionParser or
 * ExpressionPairParser together with lineNumber - 1 and the slice's start column. They add every
 * issue to the caller's ParsingState and then return the root node. Continuation lines feed
 * extendedFactor2, and the length and decimal columns are turned into NumberSize or Type values.
 */
package com.raltevel.rpgparser.parsing

import com.raltevel.kolasu.model.Point
import com.raltevel.kolasu.model.Position
import com.raltevel.kolasu.parsing.ParsingResult
import com.raltevel.kolasu.validation.Issue
import com.raltevel.kolasu.validation.IssueSeverity
import com.raltevel.kolasu.validation.IssueType
import com.raltevel.rpgparser.RPGKolasuParser.ParsingState
import com.raltevel.rpgparser.model.AssignableExpression
import com.raltevel.rpgparser.model.CharacterType
import com.raltevel.rpgparser.model.Expression
import com.raltevel.rpgparser.model.Indicator
import com.raltevel.rpgparser.model.NumberSize
import com.raltevel.rpgparser.model.PackedDecimalType
import com.raltevel.rpgparser.model.ReferenceExpr
import com.raltevel.rpgparser.model.SubStringExpr
import com.raltevel.rpgparser.model.Type
import com.raltevel.rpgparser.subparsers.ExpressionPair
import com.raltevel.rpgparser.subparsers.ExpressionPairParser
import com.raltevel.rpgparser.subparsers.ExpressionParser
import com.raltevel.rpgparser.subparsers.TranslatableParser

import java.util.LinkedList

/**
 * A calculation-style line whose continuationLines are further CodeLine objects; extendedFactor2
 * reads them recursively, so a continuation can itself carry continuations.
 */
class CodeLine(
        code: String,
        lineNumber: Int,
        val continuationLines: List<CodeLine> = listOf()) : Line(code, lineNumber) {

    /**
     * toInt on the trimmed slice throws NumberFormatException on first access when the text is not
     * a decimal integer, for example when it is blank or an indicator such as "LR"; " 5" gives 5.
     */
    val indicator1asInt: Int? by lazy { columns(71, 72)?.trim()?.toInt() }
    val indicator2asInt: Int? by lazy { columns(73, 74)?.trim()?.toInt() }
    val indicator3asInt: Int? by lazy { columns(75, 76)?.trim()?.toInt() }
    /**
     * These trimmed strings feed Indicator.createIndicator in the indicatorNAsIndicator getters
     * below.
     */
    val indicator1: String? by lazy { columns(71, 72)?.trim() }
    val indicator2: String? by lazy { columns(73, 74)?.trim() }
    val indicator3: String? by lazy { columns(75, 76)?.trim() }
    val controlLevel: String? by lazy { columns(7, 8) }
    val indicators: String? by lazy { columns(9, 11) }
    /**
     * The lazy body runs on first access, after every property initializer has run, so it can use
     * factor1StartColumn even though that is declared below it.
     */
    val factor1: String? by lazy { columns(factor1StartColumn, factor1EndColumn) }
    val factor1StartColumn: Int = 12
    val factor1EndColumn: Int = 25
    /**
     * Computed eagerly during construction, so it must stay below the two column constants it
     * reads; it uses lineNumber itself, while the parse calls pass lineNumber - 1.
     */
    val factor1Position = Position(
        start = Point(lineNumber, factor1StartColumn),
        end = Point(lineNumber, factor1EndColumn)
    )

    val operationAndExtender: String? by lazy { columns(26, 35) }
    /**
     * Takes the characters between the first '(' and the first ')' and uppercases them without
     * checking them: "EVAL(hr)" gives [H, R], "CHAIN" gives an empty list, and ")(" gives an empty
     * list because the start is not before the stop; parseOperationCodeAndExtenders is the variant
     * that validates.
     */
    val extenders: List<Char> by lazy {
        when (val s = operationAndExtender) {
            null -> emptyList<Char>()
            else -> {
                val indexStart = s.indexOf('(')
                val indexStop = s.indexOf(')')
                if (indexStart == -1 || indexStop == -1 || indexStart >= indexStop) {
                    emptyList()
                } else {
                    val interestedString = s.substring(indexStart + 1, indexStop)
                    interestedString.toCharArray().map { it.uppercaseChar() }
                }
            }
        }
    }
    val factor2: String? by lazy { columns(factor2StartColumn, factor2EndColumn) }
    val factor2StartColumn: Int = 36
    val factor2EndColumn: Int = 49
    /**
     * Joins this line's columns 36 to 80 with each continuation's own extendedFactor2 using
     * newlines; it is null only when this slice is null and there are no continuations, and a
     * continuation with nothing gives an empty segment, so "A +" followed by "B" yields "A +\nB".
     */
    val extendedFactor2: String? by lazy {
        val thisLineRes = columns(factor2StartColumn, 80)
        if (thisLineRes == null && continuationLines.isEmpty()) {
            null
        } else {
            val nextLinesRes = continuationLines.map { it.extendedFactor2 ?: "" }
            (listOf(thisLineRes ?: "") + nextLinesRes).joinToString("\n")
        }
    }
    val resultField: String? by lazy { columns(resultFieldStartColumn, 63) }
    val resultFieldStartColumn = 50
    val fieldLength: String? by lazy { columns(64, 68) }
    val decimalPositions: String? by lazy { columns(69, 70) }
    /**
     * Covers the same six columns that the three indicator fields read two at a time.
     */
    val resultingIndicators: String? by lazy { columns(71, 76) }
    /**
     * Holds zero to three entries in column order, because listOfNotNull drops any position where
     * indicatorAt finds no text or createIndicator returns null.
     */
    val resultingIndicatorsAsList: List<Indicator> by lazy {
        listOfNotNull(indicatorAt(71), indicatorAt(73), indicatorAt(75))
    }
    /**
     * Columns 77 to 80 also lie inside the range that extendedFactor2 reads.
     */
    val mainComments: String? by lazy { columns(77, 80) }
    val extraComments: String? by lazy { columns(81, 100) }

    override fun toString(): String {
        return "L$lineNumber: $code"
    }

    /**
     * Builds a new Indicator on every access instead of caching it, so each caller receives its
     * own object and sets its own position.
     */
    val indicator1AsIndicator: Indicator?
        get() {
            val indicator = Indicator.createIndicator(indicator1)
            if (indicator != null) {
                indicator.position = this.positionForColumns(71, 72)
            }
            return indicator
        }

    val indicator2AsIndicator: Indicator?
        get() {
            val indicator = Indicator.createIndicator(indicator2)
            if (indicator != null) {
                indicator.position = this.positionForColumns(73, 74)
            }
            return indicator
        }

    val indicator3AsIndicator: Indicator?
        get() {
            val indicator = Indicator.createIndicator(indicator3)
            if (indicator != null) {
                indicator.position = this.positionForColumns(75, 76)
            }
            return indicator
        }

    /**
     * Missing decimals count as 0, so a length of " 7" with decimals " 2" gives NumberSize(7, 2),
     * and "7" with no decimals gives NumberSize(7, 0); it is recomputed on every access.
     */
    val numberSize: NumberSize?
        get() {
            return when {
                fieldLength == null -> null
                else -> NumberSize(
                    fieldLength!!.trim().toInt(),
                    decimalPositions?.trim()?.toInt() ?: 0
                )
            }
        }

    /**
     * The parser receives lineNumber - 1 and the factor's start column so that node positions map
     * back to this line; issues are recorded before the root is returned, and the root is
     * dereferenced with !!, so a result without a root throws NullPointerException.
     */
    fun factor1AsExpression(parsingState: ParsingState): Expression? {
        if (factor1 == null) {
            return null
        } else {
            val parser = ExpressionParser()
            val result = parser.parseWithTranslation(factor1!!,
                lineNumber = lineNumber - 1,
                column = factor1StartColumn)
            parsingState.addIssues(result.issues)
            return result.root!!
        }
    }

    /**
     * Follows the same pattern as factor1AsExpression, but uses the pair parser, whose root is an
     * ExpressionPair.
     */
    fun factor1AsExpressionPair(parsingState: ParsingState): ExpressionPair? {
        if (factor1 == null) {
            return null
        } else {
            val parser = ExpressionPairParser()
            val result = parser.parseWithTranslation(factor1!!,
                lineNumber - 1,
                factor1StartColumn)
            parsingState.addIssues(result.issues)
            return result.root!!
        }
    }

    fun factor2AsExpressionPair(parsingState: ParsingState): ExpressionPair? {
        if (factor2 == null) {
            return null
        } else {
            val parser = ExpressionPairParser()
            val result = parser.parseWithTranslation(factor2!!,
                lineNumber - 1,
                factor2StartColumn)
            parsingState.addIssues(result.issues)
            return result.root!!
        }
    }

    /**
     * This is the scenario when we want to parse something like VIE24LEG:1, when we want to know the first
     * character we have in the string 'VIE24LEG', at index 1. So we want to extract a substring but
     * still we represent it as a string. It corresponds of course to something like
     * `%SUBSTR(A_STRING,INT1)` but perhaps it is preferable to provide the original string for clarification.
     */
    fun factor1AsExpressionWithIndex(parsingState: ParsingState): Expression? {
        if (factor1 == null) {
            return null
        } else {
            var code = factor1!!
            // lastIndexOf splits at the final colon, so "A:B:3" gives the base "A:B" and the index
            // "3"; for "VIE24LEG:1" the index is 8.
            val index = code.lastIndexOf(':')
            if (index != -1) {
                val parser = ExpressionParser()

                // The index text is parsed first, at column factor1StartColumn + index + 1 (12 + 8
                // + 1 = 21 in the example above), so its issues reach parsingState before those of
                // the base.
                val indexExpression = parser.parseWithTranslation(code.substring(index + 1),
                    lineNumber = lineNumber - 1,
                    column = factor1StartColumn + index + 1)
                parsingState.addIssues(indexExpression.issues)

                val parser2 = ExpressionParser()
                val result = parser2.parseWithTranslation(code.substring(0, index),
                    lineNumber = lineNumber - 1,
                    column = factor1StartColumn)
                parsingState.addIssues(result.issues)
                val expr = result.root!!
                // Only the start of the base expression is moved one column to the right; its end
                // position stays as the parser produced it.
                expr.position = Position(Point(expr.position!!.start.line,
                    expr.position!!.start.column + 1), expr.position!!.end)

                val expr2 = SubStringExpr(expr, indexExpression.root!!)
                // The SubStringExpr covers the whole factor on lineNumber itself, from column 12
                // to 12 + code.length, which is 22 for the ten characters of "VIE24LEG:1".
                expr2.position = Position(Point(lineNumber, factor1StartColumn),
                        Point(lineNumber, factor1StartColumn + code.length))

                return expr2
            } else {
                val parser = ExpressionParser()
                val result = parser.parseWithTranslation(factor1!!,
                    lineNumber = lineNumber - 1,
                    column = factor1StartColumn)
                parsingState.addIssues(result.issues)
                return result.root!!
            }
        }
    }

    /**
     * This is the scenario when we want to parse something like VIE24LEG:1, when we want to know the first
     * character we have in the string 'VIE24LEG', at index 1. So we want to extract a substring but
     * still we represent it as a string. It corresponds of course to something like
     * `%SUBSTR(A_STRING,INT1)` but perhaps it is preferable to provide the original string for clarification.
     */
    fun factor2AsExpressionWithIndex(parsingState: ParsingState): Expression? {
        if (factor2 == null) {
            return null
        } else {
            var code = factor2!!
            // Uses the same split as the factor 1 variant, with columns counted from
            // factor2StartColumn (36), so the index of "X:2" is parsed at column 36 + 1 + 1 = 38.
            val index = code.lastIndexOf(':')
            if (index != -1) {
                val parser = ExpressionParser()

                val indexExpression = parser.parseWithTranslation(code.substring(index + 1),
                    lineNumber = lineNumber - 1,
                    column = factor2StartColumn + index + 1)
                parsingState.addIssues(indexExpression.issues)

                val parser2 = ExpressionParser()
                val result = parser2.parseWithTranslation(code.substring(0, index),
                    lineNumber = lineNumber - 1,
                    column = factor2StartColumn)
                parsingState.addIssues(result.issues)
                val expr = result.root!!
                expr.position = Position(Point(expr.position!!.start.line,
                    expr.position!!.start.column + 1), expr.position!!.end)

                val expr2 = SubStringExpr(expr, indexExpression.root!!)
                expr2.position = Position(Point(lineNumber, factor2StartColumn),
                    Point(lineNumber, factor2StartColumn + code.length))

                return expr2
            } else {
                val parser = ExpressionParser()
                val result = parser.parseWithTranslation(factor2!!,
                    lineNumber = lineNumber - 1,
                    column = factor2StartColumn)
                parsingState.addIssues(result.issues)
                return result.root!!
            }
        }
    }

    /**
     * Returns null when columns 26 to 35 give nothing; it uppercases and trims before searching,
     * so "eval(hr)" becomes OperationCodeNode("EVAL", [H, R]) with no issues, and issues are
     * returned in the result instead of being added to a ParsingState.
     */
    fun parseOperationCodeAndExtenders(): ParsingResult<OperationCodeNode>? {
        val base = operationAndExtender?.toUpperCase()?.trim() ?: return null
        val i = base.indexOf('(')
        if (i == -1) {
            return ParsingResult(emptyList(), OperationCodeNode(base.trim(), emptyList()))
        } else {
            // The closing parenthesis is searched only after the opening one, so "EVAL(H" reports
            // "Unmatched parenthesis" and keeps the whole text "EVAL(H" as the node name with no
            // extenders.
            val j = base.indexOf(')', startIndex = i + 1)
            val issues = LinkedList<Issue>()
            if (j == -1) {
                issues.add(Issue(IssueType.SYNTACTIC, "Unmatched parenthesis", IssueSeverity.ERROR,
                    Position(Point(this.lineNumber, 26), Point(lineNumber, 35))))
                return ParsingResult(issues, OperationCodeNode(base.trim(), emptyList()))
            } else {
                val extendersString = base.substring(i + 1, j)
                val extenders = LinkedList<Char>()
                extendersString.forEach { extender ->
                    when (extender) {
                        // Only these ten letters are accepted; any other character, including a
                        // space inside the parentheses, adds its own error spanning columns 26 to
                        // 35, while valid letters are still kept, so "EVAL(HX)" gives [H] and one
                        // issue.
                        !in listOf('A', 'H', 'N', 'P', 'D', 'T', 'Z', 'M', 'R', 'E') ->
                            issues.add(
                                Issue(IssueType.SYNTACTIC, "Invalid extender '$extender'", IssueSeverity.ERROR,
                                    Position(Point(this.lineNumber, 26), Point(lineNumber, 35))))
                        else -> extenders.add(extender)
                    }
                }
                return ParsingResult(issues, OperationCodeNode(base.substring(0, i).trim(), extenders))
            }
        }
    }

    /**
     * Parses only columns 36 to 49, unlike extendedFactor2AsExpression, which also reads the rest
     * of the line and the continuations.
     */
    fun factor2AsExpression(parsingState: ParsingState): Expression? {
        if (factor2 == null) {
            return null
        } else {
            val parser = ExpressionParser()
            val result = parser.parseWithTranslation(factor2!!,
                lineNumber = lineNumber - 1,
                column = factor2StartColumn)
            parsingState.addIssues(result.issues)
            return result.root!!
        }
    }

    /**
     * The text handed to the parser can span several lines joined by newlines, yet only the start
     * column of factor 2 is supplied, so positions on later lines depend on how the parser counts
     * after each newline.
     */
    fun extendedFactor2AsExpression(parsingState: ParsingState): Expression? {
        if (extendedFactor2 == null) {
            return null
        } else {
            val parser = ExpressionParser()
            val result = parser.parseWithTranslation(extendedFactor2!!,
                lineNumber - 1,
                factor2StartColumn)
            parsingState.addIssues(result.issues)
            return result.root!!
        }
    }

    /**
     * The parse issues are already in parsingState when the IllegalArgumentException is thrown for
     * a root that is not a ReferenceExpr.
     */
    fun resultFieldAsReference(parsingState: ParsingState): ReferenceExpr? {
        val expr = this.resultFieldAsExpression(parsingState) ?: return null
        if (expr !is ReferenceExpr) {
            throw IllegalArgumentException("Reference expression expected, but we found $expr")
        }
        return expr
    }

    fun resultFieldAsExpression(parsingState: ParsingState): Expression? {
        when (resultField) {
            null -> return null
            else -> {
                val parser = ExpressionParser()
                val result = parser.parseWithTranslation(resultField!!, lineNumber - 1, resultFieldStartColumn)
                parsingState.addIssues(result.issues)
                return result.root!!
            }
        }
    }

    /**
     * Returns null both when the field is absent and when the parsed root is not an
     * AssignableExpression, so callers cannot tell these cases apart; issues are recorded in both
     * cases.
     */
    fun resultFieldAsAssignable(parsingState: ParsingState): AssignableExpression? {
        when (resultField) {
            null -> {
                return null
            }
            else -> {
                val parser = ExpressionParser()
                val result = parser.parseWithTranslation(resultField!!, lineNumber - 1, resultFieldStartColumn)
                parsingState.addIssues(result.issues)
                val root = result.root!!
                return root as? AssignableExpression
            }
        }
    }

    /**
     * Reads a two-column slice and sets the position from column - 1 with a length of 2, so column
     * 71 gives a position that starts at Point(lineNumber, 70).
     */
    private fun indicatorAt(column: Int): Indicator? {
        val s = columns(column, column + 1) ?: return null
        val indicator = Indicator.createIndicator(s)
        if (indicator != null) {
            indicator.position = Point(lineNumber, column - 1).positionWithLength(2)
        }
        return indicator
    }

    /**
     * Needs both the length and the decimal columns, and it trims only leading spaces before
     * toInt, so " 9" and " 2" give PackedDecimalType(9, 2) positioned over columns 64 to 70.
     */
    fun determineNumericType(): Type? {
        when {
            this.decimalPositions == null -> return null
            this.fieldLength == null -> return null
            else -> {
                val fieldLength = this.fieldLength!!.trimStart().toInt()
                val decimalPositions = this.decimalPositions!!.trimStart().toInt()
                val type = PackedDecimalType(fieldLength, decimalPositions)
                type.position = Position(Point(lineNumber, 64), Point(lineNumber, 70))
                return type
            }
        }
    }

    /**
     * A length without decimals gives a CharacterType over columns 64 to 68, a length with
     * decimals gives the same packed type as determineNumericType, and a missing length gives null
     * whatever the decimals hold.
     */
    fun determineType(): Type? {
        when {
            this.decimalPositions == null && this.fieldLength != null -> {
                val type = CharacterType(this.fieldLength?.trim()?.toInt())
                type.position = Position(Point(lineNumber, 64), Point(lineNumber, 68))
                return type
            }
            this.decimalPositions != null && this.fieldLength != null -> {
                val fieldLength = this.fieldLength!!.trimStart().toInt()
                val decimalPositions = this.decimalPositions!!.trimStart().toInt()
                val type = PackedDecimalType(fieldLength, decimalPositions)
                type.position = Position(Point(lineNumber, 64), Point(lineNumber, 70))
                return type
            }
        }
        return null
    }

    /**
     * Removes every space, not only the outer ones, so "1 2" becomes 12; null text gives null,
     * while text that is empty after trimming makes toInt throw NumberFormatException.
     */
    fun getNumber(text: String?): Int? {
        return text?.trim()?.replace(" ", "")?.toInt()
    }
}
