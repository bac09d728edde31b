// Parser for the RPG texts the project reads: expressions and their fixed-format variants, H/D/F/P keyword areas,
// DDS keyword areas and free-format code. Free-format code is kept flat: opening and closing statements (IF ... ENDIF,
// DCL-PROC ... END-PROC) are separate elements that the Kotlin code nests afterwards.
parser grammar RPGParser;

options { tokenVocab = RPGLexer; }

@parser::members {
    // The first '=' of an assignment statement is the assignment, so its target has no comparison at its top level:
    // *IN50 = A = B assigns A = B to *IN50
    private boolean comparisonAllowed(ParserRuleContext ctx) {
        ParserRuleContext parent = ctx.getParent();
        if (parent instanceof EvalStmtContext) return ((EvalStmtContext) parent).assigned != null;
        if (parent instanceof EvalRightAdjStmtContext) return ((EvalRightAdjStmtContext) parent).assigned != null;
        if (parent instanceof ArithAssignmentExprStmtContext) {
            return ((ArithAssignmentExprStmtContext) parent).assigned != null;
        }
        return true;
    }
}

// A factor, result field or extended factor 2 of fixed-format code
expressionRoot
    : expression EOF
    ;

// XLATE factor 1, as in 'abc':'ABC'
expressionPairRoot
    : first=expression (COLON second=expression)? EOF
    ;

// Fixed-format CALLP extended factor 2, without the operation code
callPrototypeRoot
    : callPrototype EOF
    ;

callPrototype
    : programName=softName (LPAREN (params+=expression (COLON params+=expression)*)? RPAREN)?
    ;

// A name that may also be a keyword, or *N for no name
softKeyword
    : NONAME
    | softName
    ;

// Binary operators bind in the order RPG gives them: **, then * /, then + -, then comparisons, NOT, AND, OR
expression
    : functionName=BUILTIN_FUNC_NAME (LPAREN (params+=expression (COLON params+=expression)*)? RPAREN)? #funcCall
    // a user function with a single argument is read as an array access
    | functionName=(ID |
        IF | ELSEIF | ELSE | ENDIF | DOW | DOU | ENDDO | FOR | ENDFOR | SELECT | WHEN | OTHER | ENDSL | TO | DOWNTO |
        BY | MONITOR | ENDMON | BEGSR | ENDSR | EXSR | LEAVE | LEAVESR | ITER | RETURN | DSPLY | CALLP | CHAIN | SETLL |
        SETGT | READ | READE | READP | READPE | READC | OPEN | CLOSE | CLEAR | RESET | EXFMT | SORTA | IN | OUT |
        DEALLOC | UPDATE | WRITE | EVAL | EVALR | DELETE | EXCEPT | UNLOCK | ACQ | FEOD | FORCE | NEXT | REL | POST |
        COMMIT | DUMP | ROLBK | TEST | ACTGRP | ALLOC | AUT | BNDDIR | COPYNEST | COPYRIGHT | CURSYM | CVTOPT |
        DATEDIT | DEBUG | DECEDIT | DECPREC | DFTACTGRP | DFTNAME | ENBPFRCOL | EXPROPTS | EXTBININT | FIXNBR | FLTDIV |
        FORMSALIGN | FTRANS | GENLVL | INDENT | INTPREC | LANGID | NOMAIN | OPENOPT | OPTIMIZE | OPTION | PGMINFO |
        PRFDTA | SRTSEQ | STGMDL | THREAD | TRUNCNBR | USRPRF | DISK | PRINTER | USAGE | SEQ | SPECIAL | WORKSTN |
        BLOCK | DEVID | EXTDESC | EXTFILE | EXTIND | EXTMBR | HANDLER | CCSID | INFDS | INFSR | KEYED | CHGINPDFT |
        COLHDG | COLOR | COMP | CONCAT | CSRLOC | PASS | RECNO | SAVEDS | SAVEIND | SFILE | SLN | FORMLEN | FORMOFL |
        ALIAS | ALIGN | ALT | ALTSEQ | ASCEND | BASED | BINDEC | CHAR | CLASS | CONST | CTDATA | DATFMT | DESCEND |
        DIM | DTAARA | EXT | EXTFLD | EXTFMT | EXTNAME | EXTPGM | EXTPROC | FROMFILE | GRAPH | IGNORE | IMPORT |
        INCLUDE | DATE | INT | EXPORT | IND | INDDS | INZ | LEN | FLOAT | LIKE | LIKEDS | LIKEFILE | LIKEREC | NOOPT |
        NULLIND | OBJECT | OCCURS | OFLIND | OPDESC | OPTIONS | OVERLAY | OVERLOAD | PACKED | PACKEVEN | PERRCD |
        POINTER | POS | PREFIX | PROCPTR | PSDS | QUALIFIED | RENAME | REQPROTO | CCSIDCVT | DCLOPT | REQPREXP |
        RTNPARM | SAMEPOS | STATIC | TEMPLATE | TIME | TIMESTAMP | TIMFMT | UCS2 | TOFILE | UNS | USROPN | VALUE |
        VARCHAR | VARGRAPH | VARYING | VALIDATE | VARUCS2 | ZONED | ALTHELP | ALWNULL | ASSUME | BLINK | CANN | CFNN |
        MAIN | DFT | DYNSLT | DSPATR | DSPSIZ | EDTCDE | EDTWRD | ERASE | HELP | HLPPNLGRP | JFILE | JOIN | JFLD |
        DDS_LOCK | OVRDTA | PFILE | PRINT | PUTOVR | PUTRETAIN | RANGE | REF | REFFLD | RTNCSRLOC | ROLLUP | ROLLDOWN |
        PAGEUP | PAGEDOWN | SFL | SFLCLR | SFLCSRRRN | SFLCTL | SFLDROP | SFLDSP | SFLDSPCTL | SFLEND | SFLINZ |
        SFLMSG | SFLMSGID | SFLMSGKEY | SFLMSGRCD | SFLPAG | SFLPGMQ | SFLRNA | SFLRCDNBR | SFLSIZ | TEXT | UNIQUE |
        USRRSTDSP | VALUES | VLDCMDKEY | WDWBORDER | WDWTITLE | WINDOW | CURSOR
        ) LPAREN (params+=expression (COLON params+=expression)+)? RPAREN #funcCall
    | array=expression LPAREN index=expression RPAREN #arrayAccessExpr
    | container=expression DOT field=softName #fieldAccessExpr
    | PLUS expression #unaryPlusExpr
    | MINUS expression #unaryMinusExpr
    | <assoc=right> left=expression operator=POWER right=expression #powerExpr
    | left=expression operator=(MULTIPLY | DIVIDE) right=expression #mulDivExpr
    | left=expression operator=(PLUS | MINUS) right=expression #sumSubExpr
    // right associative, so that X = A = B assigns the comparison A = B to X
    | <assoc=right> left=expression {comparisonAllowed($ctx)}?
        operator=(EQUAL | NOT_EQUAL | LESS_THAN | GREATER_THAN | LESS_EQUAL | GREATER_EQUAL) right=expression
        #comparisonExpr
    | NOT expression #negatedExpr
    | left=expression operator=AND right=expression #logicalExpr
    | left=expression operator=OR right=expression #logicalExpr
    | assigned=expression
        operator=(PLUS_ASSIGN | MINUS_ASSIGN | DIVIDE_ASSIGN | MULTIPLY_ASSIGN | POWER_ASSIGN) value=expression
        #arithAssignmentExpr
    // a duration, as in ADDDUR 5:*DAYS
    | expression COLON duration #durationExpr
    | DEC_NUMBER #decLiteral
    | INT_NUMBER #intLiteral
    | (GENERIC_FIGCONST | ALL_FIGCONST STRING? | LOCK | PSDS_PARMS | PSDS_PROC | PSDS_ROUTINE | PSDS_STATUS
        | STAR_COLOR | STAR_DSPATR | STAR_CHAR | STAR_TEXT) #figurativeConst
    | STRING #stringLiteral
    | HEX_LITERAL #hexLiteral
    | INDICATOR_LITERAL #indicatorLiteral
    | specialWord=(UDATE | UDAY | UMONTH | UYEAR) #userDateSpecialWords
    | DATE_LITERAL #dateLiteral
    | TIME_LITERAL #timeLiteral
    | TIMESTAMP_LITERAL #timestampLiteral
    | UNICODE_LITERAL #unicodeLiteral
    | XML_EVENT #xmlEventExpr
    | PLACEHOLDER #placeholderExpr
    | partials+=CONTINUED_NAME* referred=softName #referenceExpr
    | LPAREN expression RPAREN #parensExpr
    | LPAREN elements+=expression (COLON elements+=expression)+ RPAREN #listExpr
    ;

// D, F and P specification keyword areas (cols 44-80), PSDS special subfields and named constant values
keywords
    : keyword* EOF
    ;

keyword
    : ALIAS #alias
    | ALIGN (LPAREN full=GENERIC_FIGCONST RPAREN)? #align
    | ALT LPAREN arrayName=expression RPAREN #alternatingFormatKeyword
    | ALTSEQ (LPAREN option=GENERIC_FIGCONST RPAREN)? #alternateSequenceKeyword
    | ASCEND #ascend
    | BASED LPAREN basingPointerName=expression RPAREN #based
    | BINDEC LPAREN digits=expression (COLON decimalPositions=expression)? RPAREN #bindecKeyword
    | CCSID LPAREN option=expression RPAREN #ccsidKeyword
    | CHAR LPAREN length=expression RPAREN #charKeyword
    | CLASS LPAREN GENERIC_FIGCONST COLON className=expression RPAREN #javaClassKeyword
    | CONST (LPAREN value=expression RPAREN)? #constKeyword
    | CTDATA #ctdata
    | DATE (LPAREN format=expression RPAREN)? #dateKeyword
    | DATFMT LPAREN format=expression RPAREN #dateFormatKeyword
    | DESCEND #descend
    | DIM LPAREN value=expression RPAREN #numberOfElements
    | DTAARA (LPAREN (var=GENERIC_FIGCONST COLON)? dataAreaName=expression RPAREN)? #dtaara
    | EXPORT (LPAREN expression RPAREN)? #export
    | EXT #extKeyword
    | EXTFLD (LPAREN fieldName=expression RPAREN)? #extfldKeyword
    | EXTFMT LPAREN code=expression RPAREN #extfmtKeyword
    | EXTNAME LPAREN filename=expression (COLON additionalParams+=expression)* RPAREN #extnameKeyword
    | EXTPGM (LPAREN name=expression RPAREN)? #extpgmKeyword
    | EXTPROC LPAREN expression (COLON expression)* RPAREN #extproc
    | FLOAT LPAREN bytes=expression RPAREN #floatKeyword
    | FROMFILE LPAREN filename=expression RPAREN #fromFileKeyword
    | GRAPH LPAREN length=expression RPAREN #graphKeyword
    | IGNORE LPAREN recFormat+=expression (COLON recFormat+=expression)* RPAREN #ignoreKeyword
    | IMPORT (LPAREN externalName=expression RPAREN)? #importKeyword
    | INCLUDE LPAREN recFormat+=expression (COLON recFormat+=expression)* RPAREN #includeKeyword
    | INT LPAREN digits=expression RPAREN #intKeyword
    | IND #indicatorKeyword
    | INDDS LPAREN dataStructureName=expression RPAREN #indicatorDataStructureKeyword
    | INZ (LPAREN value=expression RPAREN)? #initialization
    | LEN LPAREN length=expression RPAREN #lenKeyword
    | LIKE LPAREN name=expression (COLON lengthAdjustment=expression)? RPAREN #like
    | LIKEDS LPAREN dataStructureName=expression RPAREN #likeds
    | LIKEFILE LPAREN filename=expression RPAREN #likeFileKeyword
    | LIKEREC LPAREN intRecName=expression (COLON extractTypes=expression)? RPAREN #likeRec
    | NOOPT #noOptKeyword
    | NULLIND (LPAREN nullIndicator=expression RPAREN)? #nullIndKeyword
    | OBJECT (LPAREN GENERIC_FIGCONST COLON className=expression RPAREN)? #objectKeyword
    | OCCURS LPAREN numberOfOccurences=expression RPAREN #occurs
    | OFLIND LPAREN overflow=expression RPAREN #oflindKeyword
    | OPDESC #opdesc
    | OPTIONS LPAREN options+=expression (COLON options+=expression)* RPAREN #optionsKeyword
    | OVERLAY LPAREN name=expression (COLON startPos=expression)? RPAREN #overlay
    | OVERLOAD LPAREN expression (COLON expression)* RPAREN #overloadKeyword
    | PACKED LPAREN digits=expression (COLON decimalPositions=expression)? RPAREN #packedKeyword
    | PACKEVEN #packevenKeyword
    | (PSDS_PARMS | PSDS_PROC | PSDS_ROUTINE | PSDS_STATUS) #programStatusKeyword
    | PERRCD LPAREN value=expression RPAREN #numberOfElementsPerRecordKeyword
    | POINTER (LPAREN proc=PSDS_PROC RPAREN)? #pointerKeyword
    | POS LPAREN startingPosition=expression RPAREN #posKeyword
    | PREFIX LPAREN prefix=expression (COLON length=expression)? RPAREN #prefixKeyword
    | PROCPTR #procptr
    | PSDS #psdsKeyword
    | QUALIFIED #qualified
    | RENAME LPAREN extFormat=expression COLON intFormat=expression RPAREN #renameKeyword
    | REQPROTO LPAREN expression RPAREN #reqprotoKeyword
    | RTNPARM #rtnparmKeyword
    | SAMEPOS LPAREN expression RPAREN #sameposKeyword
    | STATIC (LPAREN allthread=GENERIC_FIGCONST RPAREN)? #staticKeyword
    | TEMPLATE #templateKeyword
    | TIME LPAREN format=expression RPAREN #timeKeyword
    | TIMESTAMP (LPAREN fractionalSeconds=expression RPAREN)? #timestampKeyword
    | TIMFMT LPAREN format=expression RPAREN #timeFormatKeyword
    | TOFILE LPAREN filename=expression RPAREN #toFileKeyword
    | UCS2 LPAREN length=expression RPAREN #ucs2Keyword
    | UNS LPAREN digits=expression RPAREN #unsKeyword
    | USROPN #usropn
    | VALUE #valueKeyword
    | VARCHAR LPAREN length=expression (COLON bytesForLength=expression)? RPAREN #varcharKeyword
    | VARGRAPH LPAREN length=expression (COLON bytesForLength=expression)? RPAREN #vargraphKeyword
    | VARUCS2 LPAREN length=expression (COLON bytesForLength=expression)? RPAREN #varucs2Keyword
    | VARYING (LPAREN bytesForLength=expression RPAREN)? #varyingKeyword
    | ZONED LPAREN digits=expression (COLON decimalPositions=expression)? RPAREN #zonedKeyword
    // a named constant value, or a keyword without a rule of its own
    | value=expression #constKeyword
    ;

// Fixed-format FOR extended factor 2, as in I = 1 TO 10 BY 2
forStatement
    : FOR? indexName=softName (EQUAL startValue=expression)?
        (incrementClause limitClause? | limitClause incrementClause?)? EOF
    ;

incrementClause
    : BY increment=expression
    ;

limitClause
    : direction=(TO | DOWNTO) limit=expression
    ;

duration
    : DURATION_YEARS
    | DURATION_MONTHS
    | DURATION_DAYS
    | DURATION_HOURS
    | DURATION_MINUTES
    | DURATION_SECONDS
    | DURATION_MICROSECONDS
    ;

// CHECK factor 2, as in BASE:START
checkRoot
    : check EOF
    ;

check
    : baseString=expression (COLON start=expression)?
    ;

// H specification keyword area (cols 7-80)
controlSpecificationRoot
    : controlSpecification* EOF
    ;

controlSpecification
    : name=softName (LPAREN (params+=expression (COLON params+=expression)*)? RPAREN)? #call
    ;

freeRoot
    : freeStatement* EOF
    ;

expressionStatement
    : functionName=(BUILTIN_FUNC_NAME | ID) (LPAREN (params+=expression (COLON params+=expression)*)? RPAREN)?
        #funcCallStmt
    | assigned=expression
        operator=(EQUAL | PLUS_ASSIGN | MINUS_ASSIGN | DIVIDE_ASSIGN | MULTIPLY_ASSIGN | POWER_ASSIGN)
        value=expression #arithAssignmentExprStmt
    ;

freeStatement
    : DSPLY (message=expression (messageQueue=expression (response=expression)?)?)? SEMI #displayFreeStmt
    | RETURN value=expression? SEMI #returnFreeStmt
    | FOR indexName=softName (EQUAL startValue=expression)?
        (BY increment=expression (direction=(TO | DOWNTO) limit=expression)?
        | direction=(TO | DOWNTO) limit=expression (BY increment=expression)?)? SEMI #danglingForStmt
    | ENDFOR SEMI #danglingEndForStmt
    | DOW indicator=expression SEMI #danglingDowStmt
    | DOU indicator=expression SEMI #danglingDouStmt
    | ENDDO SEMI #danglingEndDoStmt
    | IF condition=expression SEMI #danglingIfStmt
    | ELSEIF condition=expression SEMI #danglingElseIfClause
    | ELSE SEMI #danglingElseClause
    | ENDIF SEMI #danglingEndIfStmt
    | CHAIN searchArg=expression name=expression dataStructure=expression? SEMI #chainStmt
    | SETLL searchArg=expression name=expression SEMI #setLowerLimitStmt
    | READE searchArg=expression name=expression dataStructure=expression? SEMI #readEqualKeyStmt
    | READP name=expression dataStructure=expression? SEMI #readPriorRecordStmt
    | READC name=expression dataStructure=expression? SEMI #readNextChangedRecordStmt
    | READPE searchArg=expression name=expression dataStructure=expression? SEMI #readPriorEqualRecordStmt
    | READ name=expression dataStructure=expression? SEMI #readRecordStmt
    | MONITOR SEMI #danglingMonitorStmt
    | ON_ERROR (conditions+=expression (COLON conditions+=expression)*)? SEMI #danglingOnErrorClause
    | ENDMON SEMI #danglingEndMonitorStmt
    | OPEN filename=expression SEMI #openFileStmt
    | CLOSE filename=expression SEMI #closeFileStmt
    | LEAVE SEMI #leaveStmt
    | LEAVESR SEMI #leaveSubroutineStmt
    | CLEAR GENERIC_FIGCONST? ALL_FIGCONST? name=expression SEMI #clearStmt
    | EXFMT formatName=expression dataStructure=expression? SEMI #writeThenReadFormatStmt
    | SORTA target=expression SEMI #sortaStmt
    | IN LOCK? dataAreaName=expression SEMI #retrieveDataAreaStmt
    | OUT LOCK? dataAreaName=expression SEMI #writeDataAreaStmt
    | DEALLOC pointerName=expression SEMI #deallocStmt
    | XMLSAX handler=expression doc=expression SEMI #xmlSaxStmt
    | SELECT SEMI #danglingSelectStmt
    | WHEN condition=expression SEMI #danglingWhenClause
    | OTHER SEMI #danglingOtherClause
    | ENDSL SEMI #danglingEndSelectStmt
    | CALLP name=softName (LPAREN (params+=expression (COLON params+=expression)*)? RPAREN)? SEMI #callpStmt
    | UPDATE name=expression target=expression? SEMI #updateStmt
    | EXSR subroutineName=expression SEMI #executeSubroutineStmt
    | XML_INTO receiverOrHandler=expression xmlCall=expression SEMI #xmlIntoStmt
    | EXEC_SQL sqlbody+=(SQL_TEXT | STRING)* SEMI #execSqlStatement
    | EVALCORR target=expression EQUAL source=expression SEMI #correspondingAssignmentStmt
    | WRITE name=expression dataStructure=expression? SEMI #writeStmt
    | EVAL assigned=expression
        operator=(EQUAL | PLUS_ASSIGN | MINUS_ASSIGN | DIVIDE_ASSIGN | MULTIPLY_ASSIGN | POWER_ASSIGN)
        value=expression SEMI #evalStmt
    | EVALR assigned=expression EQUAL value=expression SEMI #evalRightAdjStmt
    | RESET keyword* name=expression SEMI #resetStmt
    | DELETE searchArg=expression? name=expression SEMI #deleteStmt
    | EXCEPT name=expression SEMI #exceptStmt
    | SETGT searchArg=expression name=expression SEMI #setGreaterThanStmt
    | UNLOCK name=expression SEMI #unlockStmt
    | ITER SEMI #iterStmt
    | ACQ deviceName=expression workstnFile=expression SEMI #acquireStmt
    | FEOD filename=expression SEMI #forceEndOfDataStmt
    | FORCE filename=expression SEMI #forceStmt
    | NEXT programDevice=expression filename=expression? SEMI #nextStmt
    | REL programDevice=expression filename=expression SEMI #relStmt
    | POST programDevice=expression? filename=expression SEMI #postStmt
    | COMMIT boundary=expression? SEMI #commitStmt
    | DUMP identifier=expression? SEMI #dumpStmt
    | ROLBK SEMI #rollbackStmt
    | TEST dtzFormat=expression? fieldName=expression SEMI #testDateTimeStmt
    | expressionStatement SEMI #expressionFreeStmt
    ;

// Nested forms of the clauses; free-format files are parsed flat, with the dangling statements above
whenClause
    : WHEN condition=expression SEMI body+=freeStatement*
    ;

otherClause
    : OTHER SEMI body+=freeStatement*
    ;

onErrorClause
    : ON_ERROR (conditions+=expression (COLON conditions+=expression)*)? SEMI body+=freeStatement*
    ;

// A **FREE file, a block of free-format lines of a fixed-format file, or a single free-format line
freeFile
    : freeFileElement* EOF
    ;

dclDsField
    : dataStructureFieldDefinition #singleField
    | DCL_DS (name=softName | NONAME)? freeKeyword* (SEMI fields+=dclDsField*)? END_DS softName? SEMI #subStructure
    ;

softName
    : ID
    | IF | ELSEIF | ELSE | ENDIF | DOW | DOU | ENDDO | FOR | ENDFOR | SELECT | WHEN | OTHER | ENDSL | TO | DOWNTO
    | BY | MONITOR | ENDMON | BEGSR | ENDSR | EXSR | LEAVE | LEAVESR | ITER | RETURN | DSPLY | CALLP | CHAIN | SETLL
    | SETGT | READ | READE | READP | READPE | READC | OPEN | CLOSE | CLEAR | RESET | EXFMT | SORTA | IN | OUT
    | DEALLOC | UPDATE | WRITE | EVAL | EVALR | DELETE | EXCEPT | UNLOCK | ACQ | FEOD | FORCE | NEXT | REL | POST
    | COMMIT | DUMP | ROLBK | TEST | ACTGRP | ALLOC | AUT | BNDDIR | COPYNEST | COPYRIGHT | CURSYM | CVTOPT
    | DATEDIT | DEBUG | DECEDIT | DECPREC | DFTACTGRP | DFTNAME | ENBPFRCOL | EXPROPTS | EXTBININT | FIXNBR | FLTDIV
    | FORMSALIGN | FTRANS | GENLVL | INDENT | INTPREC | LANGID | NOMAIN | OPENOPT | OPTIMIZE | OPTION | PGMINFO
    | PRFDTA | SRTSEQ | STGMDL | THREAD | TRUNCNBR | USRPRF | DISK | PRINTER | USAGE | SEQ | SPECIAL | WORKSTN
    | BLOCK | DEVID | EXTDESC | EXTFILE | EXTIND | EXTMBR | HANDLER | CCSID | INFDS | INFSR | KEYED | CHGINPDFT
    | COLHDG | COLOR | COMP | CONCAT | CSRLOC | PASS | RECNO | SAVEDS | SAVEIND | SFILE | SLN | FORMLEN | FORMOFL
    | ALIAS | ALIGN | ALT | ALTSEQ | ASCEND | BASED | BINDEC | CHAR | CLASS | CONST | CTDATA | DATFMT | DESCEND
    | DIM | DTAARA | EXT | EXTFLD | EXTFMT | EXTNAME | EXTPGM | EXTPROC | FROMFILE | GRAPH | IGNORE | IMPORT
    | INCLUDE | DATE | INT | EXPORT | IND | INDDS | INZ | LEN | FLOAT | LIKE | LIKEDS | LIKEFILE | LIKEREC | NOOPT
    | NULLIND | OBJECT | OCCURS | OFLIND | OPDESC | OPTIONS | OVERLAY | OVERLOAD | PACKED | PACKEVEN | PERRCD
    | POINTER | POS | PREFIX | PROCPTR | PSDS | QUALIFIED | RENAME | REQPROTO | CCSIDCVT | DCLOPT | REQPREXP
    | RTNPARM | SAMEPOS | STATIC | TEMPLATE | TIME | TIMESTAMP | TIMFMT | UCS2 | TOFILE | UNS | USROPN | VALUE
    | VARCHAR | VARGRAPH | VARYING | VALIDATE | VARUCS2 | ZONED | ALTHELP | ALWNULL | ASSUME | BLINK | CANN | CFNN
    | MAIN | DFT | DYNSLT | DSPATR | DSPSIZ | EDTCDE | EDTWRD | ERASE | HELP | HLPPNLGRP | JFILE | JOIN | JFLD
    | DDS_LOCK | OVRDTA | PFILE | PRINT | PUTOVR | PUTRETAIN | RANGE | REF | REFFLD | RTNCSRLOC | ROLLUP | ROLLDOWN
    | PAGEUP | PAGEDOWN | SFL | SFLCLR | SFLCSRRRN | SFLCTL | SFLDROP | SFLDSP | SFLDSPCTL | SFLEND | SFLINZ
    | SFLMSG | SFLMSGID | SFLMSGKEY | SFLMSGRCD | SFLPAG | SFLPGMQ | SFLRNA | SFLRCDNBR | SFLSIZ | TEXT | UNIQUE
    | USRRSTDSP | VALUES | VLDCMDKEY | WDWBORDER | WDWTITLE | WINDOW | CURSOR
    ;

freeFileElement
    : freeStatement #statementElement
    | CTL_OPT freeKeyword* SEMI #controlStatementElement
    | DCL_S name=softName freeKeyword* SEMI #standaloneFieldDefinition
    | DCL_F name=softName freeKeyword* SEMI #fileDefinition
    // LIKEDS, LIKEREC and the like take no subfields and no END-DS; without subfields END-DS may end the line
    | DCL_DS (name=softName | NONAME) freeKeyword* ((SEMI fields+=dclDsField*)? END_DS softName?)? SEMI
        #dataStructureDefinition
    | DIRECTIVE #includeDirective
    | DCL_PR name=softName freeKeyword* (SEMI prototypeParam*)? END_PR endName=softName? SEMI #prototypeDefinition
    | DCL_PI name=softKeyword freeKeyword* (SEMI fields+=dataStructureFieldDefinition*)? END_PI softKeyword? SEMI
        #procedureInterfaceDefinition
    | DCL_C name=softName freeKeyword* SEMI #constantDefinition
    | BEGSR (softKeyword | name=GENERIC_FIGCONST) SEMI #danglingSubroutine
    | ENDSR returnPoint=expression? SEMI #danglingEndSubroutine
    | DCL_PROC name=softName freeKeyword* SEMI #danglingProcedureDefinition
    | END_PROC name=softName? SEMI #danglingEndProcedureDefinition
    | FREE_MARKER #freeMarker
    ;

// A subfield, or a parameter of a procedure interface
dataStructureFieldDefinition
    : (DCL_SUBF | DCL_PARM)? name=softName freeKeyword* SEMI
    ;

elseIfClause
    : ELSEIF condition=expression SEMI body+=freeStatement*
    ;

elseClause
    : ELSE SEMI body+=freeStatement*
    ;

prototypeDefinitionStartClause
    : prototypeDefinitionStart prototypeParam*
    ;

prototypeDefinitionStart
    : DCL_PR softName freeKeyword* SEMI
    ;

prototypeDefinitionEnd
    : END_PR softName? SEMI
    ;

prototypeParam
    : DCL_PARM? softKeyword freeKeyword* SEMI
    ;

// A keyword of a free-format declaration, or the value of a named constant
freeKeyword
    : name=(ID | PSDS_PARMS | PSDS_PROC | PSDS_ROUTINE | PSDS_STATUS |
        IF | ELSEIF | ELSE | ENDIF | DOW | DOU | ENDDO | FOR | ENDFOR | SELECT | WHEN | OTHER | ENDSL | TO | DOWNTO |
        BY | MONITOR | ENDMON | BEGSR | ENDSR | EXSR | LEAVE | LEAVESR | ITER | RETURN | DSPLY | CALLP | CHAIN | SETLL |
        SETGT | READ | READE | READP | READPE | READC | OPEN | CLOSE | CLEAR | RESET | EXFMT | SORTA | IN | OUT |
        DEALLOC | UPDATE | WRITE | EVAL | EVALR | DELETE | EXCEPT | UNLOCK | ACQ | FEOD | FORCE | NEXT | REL | POST |
        COMMIT | DUMP | ROLBK | TEST | ACTGRP | ALLOC | AUT | BNDDIR | COPYNEST | COPYRIGHT | CURSYM | CVTOPT |
        DATEDIT | DEBUG | DECEDIT | DECPREC | DFTACTGRP | DFTNAME | ENBPFRCOL | EXPROPTS | EXTBININT | FIXNBR | FLTDIV |
        FORMSALIGN | FTRANS | GENLVL | INDENT | INTPREC | LANGID | NOMAIN | OPENOPT | OPTIMIZE | OPTION | PGMINFO |
        PRFDTA | SRTSEQ | STGMDL | THREAD | TRUNCNBR | USRPRF | DISK | PRINTER | USAGE | SEQ | SPECIAL | WORKSTN |
        BLOCK | DEVID | EXTDESC | EXTFILE | EXTIND | EXTMBR | HANDLER | CCSID | INFDS | INFSR | KEYED | CHGINPDFT |
        COLHDG | COLOR | COMP | CONCAT | CSRLOC | PASS | RECNO | SAVEDS | SAVEIND | SFILE | SLN | FORMLEN | FORMOFL |
        ALIAS | ALIGN | ALT | ALTSEQ | ASCEND | BASED | BINDEC | CHAR | CLASS | CONST | CTDATA | DATFMT | DESCEND |
        DIM | DTAARA | EXT | EXTFLD | EXTFMT | EXTNAME | EXTPGM | EXTPROC | FROMFILE | GRAPH | IGNORE | IMPORT |
        INCLUDE | DATE | INT | EXPORT | IND | INDDS | INZ | LEN | FLOAT | LIKE | LIKEDS | LIKEFILE | LIKEREC | NOOPT |
        NULLIND | OBJECT | OCCURS | OFLIND | OPDESC | OPTIONS | OVERLAY | OVERLOAD | PACKED | PACKEVEN | PERRCD |
        POINTER | POS | PREFIX | PROCPTR | PSDS | QUALIFIED | RENAME | REQPROTO | CCSIDCVT | DCLOPT | REQPREXP |
        RTNPARM | SAMEPOS | STATIC | TEMPLATE | TIME | TIMESTAMP | TIMFMT | UCS2 | TOFILE | UNS | USROPN | VALUE |
        VARCHAR | VARGRAPH | VARYING | VALIDATE | VARUCS2 | ZONED | ALTHELP | ALWNULL | ASSUME | BLINK | CANN | CFNN |
        MAIN | DFT | DYNSLT | DSPATR | DSPSIZ | EDTCDE | EDTWRD | ERASE | HELP | HLPPNLGRP | JFILE | JOIN | JFLD |
        DDS_LOCK | OVRDTA | PFILE | PRINT | PUTOVR | PUTRETAIN | RANGE | REF | REFFLD | RTNCSRLOC | ROLLUP | ROLLDOWN |
        PAGEUP | PAGEDOWN | SFL | SFLCLR | SFLCSRRRN | SFLCTL | SFLDROP | SFLDSP | SFLDSPCTL | SFLEND | SFLINZ |
        SFLMSG | SFLMSGID | SFLMSGKEY | SFLMSGRCD | SFLPAG | SFLPGMQ | SFLRNA | SFLRCDNBR | SFLSIZ | TEXT | UNIQUE |
        USRRSTDSP | VALUES | VLDCMDKEY | WDWBORDER | WDWTITLE | WINDOW | CURSOR
        ) (LPAREN (params+=expression (COLON params+=expression)*)? RPAREN)?
    | constantValue=expression
    ;

// LIB/NAME in DDS keywords
nameAndLibrary
    : (libraryName=softName DIVIDE)? name=softName
    ;

stringWithContinuation
    : STRING
    ;

// A DDS condition name, as in DSPSIZ(24 80 *DS3)
conditionName
    : GENERIC_FIGCONST
    ;

// DDS keyword area (cols 45-80) of physical, logical and display files
ddsKeywords
    : ddsKeyword* EOF
    ;

ddsKeyword
    : ALTHELP LPAREN CANN RPAREN #althelpKeyword
    | ALTSEQ LPAREN (libraryName=softName DIVIDE)? name=softName RPAREN #alternativeSequenceKeyword
    | ALWNULL #alwnullKeyword
    | ASSUME #assumeKeyword
    | BLINK #blinkKeyword
    | CANN (LPAREN ri=INT_NUMBER? description=STRING? RPAREN)? #cannKeyword
    | CFNN (LPAREN ri=INT_NUMBER? description=STRING? RPAREN)? #cfnnKeyword
    | CHGINPDFT (LPAREN input+=ID* RPAREN)? #chginpdftKeyword
    | COLHDG LPAREN lines+=stringWithContinuation+ RPAREN #colhdgKeyword
    | COLOR LPAREN color=ID RPAREN #colorKeyword
    | COMP LPAREN operator=ID value=expression RPAREN #compKeyword
    | CONCAT LPAREN fields+=expression+ RPAREN #concatKeyword
    | CSRLOC LPAREN lineField=FIELD_REF posField=FIELD_REF RPAREN #csrlocKeyword
    | DATE (LPAREN expression* RPAREN)? #ddsDateKeyword
    | DATFMT LPAREN format=expression RPAREN #datfmtKeyword
    | DFT LPAREN value=expression RPAREN #dftKeyword
    | DYNSLT #dynstlKeyword
    | DSPATR LPAREN attributes+=ID* pfield=FIELD_REF? RPAREN #dspatrKeyword
    | DSPSIZ LPAREN (firstSize=GENERIC_FIGCONST secondSize=GENERIC_FIGCONST?
        | lineOne=INT_NUMBER positionOne=INT_NUMBER conditionOne=conditionName?
            (lineTwo=INT_NUMBER positionTwo=INT_NUMBER conditionTwo=conditionName?)?) RPAREN #dspsizKeyword
    | EDTCDE LPAREN code=(INT_NUMBER | ID) symbol=(MULTIPLY | ID)? RPAREN #edtcdeKewyord
    | EDTWRD LPAREN word=STRING RPAREN #edtwrdKewyord
    | ERASE LPAREN names+=ID+ RPAREN #eraseKewyord
    | HELP (LPAREN ri=INT_NUMBER? description=STRING? RPAREN)? #helpKeyword
    | HLPPNLGRP LPAREN helpModuleName=(STRING | ID) panelGroupName=nameAndLibrary RPAREN #hlppnlgrpKeyword
    | JFILE LPAREN names+=nameAndLibrary+ RPAREN #jfileKeyword
    | JOIN LPAREN from=expression to=expression RPAREN #joinKeyword
    | JFLD LPAREN from=expression to=expression RPAREN #jfldKeyword
    | DDS_LOCK #lockKeyword
    | OVERLAY #overlayKeyword
    | OVRDTA #ovrdtaKeyword
    | PFILE LPAREN names+=nameAndLibrary+ RPAREN #pfileKeyword
    | PRINT (LPAREN expression* RPAREN)? #printKeyword
    | PUTOVR #putovrKeyword
    | PUTRETAIN #putretainKeyword
    | RANGE LPAREN low=expression high=expression RPAREN #rangeKeyword
    | REF LPAREN (libraryName=softName DIVIDE)? databaseName=softName recordName=softName? RPAREN #refKeyword
    | REFFLD LPAREN (recordName=softName DIVIDE)? fieldName=softName (database=nameAndLibrary | constant=expression)?
        RPAREN #reffldKeyword
    | RTNCSRLOC LPAREN relativeTo=GENERIC_FIGCONST? paramOne=FIELD_REF paramTwo=FIELD_REF paramThree=FIELD_REF?
        paramFour=FIELD_REF? RPAREN #rtncsrlocKeyword
    | which=(ROLLUP | ROLLDOWN | PAGEUP | PAGEDOWN) (LPAREN ri=INT_NUMBER? description=STRING? RPAREN)? #pageKeyword
    | SFL #sflKeyword
    | SFLCLR #sflclrKeyword
    | SFLCSRRRN LPAREN record=FIELD_REF RPAREN #sflcsrrrnKeyword
    | SFLCTL LPAREN name=expression RPAREN #sflctlKeyword
    | SFLDROP LPAREN key=ddsKeyword RPAREN #sfldropKeyword
    | SFLDSP #sfldspKeyword
    | SFLDSPCTL #sfldspctlKeyword
    | SFLEND (LPAREN first=GENERIC_FIGCONST second=GENERIC_FIGCONST? RPAREN)? #sflendKeyword
    | SFLINZ #sflinzKeyword
    | SFLMSG LPAREN message=STRING ri=INT_NUMBER RPAREN #sflmsgKeyword
    | SFLMSGID LPAREN msgId=softName msgFile=nameAndLibrary ri=INT_NUMBER? msgData=FIELD_REF? RPAREN #sflmsgidKeyword
    | SFLMSGKEY #sflmsgkeyKeyword
    | SFLMSGRCD LPAREN line=INT_NUMBER RPAREN #sflmsgrcdKeyword
    | SFLPAG LPAREN number=INT_NUMBER RPAREN #sflpagKeyword
    | SFLPGMQ (LPAREN INT_NUMBER RPAREN)? #sflpgmqKeyword
    | SFLRNA #sflrnaKeyword
    | SFLRCDNBR (LPAREN cursor=CURSOR? top=GENERIC_FIGCONST? RPAREN)? #sflrcdnbrKeyword
    | SFLSIZ LPAREN (number=INT_NUMBER | pfield=FIELD_REF) RPAREN #sflsizKeyword
    | TEXT LPAREN description=STRING RPAREN #textKeyword
    | TIME #ddsTimeKeyword
    | TIMFMT LPAREN format=expression RPAREN #timfmtKeyword
    | UNIQUE (LPAREN nullValues=GENERIC_FIGCONST RPAREN)? #uniqueKeyword
    | USRRSTDSP #usrrstdspKeyword
    | VALUES LPAREN values+=expression+ RPAREN #valuesKeyword
    | VLDCMDKEY LPAREN ri=INT_NUMBER description=STRING? RPAREN #vldcmdkeyKeyword
    | WDWBORDER LPAREN (LPAREN STAR_COLOR color=ID RPAREN)? (LPAREN STAR_DSPATR attributes+=ID+ RPAREN)?
        (LPAREN STAR_CHAR characters=STRING RPAREN)? RPAREN #wdwborderKeyword
    | WDWTITLE LPAREN (LPAREN STAR_TEXT title=(STRING | FIELD_REF) RPAREN)? (LPAREN STAR_COLOR color=ID RPAREN)?
        (LPAREN STAR_DSPATR attributes+=ID+ RPAREN)? alignments+=GENERIC_FIGCONST* RPAREN #wdwtitleKeyword
    | WINDOW LPAREN (dft=GENERIC_FIGCONST windowLines=INT_NUMBER windowPositions=INT_NUMBER
        | (startLine=INT_NUMBER | startLineField=FIELD_REF) (startPosition=INT_NUMBER | startPositionField=FIELD_REF)
            windowLines=INT_NUMBER windowPositions=INT_NUMBER
        | softName) windowParams+=GENERIC_FIGCONST* RPAREN #windowKeyword
    // a constant, or a keyword without a rule of its own
    | value=expression #constDDSKeyword
    | softName LPAREN (expression | FIELD_REF)* RPAREN #constDDSKeyword
    ;
