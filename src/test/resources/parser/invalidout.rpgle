     FQPRINT    OF      132        PRINTER
     OQPRINT    E
     O                       A             E     10
