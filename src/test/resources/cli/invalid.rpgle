     C                   FOOBAR    1             A
     C                   FOOBAR    2             A
