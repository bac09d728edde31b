package com.raltevel.rpgparser.model

/**
 * Arity table for RPG built-in functions: minParams and maxParams bound the argument count, and
 * maxParams defaults to minParams when only one number is given. A maxParams of -1 marks no upper
 * bound.
 */
enum class BuiltinFunction(val minParams: Int, val maxParams: Int = minParams) {
    ABS(1),
    ADDR(1, 2),
    ALLOC(1),
    BITAND(2),
    BITNOT(1),
    BITOR(2),
    BITXOR(2),
    CHAR(1, 4),
    CHECK(2, 3),
    CHECKR(2, 3),
    DATA(1, 2),
    /**
     * Zero minimum lets %DATE appear with no arguments.
     */
    DATE(0, 2),
    DAYS(1),
    DEC(1, 3),
    DECH(3),
    DECPOS(1),
    DIFF(3, 4),
    DIV(2),
    EDITC(2, 3),
    EDITFLT(1),
    EDITW(2),
    ELEM(1),
    // %EOF can be called with or without parentheses
    EOF(0, 1),
    // %EQUAL can be called with or without parentheses
    EQUAL(0, 1),
    ERROR(0),
    FIELDS(0),
    FLOAT(1),
    FOUND(0, 1),
    GRAPH(1, 2),
    HANDLER(2),
    HOURS(1),
    INT(1),
    INTH(1),
    KDS(1, 2),
    LEN(1),

    // there are also:
    //  - LOOKUPLT: searches for the first entry in the search array that is less than the search argument
    //  - LOOKUPLE: searches for the first entry in the search array that is less than or equal to the search
    //              argument
    //  - LOOKUPGT: searches for the first entry in the search array that is greater than the search argument
    //  - LOOKUPGE: searches for the first entry in the search array that is greater than or equal to the search
    //              argument
    LOOKUP(2, 4),
    LOOKUPLT(2, 4),
    LOOKUPLE(2, 4),
    LOOKUPGT(2, 4),
    LOOKUPGE(2, 4),
    /**
     * -1 as maxParams means any number of arguments from two up, so a check must not compare
     * against it as a plain limit.
     */
    MAX(2, -1),
    MIN(2, -1),
    MINUTES(1),
    MONTHS(1),
    MSECONDS(1),
    NULLIND(1),
    OCCUR(1),
    OPEN(1),
    PADDR(1),
    PARMS(0),
    PARMNUM(1),
    PARSER(1, 2),
    PROC(0),
    REALLOC(2),
    REM(2),
    REPLACE(2, 4),
    // start: Specifies the starting position or location within the string, defaults to 1.
    SCAN(2, 3),
    SCANRPL(3, 5),
    SECONDS(1),
    SHTDN(0),
    SIZE(1, 2),
    SQRT(1),
    STATUS(0, 1),
    STR(1, 2),
    SUBARR(2, 3),
    // type: *YEARS, *MONTHS, *DAYS, *HOURS, *MINUTES, *SECONDS, *MSECONDS, or *USECONDS
    SUBDT(2, 4),
    SUBST(2, 3),
    THIS(0),
    TIME(0, 2),
    TIMESTAMP(0, 3),
    // properties:
    //  - TLOOKUPLT: searches for the table entry that is less than the search argument
    //  - TLOOKUPLE: searches for the table entry that is less than or equal to the search argument
    //  - TLOOKUPGT: searches for the table entry that is greater than the search argument
    //  - TLOOKUPGE: searches for the table entry that is greater than or equal to the search argument
    TLOOKUP(2, 3),
    TLOOKUPLT(2, 3),
    TLOOKUPLE(2, 3),
    TLOOKUPGT(2, 3),
    TLOOKUPGE(2, 3),
    TRIM(1, 2),
    TRIML(1, 2),
    TRIMR(1, 2),
    UCS2(1, 2),
    UNS(1),
    UNSH(1),
    XFOOT(1),
    XLATE(3, 4),
    XML(1, 2),
    YEARS(1);

    companion object {
        fun resolve(name: String): BuiltinFunction? {
            // Matches the enum name with a leading percent sign, ignoring case, so "%subst" and
            // "%SUBST" both resolve to SUBST; a name without the percent sign, or an unknown one,
            // yields null.
            return values().find { "%${it.name}".equals(name, ignoreCase = true) }
        }
    }
}
