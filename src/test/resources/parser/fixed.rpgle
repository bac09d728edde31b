     HDATEDIT(*YMD)
     FQPRINT    OF      132        PRINTER
     D* work fields
     DCOUNT            S              5P 0
     DTAB              S              3A   DIM(2) CTDATA PERRCD(1)
     C                   IF        COUNT = 0
     C                   DO        3
     C                   ADD       1             COUNT
     C                   ENDDO
     C                   ENDIF
     C                   SELECT
     C                   WHEN      COUNT > 2
     C                   EXSR      INIT
     C                   OTHER
     C                   EXCEPT    LINE
     C                   ENDSL
     C     INIT          BEGSR
     C                   Z-ADD     0             COUNT
     C                   ENDSR
     OQPRINT    E            LINE        1
     O                       COUNT               10
**CTDATA TAB
ABC
DEF
