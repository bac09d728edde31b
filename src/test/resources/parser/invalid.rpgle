     DA                S              5P 0
     C                   FOOBAR    1             A
     C                   ADD       1             A
