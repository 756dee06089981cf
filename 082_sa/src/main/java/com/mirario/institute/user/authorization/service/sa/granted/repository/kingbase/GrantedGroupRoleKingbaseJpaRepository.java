/*
 * Reads group-to-role grant records from a Kingbase database for the authorization service. Six
 * native-SQL methods group live grants per group or per role. Each of them first narrows grants to
 * non-deleted groups whose IDs are in the given list. The plain variants keep only roles the
 * operating account holds in TB_MAN_GRANTED_ACCOUNT_ROLE with type 'Role', and the BySuperOpera
 * variants skip that check. The one paged default method builds its SQL by concatenation, runs it
 * through the EntityManager from getEM(), and turns each row into an ordered map with the three
 * converter methods.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.kingbase;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRoleRepository;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Tuple;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface GrantedGroupRoleKingbaseJpaRepository extends GrantedGroupRoleRepository {


    /**
     * Returns one tuple for each non-deleted group in groupIds that has at least one live grant to
     * a non-deleted role. roleCount counts those grants, roleName joins the role names with
     * commas, grantDate is the latest ADD_TIME, and grantAccount is the smallest granting
     * USERNAME. The inner join to TB_UA_R_ACCOUNT drops grants whose ADD_ACCOUNT has no account
     * row. For example, a group with grants to roles A and B added at 09:00 and 10:00 gives
     * roleCount 2, both names in roleName, and grantDate 10:00.
     */
    @Override
    @Query(value = "select ggr.GROUP_ID as groupId, count(ggr.ROLE_ID) as roleCount, to_char(LISTAGG( r.NAME, ',' ) " +
            "WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as roleName, max(ggr.ADD_TIME) as grantDate," +
            "min(ggr.USERNAME) as grantAccount " +
            " from ( " +
            " select granted.GROUP_ID,granted.ROLE_ID,granted.ADD_TIME,granted.DELETED," +
            "account.USERNAME" +
            "   from TB_GRANTED_GROUP_ROLE granted  " +
            " inner join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID  " +
            " inner join ( " +
            "   select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) " +
            " ) grp on granted.GROUP_ID = grp.ID  " +
            " where granted.GROUP_ID in (:groupIds)" +
            " ) ggr " +
            "inner join TB_ROLE r on r.ID = ggr.ROLE_ID " +
            "where ggr.DELETED=0 and r.DELETED=0" +
            " group by ggr.GROUP_ID"
          , nativeQuery = true
    )
    List<Tuple> statGrantedGroupRoleCountBySuperOpera(@Param("groupIds") List<String> groupIds);

    /**
     * Gives the same per-group statistics, but a grant counts only if its role is among the
     * operateAccount's 'Role' entries. The distinct in the manrole subquery stops repeated entries
     * for one role from multiplying a grant in count and LISTAGG. A group whose grants all fall
     * outside the account's roles returns no row.
     */
    @Override
    @Query(value = "select ggr.GROUP_ID as groupId, count(ggr.ROLE_ID) as roleCount, to_char(LISTAGG( manrole.NAME, ',' ) " +
            "WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as roleName, max(ggr.ADD_TIME) as grantDate," +
            "min(ggr.USERNAME) as grantAccount " +
            "from ( " +
            " select granted.GROUP_ID,granted.ROLE_ID,granted.ADD_TIME,granted.DELETED," +
            "account.USERNAME" +
            "   from TB_GRANTED_GROUP_ROLE granted  " +
            " inner join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID  " +
            " inner join ( " +
            "   select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) " +
            " ) grp on granted.GROUP_ID = grp.ID  " +
            " where granted.GROUP_ID in (:groupIds)" +
            " ) ggr " +
            "inner join ( " +
            "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME   " +
            "from TB_ROLE r  " +
            " inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
            " where r.DELETED = 0 and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount" +
            ") manrole on manrole.ROLE_PK=ggr.ROLE_ID " +
            "where ggr.DELETED=0" +
            " group by ggr.GROUP_ID "
          , nativeQuery = true
    )
    List<Tuple> statGrantedGroupRoleCount(@Param("operateAccount") String operateAccount, @Param("groupIds") List<String> groupIds);

    /**
     * Builds comma-joined lists for each group: expiry dates, role names, grant times and grantor
     * names. Only live grants count, and only for roles in roleIds that the operateAccount holds.
     * Unlike the statistics queries, this one left-joins the account and uses its NAME, so a grant
     * still appears when the granting account row is missing. A grantor whose account has
     * DELETED=1 gets '(已删除)' appended to the name.
     */
    @Override
    @Query(value = "select   " +
            "ggr.GROUP_ID as groupId,  " +
            "to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantExpiredDate,  " +
            "to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as roleName ,  " +
            "to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantDate,  " +
            "to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantAccount " +
            "from ( " +
            " select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID," +
            "    granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted" +
            "   from TB_GRANTED_GROUP_ROLE granted  " +
            " inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID  " +
            " left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID  " +
            " where granted.GROUP_ID in (:groupIds)" +
            " ) ggr " +
            "inner join ( " +
            "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME  " +
            "from TB_ROLE r  " +
            " inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID  " +
            " where r.ID in (:roleIds) and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount" +
            ") manrole on manrole.ROLE_PK=ggr.ROLE_ID " +
            "where ggr.DELETED=0" +
            " group by ggr.GROUP_ID",nativeQuery = true
    )
    List<Tuple> findGrantedGroupDetail(@Param("operateAccount") String operateAccount, @Param("groupIds") List<String> groupIds,
                                       @Param("roleIds") List<String> roleIds
                                       );


    /**
     * Single-role form of the detail query. Filtering to :roleId and grouping by ROLE_ID gives at
     * most one row, which is why the method returns one Tuple. The lists gather that role's grants
     * across all live groups in groupIds, provided the operateAccount holds the role.
     */
    @Override
    @Query(value = "select " +
            "  ggr.ROLE_ID as roleId," +
            "  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as grantExpiredDate," +
            "  to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as roleName ," +
            "  to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as grantDate," +
            "  to_char(LISTAGG( CONCAt(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as grantAccount " +
            "from ( " +
            " select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID, " +
            "  granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted" +
            "   from TB_GRANTED_GROUP_ROLE granted  " +
            " inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID  " +
            " left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID  " +
            " where granted.GROUP_ID in (:groupIds)" +
            " ) ggr " +
            "inner join ( " +
            "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
            "  from TB_ROLE r " +
            "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
            "  where r.ID = :roleId and man.ROLE_TYPE = 'Role' and man.ACCOUNT_ID = :operateAccount " +
            ") manrole on manrole.ROLE_PK=ggr.ROLE_ID " +
            "where ggr.DELETED=0" +
            " group by ggr.ROLE_ID" ,nativeQuery = true)
    Tuple findGrantedRoleDetail(@Param("operateAccount") String operateAccount, @Param("roleId") String roleId,
                                @Param("groupIds") List<String> groupIds
                            );

    /**
     * Per-group detail lists without the operating-account check. Any non-deleted role whose ID is
     * in roleIds qualifies, through the pre-filtered TB_ROLE subquery.
     */
    @Override
    @Query(value = "select   " +
            "ggr.GROUP_ID as groupId,  " +
            "to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantExpiredDate,  " +
            "to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as roleName ," +
            "  to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantDate," +
            "  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantAccount " +
            "from ( " +
            " select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID," +
            "    granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted" +
            "   from TB_GRANTED_GROUP_ROLE granted  " +
            " inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID  " +
            " left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID  " +
            " where granted.GROUP_ID in (:groupIds)" +
            " ) ggr " +
            "inner join (select ID,NAME from TB_ROLE where DELETED=0 and ID in (:roleIds)) r on r.ID=ggr.ROLE_ID " +
            "where ggr.DELETED=0 " +
            "group by ggr.GROUP_ID",nativeQuery = true
    )
    List<Tuple> findGrantedGroupDetailBySuperOpera( @Param("groupIds") List<String> groupIds,
                                       @Param("roleIds") List<String> roleIds
                                       );


    /**
     * Single-role detail without the ownership check. :roleId is applied in the outer WHERE after
     * the join to non-deleted roles, so a deleted role yields no row.
     */
    @Override
    @Query(value = "select " +
            "  ggr.ROLE_ID as roleId," +
            "  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as grantExpiredDate," +
            "  to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as roleName ," +
            "  to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as grantDate," +
            "  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY ggr.ROLE_ID )) as grantAccount " +
            "from ( " +
            " select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLE_ID," +
            "    granted.ADD_TIME,granted.GROUP_ID,account.NAME AS USERNAME,account.DELETED AS accountDeleted" +
            "   from TB_GRANTED_GROUP_ROLE granted  " +
            " inner join (select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID  " +
            " left join TB_UA_R_ACCOUNT account on granted.ADD_ACCOUNT = account.ID  " +
            " where granted.GROUP_ID in (:groupIds)" +
            " ) ggr " +
            "inner join (select ID,NAME from TB_ROLE where DELETED=0) r on r.ID=ggr.ROLE_ID " +
            "where r.ID = :roleId and ggr.DELETED=0 " +
            "group by ggr.ROLE_ID",nativeQuery = true)
    Tuple findGrantedRoleDetailBySuperOpera( @Param("roleId") String roleId,
                                @Param("groupIds") List<String> groupIds
                            );


    /**
     * Pages through grant rows together with their role, application, system, business domain and
     * group names. Each non-null filter adds the same predicate to both the data SQL and the count
     * SQL, and later binds the same parameter to both, so the total matches the filtered rows. The
     * append blocks and the bind blocks must stay matched, because JPA rejects setParameter for a
     * name the query does not contain.
     */
    @Override
    default Page<Map> auditRoleGrantedGroupRoles(@Param("deleted") Boolean deleted, @Param("roleId") String roleId,
                                                 @Param("groupIds") List<String> groupIds,
                                                 @Param("groupIdsLen") Integer groupIdsLen,
                                                 @Param("keyword") String keyword, Pageable pageable) {
        // Map keys in SELECT order: entry i names position i of each result row. Adding or
        // reordering a SELECT column needs the same change here and in the mapping loop.
        String[] sqlColumns = { "id", "companyId", "deleted", "addAccount", "addTime", "editAccount", "editTime",
                "deletedAccount", "deletedTime", "groupId", "roleId", "grantExpiredDate", "roleName", "systemName",
                "groupName", "groupDescription", "applicationName", "businessDomainName" };
        // Timestamps are rendered as 'YYYY-MM-DD HH24:MI:SS' text so convertDate can parse them
        // back with the matching pattern. The inner join on r.DELETED = 0 drops grants to deleted
        // roles. The left joins keep rows whose application, system, domain or group is missing,
        // leaving nulls in those columns. WHERE 1 = 1 lets every optional filter begin with 'and'.
        String sqlQuery = "SELECT  ggr.id AS id,ggr.COMPANY_ID AS companyId,ggr.DELETED AS deleted, ggr.ADD_ACCOUNT AS addAccount, "
                + "to_char(ggr.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') AS addTime, ggr.EDIT_ACCOUNT AS editAccount, "
                + "to_char(ggr.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') AS editTime, ggr.DELETE_ACCOUNT AS deletedAccount, "
                + "to_char(ggr.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') AS deletedTime, ggr.GROUP_ID AS groupId,"
                + "ggr.ROLE_ID AS roleId,  " +
                "to_char(ggr.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate, "
                + "r.NAME AS roleName,rs.NAME AS systemName,rg.NAME AS groupName,rg.DESCRIPTION AS groupDescription,  "
                + "a.NAME AS applicationName, rbd.NAME AS businessDomainName FROM  "
                + "TB_GRANTED_GROUP_ROLE ggr  " + "INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID AND r.DELETED = 0  "
                + "LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID  "
                + "LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID = rs.BUSINESS_DOMAIN_ID  "
                + "LEFT JOIN TB_UA_R_BUSINESS_DOMAIN rbd ON a.BUSINESS_DOMAIN_ID = rbd.ID  "
                + "LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID WHERE 1 = 1 ";
        // Uses the same FROM, joins and WHERE start as sqlQuery, so both queries see the same rows
        // and the total agrees with the pages.
        String sqlCount = "SELECT count(1) FROM  " + "TB_GRANTED_GROUP_ROLE ggr  "
                + "INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID AND r.DELETED = 0  "
                + "LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID  "
                + "LEFT JOIN TB_UA_R_SYSTEM rs ON a.SYSTEM_ID = rs.ID AND a.BUSINESS_DOMAIN_ID = rs.BUSINESS_DOMAIN_ID "
                + " " + "LEFT JOIN TB_UA_R_BUSINESS_DOMAIN rbd ON a.BUSINESS_DOMAIN_ID = rbd.ID  "
                + "LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID WHERE 1 = 1 ";
        // With deleted null, rows in both deleted states are returned.
        if (deleted != null) {
            sqlQuery += "and ggr.DELETED = :deleted ";
            sqlCount += "and ggr.DELETED = :deleted ";
        }
        if (roleId != null) {
            sqlQuery += "and ggr.ROLE_ID = :roleId ";
            sqlCount += "and ggr.ROLE_ID = :roleId ";
        }


        // The group filter needs both groupIds and groupIdsLen to be non-null; groupIdsLen is
        // tested only for null and is never bound. If either is null, every group is included.
        if (groupIdsLen != null && groupIds != null) {
            sqlQuery += "and ggr.GROUP_ID in (:groupIds) ";
            sqlCount += "and ggr.GROUP_ID in (:groupIds) ";
        }

        // Substring match on the role name: keyword 'adm' becomes '%adm%' and matches 'sysadmin'.
        // Any % or _ inside the keyword keeps its LIKE meaning.
        if (keyword != null) {
            sqlQuery += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
            sqlCount += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
        }

        EntityManager em = getEM();
        // Two separate native queries are built from the one EntityManager, and the count query is
        // never paged.
        javax.persistence.Query query = em.createNativeQuery(sqlQuery);
        javax.persistence.Query countQuery = em.createNativeQuery(sqlCount);
        // These bindings mirror the append blocks above, condition by condition. Binding a name
        // the SQL lacks, or leaving a named parameter unbound, makes the query fail.
        if (deleted != null) {
            query.setParameter("deleted", deleted);
            countQuery.setParameter("deleted", deleted);
        }
        if (roleId != null) {
            query.setParameter("roleId", roleId);
            countQuery.setParameter("roleId", roleId);
        }

        if (groupIdsLen != null && groupIds != null) {
            query.setParameter("groupIds", groupIds);
            countQuery.setParameter("groupIds", groupIds);
        }


        if (keyword != null) {
            query.setParameter("keyword", keyword);
            countQuery.setParameter("keyword", keyword);
        }
        
        // The Pageable sets the row window: page 2 with size 20 gives offset 40, so rows 41 to 60
        // are returned.
        query.setFirstResult((int) pageable.getOffset());
        query.setMaxResults(pageable.getPageSize());
        // The cast expects the driver to report count(1) as BigInteger; any other numeric type
        // would throw ClassCastException here.
        BigInteger count = (BigInteger) countQuery.getSingleResult();
        Long total = Long.valueOf(count.longValue());

        // Each row arrives as an Object[] whose positions follow the SELECT list.
        List<Object[]> list = query.getResultList();
        List<Map> content = new ArrayList<Map>();

        // Builds one LinkedHashMap per row so the keys keep the sqlColumns order. Text columns go
        // through convertString and deleted through convertBoolean. The four to_char timestamps
        // (positions 4, 6, 8 and 11) go through convertDate.
        list.stream().forEach((o) -> {
            Map<Object, Object> m = new LinkedHashMap<Object, Object>();
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            m.put(sqlColumns[2], convertBoolean(o[2]));
            m.put(sqlColumns[3], convertString(o[3]));
            m.put(sqlColumns[4], convertDate(o[4]));
            m.put(sqlColumns[5], convertString(o[5]));
            m.put(sqlColumns[6], convertDate(o[6]));
            m.put(sqlColumns[7], convertString(o[7]));
            m.put(sqlColumns[8], convertDate(o[8]));
            m.put(sqlColumns[9], convertString(o[9]));
            m.put(sqlColumns[10], convertString(o[10]));
            m.put(sqlColumns[11], convertDate(o[11]));
            m.put(sqlColumns[12], convertString(o[12]));

            m.put(sqlColumns[13], convertString(o[13]));
            m.put(sqlColumns[14], convertString(o[14]));
            m.put(sqlColumns[15], convertString(o[15]));
            m.put(sqlColumns[16], convertString(o[16]));
            m.put(sqlColumns[17], convertString(o[17]));
            content.add(m);
        });
        // The total comes from the count query, not from the size of content, so the page reports
        // every matching row rather than just this page's rows.
        return new PageImpl<Map>(content, pageable, total);
    }

    default String convertString(Object o) {
        // Keeps SQL NULL as null, since String.valueOf on a null reference would give the text
        // "null".
        return o == null ? null : String.valueOf(o);
    }

    // Parses the 24-hour timestamps produced by to_char(..., 'YYYY-MM-DD HH24:MI:SS')
    default Date convertDate(Object o) {
        try {
            // A new SimpleDateFormat is made on each call, so its mutable parse state is never
            // shared between callers. The text is read in the JVM's default time zone.
            return (o == null ? null
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o)));
        } catch (ParseException e) {
            // A value that doesn't match the pattern is printed to standard error and then falls
            // through to null. One bad timestamp therefore blanks that field instead of failing
            // the whole page.
            e.printStackTrace();
        }
        return null;
    }

    default Boolean convertBoolean(Object o) {
        // Boolean.valueOf gives TRUE only for the text 'true', in any letter case. Every other
        // non-null value, such as '1' or '0', gives FALSE.
        return (o == null ? null : Boolean.valueOf(String.valueOf(o)));
    }

}
