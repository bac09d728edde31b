     FINFILE    IF   F   80        DISK
     FQSYSPRT   O    F  132        PRINTER
     DDS1              DS
     D SUB1                    1     10
     D SUB2                           5S 0
     D SUB3              *STATUS
     D SUB4                                LIKE(SUB1)
     IINFILE    NS  01
     I                                  1   10  FLD1
     I                                 11   11  FLD2
     OQSYSPRT   D    01
     O                       SUB2          1     20
     O                       SUB2          Z     30
