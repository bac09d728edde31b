**FREE
/DEFINE FEATURE
/COPY QRPGLESRC,PROTOS
/IF DEFINED(FEATURE)
dcl-s yes int(10);
/ELSE
dcl-s no int(10);
/ENDIF
/IF DEFINED(OTHER)
dcl-s other int(10);
/ELSE
dcl-s fallback int(10);
/ENDIF
yes = 1;
