**FREE
dcl-s a int(10);
a = 1 +;
a = 2;
