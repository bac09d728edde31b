**FREE
/DEFINE FEATURE
/COPY QRPGLESRC,PROTOS
/IF DEFINED(FEATURE)
dcl-s yes int(10);
/ELSE
dcl-s no int(10);
/ENDIF
/DEFINE OTHER
/EJECT
/UNDEFINE OTHER
/IF DEFINED(OTHER)
dcl-s other int(10);
/ELSE
dcl-s fallback int(10);
/ENDIF
/IF DEFINED(OTHER)
dcl-s none int(10);
/ELSEIF DEFINED(OTHER)
dcl-s notdefined int(10);
/ELSEIF DEFINED(FEATURE)
dcl-s elseif int(10);
/ELSEIF DEFINED(FEATURE)
dcl-s taken int(10);
/ELSE
dcl-s last int(10);
/ENDIF
yes = 1;
