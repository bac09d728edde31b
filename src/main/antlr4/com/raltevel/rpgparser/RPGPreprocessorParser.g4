// One preprocessor directive line; labels and rule names are read by subparsers/PreprocessorParser.kt.
parser grammar RPGPreprocessorParser;

options { tokenVocab = RPGPreprocessorLexer; }

directiveRoot
    : leadingSlash directive EOF
    ;

// An indented directive still carries its slash. A rule rather than SLASH?, so that an unknown
// directive is reported inside directive, which is then still entered.
leadingSlash
    : SLASH
    |
    ;

// An unknown directive is a syntax error and leaves a bare DirectiveContext, which gives no node.
directive
    : IF condition=expression                                                     #ifDirective
    | ELSEIF condition=expression                                                 #elseIfDirective
    | ELSE                                                                        #elseDirective
    | ENDIF                                                                       #endIfDirective
    | DEFINE symbol=NAME                                                          #defineDirective
    | UNDEFINE symbol=NAME                                                        #undefineDirective
    | COPY ((libraryname=NAME SLASH)? filename=NAME COMMA)? membername=member     #copyDirective
    | INCLUDE ((libraryname=NAME SLASH)? filename=NAME COMMA)? membername=member  #includeDirective
    | FREE                                                                        #freeStartDirective
    | END_FREE                                                                    #freeEndDirective
    | EJECT                                                                       #ejectDirective
    | TITLE                                                                       #titleDirective
    | EOF_DIR                                                                     #eofDirective
    ;

expression
    : NOT expression                      #negatedExpr
    | DEFINED LPAREN symbol=NAME RPAREN   #definedCheck
    ;

// A member name, a quoted path or an unquoted IFS path.
member
    : STRING
    | SLASH? NAME (SLASH NAME)*
    ;
