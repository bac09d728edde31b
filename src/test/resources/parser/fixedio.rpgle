     FINFILE    IF       80        DISK
     IINFILE    NS  01
     I                             P    1    5 2AMOUNT
      /FREE
       if amount > 0;
         amount = double(amount);
       endif;
      /END-FREE
     PDOUBLE           B
     DDOUBLE           PI             9P 2
     DVAL                             9P 2 VALUE
      /FREE
       return val * 2;
      /END-FREE
     PDOUBLE           E
