     HMAIN(MAINPROC)
     DFLD1             S             10A
     C     FLD1          CASEQ     'A'           SUB1
     C                   ENDCS
     C                   EXSR      SUB1
     C                   EXSR      NOSUCH
     C                   EVAL      FLD1 = NOFLD
     C     SUB1          BEGSR
     C                   ENDSR
     PMAINPROC         B
     P                 E
