**FREE
dcl-s cnt int(10);
exec sql select count(*) into :cnt from cust;
if cnt > 0;
  exec sql delete from cust;
endif;
