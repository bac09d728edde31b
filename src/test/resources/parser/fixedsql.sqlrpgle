     DCNT              S             10I 0
     C/EXEC SQL
     C+ SELECT COUNT(*) INTO :CNT FROM CUST
     C/END-EXEC
     C                   SETON                                        LR
