     DA                S              5P 0
     C                   ADD       1             A
