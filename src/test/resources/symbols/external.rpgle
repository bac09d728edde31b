     FCUSTLF    IF   E           K DISK
     C                   EVAL      CUSTNM = 'X'
