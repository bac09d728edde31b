**FREE
exec sql delete from cust;
