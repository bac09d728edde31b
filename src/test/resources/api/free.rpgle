**FREE
// counter
dcl-s count int(10);
count += 1;
