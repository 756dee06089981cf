/*
 * Runs native SQL reads over group-to-rolegroup grant rows on a Kingbase database, returning JPA
 * tuples or a page of maps. The annotated queries each build a derived table of grant rows with
 * DELETED=0, left-joined to the account in ADD_ACCOUNT, then aggregate per group or per rolegroup.
 * The variants without BySuperOpera also keep only rolegroups held by the operating account
 * through TB_MAN_GRANTED_ACCOUNT_ROLE rows with ROLE_TYPE 'Rolegroup'. The paged audit method
 * builds a row query and a count query side by side from the same optional filters and binds the
 * same parameters to both. It then turns each raw row into a map through the three convert
 * helpers.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.kingbase;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRolegroupRepository;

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
public interface GrantedGroupRolegroupKingbaseJpaRepository extends GrantedGroupRolegroupRepository {

    /**
     * Gives one row per group in groupIds whose group row has DELETED=0 and that has at least one
     * live grant to a rolegroup with DELETED=0. A group with no such grant returns no row, so the
     * result can hold fewer tuples than there are ids. rolegroupCount counts those grants and
     * rolegroupName joins the rolegroup names with commas. grantDate is the latest ADD_TIME.
     * grantAccount is the smallest adder name by comparison, which need not be the most recent
     * adder. Example: grants to rolegroups A and B give rolegroupCount 2 and a two-name
     * rolegroupName.
     */
    @Override
    @Query(value = "select " + // --后台统计组已授予的角色组
            "  ggr.GROUP_ID as groupId, " +
            "  count(ggr.ROLEGROUP_ID) as rolegroupCount, " +
            "  to_char(LISTAGG( r.name, ',' )) as rolegroupName ,  " +
            "  max(ggr.ADD_TIME) as grantDate," +
            "min(ggr.USERNAME) as grantAccount "+
            "from ( " +
            "  select granted.GROUP_ID,granted.ROLEGROUP_ID,granted.ADD_TIME,granted.DELETED, " +
            "   addAccount.NAME AS USERNAME " +
            "  from TB_GRANTED_GROUP_ROLEGROUP granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT " +
            "  inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID " +
            "  where granted.GROUP_ID in (:groupIds) " +
            "  order by granted.ADD_TIME desc) ggr " +
            "inner join ( select ID,NAME from TB_ROLEGROUP where DELETED=0 ) r on r.ID = ggr.ROLEGROUP_ID " +
            "where ggr.DELETED=0 group by ggr.GROUP_ID ", nativeQuery = true)
    List<Tuple> statGrantedGroupRolegroupCountBySuperOpera(@Param("groupIds") List<String> groupIds);

    /**
     * Gives the same per-group statistics, but counts only rolegroups that operateAccount holds,
     * and the group row itself is not filtered on DELETED here. The rolegroup's NAME comes from
     * its ID and ROLE_TYPE is fixed. So DISTINCT leaves one manrole row per rolegroup even when
     * the account has several matching rows, and a grant is not counted twice.
     */
    @Override
    @Query(value = "select " + // --后台统计组已授予的角色组
            "  ggr.GROUP_ID as groupId, " +
            "  count(ggr.ROLEGROUP_ID) as rolegroupCount, " +
            "  to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as rolegroupName ,  " +
            "  max(ggr.ADD_TIME) as grantDate, " +
            " min(ggr.USERNAME) as grantAccount "+
            "from ( " +
            "   select granted.GROUP_ID,granted.ROLEGROUP_ID,granted.ADD_TIME,granted.DELETED, " +
            "   addAccount.NAME AS USERNAME " +
            "  from TB_GRANTED_GROUP_ROLEGROUP granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT " +
            "  inner join ( select ID from TB_UA_R_GROUP where ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID " +
            "  where granted.GROUP_ID in (:groupIds) " +
            "  order by granted.ADD_TIME desc ) ggr " +
            "inner join ( " +
            "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
            "  from TB_ROLEGROUP r " +
            "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
            "  where r.DELETED = 0 and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount ) manrole on manrole.ROLE_PK=ggr.ROLEGROUP_ID " +
            "where ggr.DELETED=0  and ggr.GROUP_ID in (:groupIds) group by ggr.GROUP_ID ", nativeQuery = true)
    List<Tuple> statGrantedGroupRolegroupCount(@Param("operateAccount") String operateAccount, @Param("groupIds") List<String> groupIds);

    /**
     * For each group, builds four comma-joined lists over its live grants: expiry dates, rolegroup
     * names, add times and adder names. Only rolegroups in rolegroupIds that operateAccount holds
     * are included. An adder whose account has DELETED=1 gets the suffix '(已删除)', so an adder
     * named adm shows as adm(已删除). groupIds and rolegroupIds both feed IN clauses, so each needs
     * at least one element.
     */
    @Override
    @Query(value = "select " + // --后台统计组已授予的角色组
            "  ggr.GROUP_ID as groupId, " +
            "  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantExpiredDate, " +
            "  to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as roleName ,  " +
            "  to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantDate, " +
            "  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantAccount "+
            "from ( " +
            "  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID, " +
            "    granted.ADD_TIME,granted.GROUP_ID, " +
            "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
            "  from TB_GRANTED_GROUP_ROLEGROUP granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT " +
            "  inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID " +
            "  where granted.DELETED=0 and granted.GROUP_ID in (:groupIds)) ggr " +
            "inner join ( " +
            "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
            "  from TB_ROLEGROUP r " +
            "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
            "  where r.DELETED=0 and r.ID in (:rolegroupIds) and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount ) manrole on manrole.ROLE_PK=ggr.ROLEGROUP_ID " +
            "group by ggr.GROUP_ID ", nativeQuery = true)
    List<Tuple> findGrantedGroupDetail(@Param("operateAccount") String operateAccount, @Param("groupIds") List<String> groupIds, @Param("rolegroupIds") List<String> rolegroupIds);

    /**
     * Works like the per-group detail but is grouped by rolegroup, covering every live grant of
     * rolegroupId to the listed groups. Because manrole is pinned to a single rolegroupId,
     * grouping by ROLEGROUP_ID yields at most one row, which fits the single Tuple return. With no
     * row, Spring Data returns null for this non-Optional single result.
     */
    @Override
    @Query(value = "select " + // --后台统计组已授予的角色组
            "  ggr.ROLEGROUP_ID as rolegroupId, " +
            "  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as grantExpiredDate, " +
            "  to_char(LISTAGG( manrole.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as roleName ,  " +
            "  to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as grantDate, " +
            "  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as grantAccount "+
            "from ( " +
            "  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID, " +
            "    granted.ADD_TIME,granted.GROUP_ID, " +
            "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
            "  from TB_GRANTED_GROUP_ROLEGROUP granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT " +
            "  inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID " +
            "  where granted.DELETED=0 and granted.GROUP_ID in (:groupIds) ) ggr " +
            "inner join ( " +
            "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME " +
            "  from TB_ROLEGROUP r " +
            "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID " +
            "  where r.DELETED=0 and r.ID = :rolegroupId and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount ) manrole on manrole.ROLE_PK=ggr.ROLEGROUP_ID " +
            "group by ggr.ROLEGROUP_ID ", nativeQuery = true)
    Tuple findGrantedRolegroupDetail(@Param("operateAccount") String operateAccount, @Param("rolegroupId") String rolegroupId, @Param("groupIds") List<String> groupIds);

    /**
     * Gives the per-group detail without any operating-account restriction. Rolegroups are matched
     * only by rolegroupIds, and unlike the account-scoped variant, the rolegroup's own DELETED
     * flag is not checked.
     */
    @Override
    @Query(value = "select " + // --超级管理员统计组已授予的角色组
            "  ggr.GROUP_ID as groupId, " +
            "  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantExpiredDate, " +
            "  to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as roleName ,  " +
            "  to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantDate, " +
            "  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY ggr.GROUP_ID )) as grantAccount "+
            "from ( " +
            "  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID, " +
            "    granted.ADD_TIME,granted.GROUP_ID, " +
            "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
            "  from TB_GRANTED_GROUP_ROLEGROUP granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT " +
            "  inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID " +
            "  where granted.DELETED=0 and granted.GROUP_ID in (:groupIds) ) ggr " +
            "inner join ( select ID,NAME from TB_ROLEGROUP where ID in (:rolegroupIds) ) r on r.ID=ggr.ROLEGROUP_ID group by ggr.GROUP_ID", nativeQuery = true)
    List<Tuple> findGrantedGroupDetailBySuperOpera(@Param("groupIds") List<String> groupIds, @Param("rolegroupIds") List<String> rolegroupIds);

    /**
     * Gives the single-rolegroup detail without account restriction. Only grant rows are filtered
     * on DELETED; neither the group rows nor the rolegroup row are, so grants to deleted groups
     * still count.
     */
    @Override
    @Query(value = "select " + // --超级管理员统计组已授予的角色组
            "  ggr.ROLEGROUP_ID as rolegroupId, " +
            "  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as grantExpiredDate, " +
            "  to_char(LISTAGG( r.NAME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as roleName ,  " +
            "  to_char(LISTAGG( ggr.ADD_TIME, ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as grantDate, " +
            "  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' ) WITHIN GROUP ( ORDER BY ggr.ROLEGROUP_ID )) as grantAccount " +
            "from ( " +
            "   select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID, " +
            "    granted.ADD_TIME,granted.GROUP_ID, " +
            "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted " +
            "  from TB_GRANTED_GROUP_ROLEGROUP granted " +
            "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT " +
            "  inner join ( select ID from TB_UA_R_GROUP where ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID " +
            "  where granted.DELETED=0 and granted.GROUP_ID in (:groupIds) ) ggr " +
            "inner join ( select ID,NAME from TB_ROLEGROUP where ID = :rolegroupId ) r on r.ID=ggr.ROLEGROUP_ID group by ggr.ROLEGROUP_ID", nativeQuery = true)
    Tuple findGrantedRolegroupDetailBySuperOpera(@Param("rolegroupId") String rolegroupId, @Param("groupIds") List<String> groupIds);

    /**
     * Returns one page of raw grant rows. Each row is inner-joined to a rolegroup with DELETED=0
     * and left-joined to its group; when the group is absent, groupName and groupDescription come
     * back null. A null filter adds neither a clause nor a binding. The groupIds clause is added
     * only when both groupIdsLen and groupIds are non-null.
     */
    @Override
    default Page<Map> auditRolegroupGrantedGroupRolegroups(@Param("deleted") Boolean deleted, @Param("rolegroupId") String rolegroupId, @Param("groupIds") List<String> groupIds, @Param("groupIdsLen") Integer groupIdsLen, @Param("keyword") String keyword, Pageable pageable) {
        // Map keys in SELECT-column order, where index i names o[i] of each result row. Adding a
        // column therefore means changing this array, the SELECT list and the mapping lambda
        // together.
        String[] sqlColumns = {"id","companyId","deleted","addAccount","addTime","editAccount","editTime","deletedAccount","deletedTime","groupId",
                                "rolegroupId","grantExpiredDate","rolegroupName","groupName","groupDescription"};

        // Times are returned as 'YYYY-MM-DD HH24:MI:SS' text so that convertDate can parse them
        // back. WHERE 1 = 1 lets every optional filter be appended the same way, with a leading
        // 'and'.
        String sqlQuery = "SELECT  " +
                "ggr.id AS id," +
                "ggr.COMPANY_ID AS companyId," +
                "ggr.DELETED AS deleted, " +
                "ggr.ADD_ACCOUNT AS addAccount, " +
                "to_char(ggr.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') AS addTime, " +
                " ggr.EDIT_ACCOUNT AS editAccount, " +
                "to_char(ggr.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') AS editTime, " +
                " ggr.DELETE_ACCOUNT AS deletedAccount, " +
                "to_char(ggr.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') AS deletedTime, " +
                " ggr.GROUP_ID AS groupId," +
                "ggr.ROLEGROUP_ID AS rolegroupId, " +
                " to_char(ggr.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate, " +
                " r.NAME AS rolegroupName," +
                "rg.NAME AS groupName," +
                "rg.DESCRIPTION AS groupDescription " +
                "FROM " +
                " TB_GRANTED_GROUP_ROLEGROUP ggr " +
                " INNER JOIN TB_ROLEGROUP r ON ggr.ROLEGROUP_ID = r.ID " +
                "AND r.DELETED = 0 " +
                " LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID " +
                "WHERE 1 = 1 ";

        // Shares its FROM clause and joins with sqlQuery, and every filter below is appended to
        // both, so the total counts exactly the rows that paging draws from.
        String sqlCount = "SELECT count(1) " +
                "FROM " +
                " TB_GRANTED_GROUP_ROLEGROUP ggr " +
                " INNER JOIN TB_ROLEGROUP r ON ggr.ROLEGROUP_ID = r.ID " +
                "AND r.DELETED = 0 " +
                " LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID " +
                "WHERE 1 = 1 ";

        // deleted is bound as a Boolean against the DELETED column; with null, grants of either
        // state are returned.
        if (deleted != null) {
            sqlQuery += "and ggr.DELETED = :deleted ";
            sqlCount += "and ggr.DELETED = :deleted ";
        }
        if (rolegroupId != null) {
            sqlQuery += "and ggr.ROLEGROUP_ID = :rolegroupId ";
            sqlCount += "and ggr.ROLEGROUP_ID = :rolegroupId ";
        }
        //jpa查询无值的in语句会报错，需要判断该list是否为null或者size=null
        if (groupIdsLen != null&&groupIds != null) {
            sqlQuery += "and ggr.GROUP_ID in (:groupIds) ";
            sqlCount += "and ggr.GROUP_ID in (:groupIds) ";
        }
        // Matches keyword anywhere in the rolegroup name: keyword adm becomes the pattern %adm%
        // through the nested CONCAT. It is bound as a parameter, not spliced into the SQL, but a %
        // or _ inside keyword still acts as a LIKE wildcard.
        if (keyword != null) {
            sqlQuery += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
            sqlCount += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
        }
        // Both native queries come from the EntityManager returned by getEM(), so they run in the
        // same persistence context.
        EntityManager em = getEM();
        javax.persistence.Query q = em.createNativeQuery(sqlQuery);
        javax.persistence.Query c = em.createNativeQuery(sqlCount);

        // These bindings must repeat the conditions used to build the SQL exactly. Setting a
        // parameter absent from the SQL, or leaving one unset, makes the JPA provider throw.
        if (deleted != null) {
            q.setParameter("deleted", deleted);
            c.setParameter("deleted", deleted);
        }
        if (rolegroupId != null) {
            q.setParameter("rolegroupId", rolegroupId);
            c.setParameter("rolegroupId", rolegroupId);
        }
        if (groupIdsLen != null && groupIds != null) {
            q.setParameter("groupIds", groupIds);
            c.setParameter("groupIds", groupIds);
        }        if (keyword != null) {
            q.setParameter("keyword", keyword);
            c.setParameter("keyword", keyword);
        }
        // Paging applies only to the row query. For page index 2 with size 20, getOffset() is 40,
        // so rows 41 to 60 are fetched. The long offset is cast to int, so offsets above
        // Integer.MAX_VALUE would overflow.
        q.setFirstResult((int)pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());
        // The cast expects count(1) to arrive as BigInteger; any other numeric type throws
        // ClassCastException here.
        BigInteger count = (BigInteger) c.getSingleResult();
        Long total = count.longValue();
        List<Object[]> list = q.getResultList();

        // Each Object[] row becomes a LinkedHashMap, so its keys keep the SELECT order. Text
        // columns go through convertString, the deleted flag through convertBoolean, and the four
        // formatted times through convertDate.
        List<Map> mlist = new ArrayList();
        list.stream().forEach(o -> {
            Map<Object, Object> m = new LinkedHashMap<>();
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
            mlist.add(m);
        });

        // The total comes from the count query, not mlist.size(), so the page metadata covers
        // every matching row and not just this slice.
        return new PageImpl(mlist, pageable, total);
    }

    /**
     * Null stays null; any other value becomes its String.valueOf text, so a numeric id becomes
     * its decimal form.
     */
    default String convertString(Object o){
        return (o==null)?null:String.valueOf(o);
    }

    /**
     * A new SimpleDateFormat is made on each call, so no instance of that non-thread-safe class is
     * shared. On a ParseException the stack trace is printed and null is returned, so a malformed
     * time reads the same as a missing one.
     */
    default Date convertDate(Object o){
        try {
            // the query formats times with HH24, so parse with a 24-hour pattern
            return (o==null)?null:new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(o));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null stays null; otherwise the result is Boolean.valueOf of the text, which is true only for
     * 'true' in any letter case and false for every other text.
     */
    default Boolean convertBoolean(Object o){
        return (o==null)?null:Boolean.valueOf(String.valueOf(o));
    }
}
