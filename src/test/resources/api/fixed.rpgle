00010H DFTACTGRP(*NO)
00020D X               S             10A   INZ('AB')                            field x
00030 * a comment
00040C                   EVAL      X = 'CD'
     C                   SETON                                        LR
