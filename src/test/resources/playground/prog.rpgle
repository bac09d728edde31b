     DDS1              DS
     D SUB1                    1     10
     C                   EVAL      SUB1 = 'A'
     C                   EXSR      SR1
     C     SR1           BEGSR
     C                   ENDSR
