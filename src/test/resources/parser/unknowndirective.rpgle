**FREE
dcl-s a int(10);
/WHATEVER something
a = 1;
