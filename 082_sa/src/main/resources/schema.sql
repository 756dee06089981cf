-- MariaDB stands in for MySQL here and has no ANY_VALUE (used by the grant count queries):
-- an aggregate giving the first non-null value of the group.
CREATE AGGREGATE FUNCTION IF NOT EXISTS ANY_VALUE(x VARCHAR(4000)) RETURNS VARCHAR(4000)
BEGIN
  DECLARE v VARCHAR(4000) DEFAULT NULL;
  DECLARE CONTINUE HANDLER FOR NOT FOUND RETURN v;
  LOOP
    FETCH GROUP NEXT ROW;
    IF v IS NULL THEN
      SET v = x;
    END IF;
  END LOOP;
END
$$
