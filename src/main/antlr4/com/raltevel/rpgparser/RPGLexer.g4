// One lexer for every RPG text the project parses: expressions, H/D/F/P keyword areas, DDS keyword areas and
// free-format code.
lexer grammar RPGLexer;

options { caseInsensitive = true; }

// The Kotlin code compares token types with fixed numbers (comment 3, numbers 5/11/12, string-like literals 6-10,
// operators 16-31, keywords 40-334 with the identifier at 142, TO 67, DOWNTO 68, DISK 165, USAGE 167, CCSID 178,
// DATE 222, EXPORT 224, FLOAT 229, RTNPARM 257, STATIC 259, TIME 261, TIMESTAMP 262, UCS2 264, VARUCS2 273,
// ZONED 274, MAIN 281, second comment kind 351). Tokens are numbered in the order of this list, while the rules
// below are ordered for matching (keywords before the identifier).
tokens {
    // 1
    WS, NEWLINE, COMMENT, UNICODE_LITERAL, INT_NUMBER, STRING, HEX_LITERAL, DATE_LITERAL, TIME_LITERAL,
    TIMESTAMP_LITERAL, DEC_NUMBER, FLOAT_NUMBER, INDICATOR_LITERAL, BUILTIN_FUNC_NAME, PLACEHOLDER,
    // 16
    EQUAL, NOT_EQUAL, PLUS, MINUS, MULTIPLY, DIVIDE, POWER, PLUS_ASSIGN, MINUS_ASSIGN, DIVIDE_ASSIGN,
    MULTIPLY_ASSIGN, POWER_ASSIGN, LESS_EQUAL, GREATER_EQUAL, LESS_THAN, GREATER_THAN,
    // 32
    LPAREN, RPAREN, COLON, SEMI, DOT, CONTINUED_NAME, FIELD_REF, FREE_MARKER,
    // 40: keywords
    CTL_OPT, DCL_S, DCL_C, DCL_DS, DCL_F, DCL_PR, DCL_PI, DCL_PROC, DCL_PARM, DCL_SUBF,
    END_DS, END_PR, END_PI, END_PROC, IF, ELSEIF, ELSE, ENDIF, DOW, DOU,
    ENDDO, FOR, ENDFOR, SELECT, WHEN, OTHER, ENDSL, TO, DOWNTO, BY,
    MONITOR, ON_ERROR, ENDMON, BEGSR, ENDSR, EXSR, LEAVE, LEAVESR, ITER, RETURN,
    // 80
    DSPLY, CALLP, CHAIN, SETLL, SETGT, READ, READE, READP, READPE, READC,
    OPEN, CLOSE, CLEAR, RESET, EXFMT, SORTA, IN, OUT, DEALLOC, XMLSAX,
    XML_INTO, UPDATE, EXEC_SQL, EVALCORR, WRITE, EVAL, EVALR, DELETE, EXCEPT, UNLOCK,
    ACQ, FEOD, FORCE, NEXT, REL, POST, COMMIT, DUMP, ROLBK, TEST,
    // 120
    AND, OR, NOT, UDATE, UDAY, UMONTH, UYEAR, LOCK, ACTGRP, ALLOC,
    AUT, BNDDIR, COPYNEST, COPYRIGHT, CURSYM, CVTOPT, DATEDIT, DEBUG, DECEDIT, DECPREC,
    DFTACTGRP, DFTNAME, ID, ENBPFRCOL, EXPROPTS, EXTBININT, FIXNBR, FLTDIV, FORMSALIGN, FTRANS,
    GENLVL, INDENT, INTPREC, LANGID, NOMAIN, OPENOPT, OPTIMIZE, OPTION, PGMINFO, PRFDTA,
    // 160
    SRTSEQ, STGMDL, THREAD, TRUNCNBR, USRPRF, DISK, PRINTER, USAGE, SEQ, SPECIAL,
    WORKSTN, BLOCK, DEVID, EXTDESC, EXTFILE, EXTIND, EXTMBR, HANDLER, CCSID, INFDS,
    INFSR, KEYED, CHGINPDFT, COLHDG, COLOR, COMP, CONCAT, CSRLOC, PASS, RECNO,
    SAVEDS, SAVEIND, SFILE, SLN, FORMLEN, FORMOFL, ALIAS, ALIGN, ALT, ALTSEQ,
    // 200
    ASCEND, BASED, BINDEC, CHAR, CLASS, CONST, CTDATA, DATFMT, DESCEND, DIM,
    DTAARA, EXT, EXTFLD, EXTFMT, EXTNAME, EXTPGM, EXTPROC, FROMFILE, GRAPH, IGNORE,
    IMPORT, INCLUDE, DATE, INT, EXPORT, IND, INDDS, INZ, LEN, FLOAT,
    LIKE, LIKEDS, LIKEFILE, LIKEREC, NOOPT, NULLIND, OBJECT, OCCURS, OFLIND, OPDESC,
    // 240
    OPTIONS, OVERLAY, OVERLOAD, PACKED, PACKEVEN, PERRCD, POINTER, POS, PREFIX, PROCPTR,
    PSDS, QUALIFIED, RENAME, REQPROTO, CCSIDCVT, DCLOPT, REQPREXP, RTNPARM, SAMEPOS, STATIC,
    TEMPLATE, TIME, TIMESTAMP, TIMFMT, UCS2, TOFILE, UNS, USROPN, VALUE, VARCHAR,
    VARGRAPH, VARYING, VALIDATE, VARUCS2, ZONED, ALTHELP, ALWNULL, ASSUME, BLINK, CANN,
    // 280
    CFNN, MAIN, DFT, DYNSLT, DSPATR, DSPSIZ, EDTCDE, EDTWRD, ERASE, HELP,
    HLPPNLGRP, JFILE, JOIN, JFLD, DDS_LOCK, OVRDTA, PFILE, PRINT, PUTOVR, PUTRETAIN,
    RANGE, REF, REFFLD, RTNCSRLOC, ROLLUP, ROLLDOWN, PAGEUP, PAGEDOWN, SFL, SFLCLR,
    SFLCSRRRN, SFLCTL, SFLDROP, SFLDSP, SFLDSPCTL, SFLEND, SFLINZ, SFLMSG, SFLMSGID, SFLMSGKEY,
    // 320
    SFLMSGRCD, SFLPAG, SFLPGMQ, SFLRNA, SFLRCDNBR, SFLSIZ, TEXT, UNIQUE, USRRSTDSP, VALUES,
    VLDCMDKEY, WDWBORDER, WDWTITLE, WINDOW, CURSOR,
    // 335: special words
    GENERIC_FIGCONST, ALL_FIGCONST, NONAME, DURATION_YEARS, DURATION_MONTHS, DURATION_DAYS,
    DURATION_HOURS, DURATION_MINUTES, DURATION_SECONDS, DURATION_MICROSECONDS, XML_EVENT, PSDS_PARMS,
    PSDS_PROC, PSDS_ROUTINE, PSDS_STATUS, DIRECTIVE,
    // 351
    SQL_COMMENT
}

@lexer::members {
    public boolean parsePlaceholders = false;

    private int charBefore(int offset) {
        int i = _tokenStartCharIndex - offset;
        return i < 0 ? IntStream.EOF : _input.getText(Interval.of(i, i)).codePointAt(0);
    }

    // A '*' right after an operand is a multiplication, not the start of a special word such as *IN or *DATE
    private boolean starWord() {
        int c = charBefore(1);
        return !(Character.isLetterOrDigit(c) || c == ')' || c == '\'' || c == '_' || c == '#' || c == '@' || c == '$');
    }

    // Free markers and directives stand at the start of their line, after blanks only
    private boolean lineStart() {
        for (int i = 1; ; i++) {
            int c = charBefore(i);
            if (c == IntStream.EOF || c == '\n' || c == '\r') return true;
            if (c != ' ' && c != '\t' && c != 0) return false;
        }
    }
}

WS : [ \t\f\u0000]+ -> skip ;
NEWLINE : ('\r'? '\n' | '\r') -> skip ;
COMMENT : '//' ~[\r\n]* -> channel(HIDDEN) ;

FREE_MARKER : ('**FREE' | '/FREE' | '/END-FREE') ~[\r\n]* {lineStart()}? ;
DIRECTIVE : '/' [A-Z] ~[\r\n]* {lineStart()}? ;

STRING : '\'' LITERAL_CHAR* '\'' ;
HEX_LITERAL : 'X\'' LITERAL_CHAR* '\'' ;
DATE_LITERAL : 'D\'' LITERAL_CHAR* '\'' ;
TIME_LITERAL : 'T\'' LITERAL_CHAR* '\'' ;
TIMESTAMP_LITERAL : 'Z\'' LITERAL_CHAR* '\'' ;
UNICODE_LITERAL : 'U\'' LITERAL_CHAR* '\'' ;

INT_NUMBER : DIGITS ;
DEC_NUMBER : DIGITS? [.,] DIGITS | DIGITS '.' ;
FLOAT_NUMBER : DIGITS ([.,] DIGITS?)? 'E' [+-]? DIGITS ;

// Special words: *INxx / *IN(xx) before the generic *WORD, and the words that have their own token before it too
INDICATOR_LITERAL : '*IN' ([A-Z0-9] [A-Z0-9] | '(' [A-Z0-9] [A-Z0-9] ')') {starWord()}? ;
NONAME : '*N' {starWord()}? ;
DURATION_YEARS : ('*Y' | '*YEARS') {starWord()}? ;
DURATION_MONTHS : ('*M' | '*MONTHS') {starWord()}? ;
DURATION_DAYS : ('*D' | '*DAYS') {starWord()}? ;
DURATION_HOURS : ('*H' | '*HOURS') {starWord()}? ;
DURATION_MINUTES : ('*MN' | '*MINUTES') {starWord()}? ;
DURATION_SECONDS : ('*S' | '*SECONDS') {starWord()}? ;
DURATION_MICROSECONDS : ('*MS' | '*MSECONDS') {starWord()}? ;
ALL_FIGCONST : '*ALL' {starWord()}? ;
LOCK : '*LOCK' {starWord()}? ;
PSDS_PARMS : '*PARMS' {starWord()}? ;
PSDS_PROC : '*PROC' {starWord()}? ;
PSDS_ROUTINE : '*ROUTINE' {starWord()}? ;
PSDS_STATUS : '*STATUS' {starWord()}? ;
XML_EVENT : '*XML_' [A-Z_]+ {starWord()}? ;
// DDS window keywords
STAR_COLOR : '*COLOR' {starWord()}? ;
STAR_DSPATR : '*DSPATR' {starWord()}? ;
STAR_CHAR : '*CHAR' {starWord()}? ;
STAR_TEXT : '*TEXT' {starWord()}? ;
// date and time formats may carry their separator, as in DATFMT(*MDY/) or TIMFMT(*HMS:)
GENERIC_FIGCONST
    : ('*' [A-Z] NAME_CHAR*
        | '*' ('MDY' | 'DMY' | 'YMD' | 'JUL' | 'ISO' | 'USA' | 'EUR' | 'JIS' | 'CYMD' | 'CMDY' | 'CDMY' | 'LONGJUL')
            [-/.,&]
        | '*HMS' [:.,&]) {starWord()}?
    ;

BUILTIN_FUNC_NAME : '%' [A-Z] NAME_CHAR* ;
PLACEHOLDER : '`' ~[`\r\n]* '`' {parsePlaceholders}? ;

EQUAL : '=' ;
NOT_EQUAL : '<>' ;
PLUS : '+' ;
MINUS : '-' ;
MULTIPLY : '*' ;
DIVIDE : '/' ;
POWER : '**' ;
PLUS_ASSIGN : '+=' ;
MINUS_ASSIGN : '-=' ;
DIVIDE_ASSIGN : '/=' ;
MULTIPLY_ASSIGN : '*=' ;
POWER_ASSIGN : '**=' ;
LESS_EQUAL : '<=' ;
GREATER_EQUAL : '>=' ;
LESS_THAN : '<' ;
GREATER_THAN : '>' ;
LPAREN : '(' ;
RPAREN : ')' ;
COLON : ':' ;
SEMI : ';' ;
DOT : '.' ;

// Free-format declarations and operation codes. An operation code token includes its extender, as in CHAIN(N):
// any extender letter where the code reports the letters an operation does not take, its own letters elsewhere
CTL_OPT : 'CTL-OPT' ;
DCL_S : 'DCL-S' ;
DCL_C : 'DCL-C' ;
DCL_DS : 'DCL-DS' ;
DCL_F : 'DCL-F' ;
DCL_PR : 'DCL-PR' ;
DCL_PI : 'DCL-PI' ;
DCL_PROC : 'DCL-PROC' ;
DCL_PARM : 'DCL-PARM' ;
DCL_SUBF : 'DCL-SUBF' ;
END_DS : 'END-DS' ;
END_PR : 'END-PR' ;
END_PI : 'END-PI' ;
END_PROC : 'END-PROC' ;
IF : 'IF' ;
ELSEIF : 'ELSEIF' ;
ELSE : 'ELSE' ;
ENDIF : 'ENDIF' ;
DOW : 'DOW' ;
DOU : 'DOU' ;
ENDDO : 'ENDDO' ;
FOR : 'FOR' ;
ENDFOR : 'ENDFOR' ;
SELECT : 'SELECT' ;
WHEN : 'WHEN' ;
OTHER : 'OTHER' ;
ENDSL : 'ENDSL' ;
TO : 'TO' ;
DOWNTO : 'DOWNTO' ;
BY : 'BY' ;
MONITOR : 'MONITOR' ;
ON_ERROR : 'ON-ERROR' ;
ENDMON : 'ENDMON' ;
BEGSR : 'BEGSR' ;
ENDSR : 'ENDSR' ;
EXSR : 'EXSR' ;
LEAVE : 'LEAVE' ;
LEAVESR : 'LEAVESR' ;
ITER : 'ITER' ;
RETURN : 'RETURN' ('(' [HMR]+ ')')? ;
DSPLY : 'DSPLY' ('(' [E]+ ')')? ;
CALLP : 'CALLP' ('(' [EMR]+ ')')? ;
CHAIN : 'CHAIN' EXTENDER? ;
SETLL : 'SETLL' ('(' [EHMR]+ ')')? ;
SETGT : 'SETGT' ('(' [EHMR]+ ')')? ;
READ : 'READ' EXTENDER? ;
READE : 'READE' EXTENDER? ;
READP : 'READP' EXTENDER? ;
READPE : 'READPE' EXTENDER? ;
READC : 'READC' EXTENDER? ;
OPEN : 'OPEN' EXTENDER? ;
CLOSE : 'CLOSE' EXTENDER? ;
CLEAR : 'CLEAR' ;
RESET : 'RESET' ('(' [E]+ ')')? ;
EXFMT : 'EXFMT' ('(' [E]+ ')')? ;
SORTA : 'SORTA' ('(' [AD]+ ')')? ;
IN : 'IN' ('(' [E]+ ')')? ;
OUT : 'OUT' ('(' [E]+ ')')? ;
DEALLOC : 'DEALLOC' EXTENDER? ;
XMLSAX : 'XML-SAX' EXTENDER? ;
XML_INTO : 'XML-INTO' ('(' [EH]+ ')')? ;
UPDATE : 'UPDATE' EXTENDER? ;
EXEC_SQL : 'EXEC' [ \t\r\n]+ 'SQL' -> pushMode(SQL) ;
EVALCORR : 'EVAL-CORR' EXTENDER? ;
WRITE : 'WRITE' EXTENDER? ;
EVAL : 'EVAL' EXTENDER? ;
EVALR : 'EVALR' EXTENDER? ;
DELETE : 'DELETE' ('(' [EHMR]+ ')')? ;
EXCEPT : 'EXCEPT' ;
UNLOCK : 'UNLOCK' ('(' [E]+ ')')? ;
ACQ : 'ACQ' EXTENDER? ;
FEOD : 'FEOD' EXTENDER? ;
FORCE : 'FORCE' ;
NEXT : 'NEXT' EXTENDER? ;
REL : 'REL' EXTENDER? ;
POST : 'POST' EXTENDER? ;
COMMIT : 'COMMIT' EXTENDER? ;
DUMP : 'DUMP' EXTENDER? ;
ROLBK : 'ROLBK' EXTENDER? ;
TEST : 'TEST' EXTENDER? ;
AND : 'AND' ;
OR : 'OR' ;
NOT : 'NOT' ;
UDATE : 'UDATE' ;
UDAY : 'UDAY' ;
UMONTH : 'UMONTH' ;
UYEAR : 'UYEAR' ;

// Control (H) specification keywords
ACTGRP : 'ACTGRP' ;
ALLOC : 'ALLOC' ;
AUT : 'AUT' ;
BNDDIR : 'BNDDIR' ;
CCSIDCVT : 'CCSIDCVT' ;
COPYNEST : 'COPYNEST' ;
COPYRIGHT : 'COPYRIGHT' ;
CURSYM : 'CURSYM' ;
CVTOPT : 'CVTOPT' ;
DATEDIT : 'DATEDIT' ;
DCLOPT : 'DCLOPT' ;
DEBUG : 'DEBUG' ;
DECEDIT : 'DECEDIT' ;
DECPREC : 'DECPREC' ;
DFTACTGRP : 'DFTACTGRP' ;
DFTNAME : 'DFTNAME' ;
ENBPFRCOL : 'ENBPFRCOL' ;
EXPROPTS : 'EXPROPTS' ;
EXTBININT : 'EXTBININT' ;
FIXNBR : 'FIXNBR' ;
FLTDIV : 'FLTDIV' ;
FORMSALIGN : 'FORMSALIGN' ;
FTRANS : 'FTRANS' ;
GENLVL : 'GENLVL' ;
INDENT : 'INDENT' ;
INTPREC : 'INTPREC' ;
LANGID : 'LANGID' ;
MAIN : 'MAIN' ;
NOMAIN : 'NOMAIN' ;
OPENOPT : 'OPENOPT' ;
OPTIMIZE : 'OPTIMIZE' ;
OPTION : 'OPTION' ;
PGMINFO : 'PGMINFO' ;
PRFDTA : 'PRFDTA' ;
REQPREXP : 'REQPREXP' ;
SRTSEQ : 'SRTSEQ' ;
STGMDL : 'STGMDL' ;
THREAD : 'THREAD' ;
TRUNCNBR : 'TRUNCNBR' ;
USRPRF : 'USRPRF' ;
VALIDATE : 'VALIDATE' ;

// File (F) specification keywords
BLOCK : 'BLOCK' ;
DEVID : 'DEVID' ;
DISK : 'DISK' ;
EXTDESC : 'EXTDESC' ;
EXTFILE : 'EXTFILE' ;
EXTIND : 'EXTIND' ;
EXTMBR : 'EXTMBR' ;
FORMLEN : 'FORMLEN' ;
FORMOFL : 'FORMOFL' ;
HANDLER : 'HANDLER' ;
INFDS : 'INFDS' ;
INFSR : 'INFSR' ;
KEYED : 'KEYED' ;
PASS : 'PASS' ;
PRINTER : 'PRINTER' ;
RECNO : 'RECNO' ;
SAVEDS : 'SAVEDS' ;
SAVEIND : 'SAVEIND' ;
SEQ : 'SEQ' ;
SFILE : 'SFILE' ;
SLN : 'SLN' ;
SPECIAL : 'SPECIAL' ;
USAGE : 'USAGE' ;
WORKSTN : 'WORKSTN' ;

// Definition (D) and procedure (P) specification keywords
ALIAS : 'ALIAS' ;
ALIGN : 'ALIGN' ;
ALT : 'ALT' ;
ALTSEQ : 'ALTSEQ' ;
ASCEND : 'ASCEND' ;
BASED : 'BASED' ;
BINDEC : 'BINDEC' ;
CCSID : 'CCSID' ;
CHAR : 'CHAR' ;
CLASS : 'CLASS' ;
CONST : 'CONST' ;
CTDATA : 'CTDATA' ;
DATE : 'DATE' ;
DATFMT : 'DATFMT' ;
DESCEND : 'DESCEND' ;
DIM : 'DIM' ;
DTAARA : 'DTAARA' ;
EXPORT : 'EXPORT' ;
EXT : 'EXT' ;
EXTFLD : 'EXTFLD' ;
EXTFMT : 'EXTFMT' ;
EXTNAME : 'EXTNAME' ;
EXTPGM : 'EXTPGM' ;
EXTPROC : 'EXTPROC' ;
FLOAT : 'FLOAT' ;
FROMFILE : 'FROMFILE' ;
GRAPH : 'GRAPH' ;
IGNORE : 'IGNORE' ;
IMPORT : 'IMPORT' ;
INCLUDE : 'INCLUDE' ;
IND : 'IND' ;
INDDS : 'INDDS' ;
INT : 'INT' ;
INZ : 'INZ' ;
LEN : 'LEN' ;
LIKE : 'LIKE' ;
LIKEDS : 'LIKEDS' ;
LIKEFILE : 'LIKEFILE' ;
LIKEREC : 'LIKEREC' ;
NOOPT : 'NOOPT' ;
NULLIND : 'NULLIND' ;
OBJECT : 'OBJECT' ;
OCCURS : 'OCCURS' ;
OFLIND : 'OFLIND' ;
OPDESC : 'OPDESC' ;
OPTIONS : 'OPTIONS' ;
OVERLAY : 'OVERLAY' ;
OVERLOAD : 'OVERLOAD' ;
PACKED : 'PACKED' ;
PACKEVEN : 'PACKEVEN' ;
PERRCD : 'PERRCD' ;
POINTER : 'POINTER' ;
POS : 'POS' ;
PREFIX : 'PREFIX' ;
PROCPTR : 'PROCPTR' ;
PSDS : 'PSDS' ;
QUALIFIED : 'QUALIFIED' ;
RENAME : 'RENAME' ;
REQPROTO : 'REQPROTO' ;
RTNPARM : 'RTNPARM' ;
SAMEPOS : 'SAMEPOS' ;
STATIC : 'STATIC' ;
TEMPLATE : 'TEMPLATE' ;
TIME : 'TIME' ;
TIMESTAMP : 'TIMESTAMP' ;
TIMFMT : 'TIMFMT' ;
TOFILE : 'TOFILE' ;
UCS2 : 'UCS2' ;
UNS : 'UNS' ;
USROPN : 'USROPN' ;
VALUE : 'VALUE' ;
VARCHAR : 'VARCHAR' ;
VARGRAPH : 'VARGRAPH' ;
VARUCS2 : 'VARUCS2' ;
VARYING : 'VARYING' ;
ZONED : 'ZONED' ;

// DDS keywords
ALTHELP : 'ALTHELP' ;
ALWNULL : 'ALWNULL' ;
ASSUME : 'ASSUME' ;
BLINK : 'BLINK' ;
CANN : 'CA' [0-9] [0-9] ;
CFNN : 'CF' [0-9] [0-9] ;
CHGINPDFT : 'CHGINPDFT' ;
COLHDG : 'COLHDG' ;
COLOR : 'COLOR' ;
COMP : 'COMP' | 'CMP' ;
CONCAT : 'CONCAT' ;
CSRLOC : 'CSRLOC' ;
CURSOR : 'CURSOR' ;
DFT : 'DFT' ;
DYNSLT : 'DYNSLT' ;
DSPATR : 'DSPATR' ;
DSPSIZ : 'DSPSIZ' ;
EDTCDE : 'EDTCDE' ;
EDTWRD : 'EDTWRD' ;
ERASE : 'ERASE' ;
HELP : 'HELP' ;
HLPPNLGRP : 'HLPPNLGRP' ;
JFILE : 'JFILE' ;
JOIN : 'JOIN' ;
JFLD : 'JFLD' ;
DDS_LOCK : 'LOCK' ;
OVRDTA : 'OVRDTA' ;
PAGEDOWN : 'PAGEDOWN' ;
PAGEUP : 'PAGEUP' ;
PFILE : 'PFILE' ;
PRINT : 'PRINT' ;
PUTOVR : 'PUTOVR' ;
PUTRETAIN : 'PUTRETAIN' ;
RANGE : 'RANGE' ;
REF : 'REF' ;
REFFLD : 'REFFLD' ;
ROLLDOWN : 'ROLLDOWN' ;
ROLLUP : 'ROLLUP' ;
RTNCSRLOC : 'RTNCSRLOC' ;
SFL : 'SFL' ;
SFLCLR : 'SFLCLR' ;
SFLCSRRRN : 'SFLCSRRRN' ;
SFLCTL : 'SFLCTL' ;
SFLDROP : 'SFLDROP' ;
SFLDSP : 'SFLDSP' ;
SFLDSPCTL : 'SFLDSPCTL' ;
SFLEND : 'SFLEND' ;
SFLINZ : 'SFLINZ' ;
SFLMSG : 'SFLMSG' ;
SFLMSGID : 'SFLMSGID' ;
SFLMSGKEY : 'SFLMSGKEY' ;
SFLMSGRCD : 'SFLMSGRCD' ;
SFLPAG : 'SFLPAG' ;
SFLPGMQ : 'SFLPGMQ' ;
SFLRCDNBR : 'SFLRCDNBR' ;
SFLRNA : 'SFLRNA' ;
SFLSIZ : 'SFLSIZ' ;
TEXT : 'TEXT' ;
UNIQUE : 'UNIQUE' ;
USRRSTDSP : 'USRRSTDSP' ;
VALUES : 'VALUES' ;
VLDCMDKEY : 'VLDCMDKEY' ;
WDWBORDER : 'WDWBORDER' ;
WDWTITLE : 'WDWTITLE' ;
WINDOW : 'WINDOW' ;

// A long name split over lines: NAME... followed by the rest of the name
CONTINUED_NAME : NAME '...' ;
// DDS program-to-system field
FIELD_REF : '&' NAME ;
ID : NAME ;

fragment NAME : NAME_START NAME_CHAR* ;
fragment NAME_START : [\p{L}#@$_] ;
fragment NAME_CHAR : [\p{L}0-9#@$_] ;
fragment DIGITS : [0-9]+ ;
// Extender letters of the operation codes whose extenders the code checks itself
fragment EXTENDER : '(' [ADEHMNPRTZ]+ ')' ;
// A literal may go on over the next line after a final '-' or '+'
fragment LITERAL_CHAR : ~['\r\n] | '\'\'' | [-+] [ \t]* ('\r'? '\n' | '\r') ;

// The body of EXEC SQL up to the ending ';', blanks included
mode SQL;
SQL_COMMENT : '--' ~[\r\n]* -> channel(HIDDEN) ;
// a string literal, like the ones outside SQL
SQL_STRING : '\'' ~[']* '\'' -> type(STRING) ;
SQL_SEMI : ';' -> type(SEMI), popMode ;
SQL_TEXT : (~[;'\-] | '-' ~[;'\-])+ | '-' ;
