// Tokens of one preprocessor directive line, as passed by subparsers/Preprocessor.kt (usually without its leading slash).
lexer grammar RPGPreprocessorLexer;

options { caseInsensitive = true; }

// The text is TITLE, one separator and the title: PreprocessorParser.kt keeps text.substring(6).
TITLE    : 'TITLE' [ \t] ~[\r\n]* ;

IF       : 'IF' ;
ELSEIF   : 'ELSEIF' ;
ELSE     : 'ELSE' ;
ENDIF    : 'ENDIF' ;
DEFINE   : 'DEFINE' ;
UNDEFINE : 'UNDEFINE' ;
DEFINED  : 'DEFINED' ;
NOT      : 'NOT' ;
COPY     : 'COPY' ;
INCLUDE  : 'INCLUDE' ;
FREE     : 'FREE' ;
END_FREE : 'END-FREE' ;
EJECT    : 'EJECT' ;
// EOF is reserved by ANTLR for the end of input.
EOF_DIR  : 'EOF' ;

LPAREN   : '(' ;
RPAREN   : ')' ;
COMMA    : ',' ;
SLASH    : '/' ;

STRING   : '\'' ~['\r\n]* '\'' | '"' ~["\r\n]* '"' ;
// Symbols may start with *, as in *V7R1M0; names in IFS paths may hold dots and dashes.
NAME     : [a-z0-9_$#@*.\-]+ ;

WS       : [ \t\r\n]+ -> skip ;
