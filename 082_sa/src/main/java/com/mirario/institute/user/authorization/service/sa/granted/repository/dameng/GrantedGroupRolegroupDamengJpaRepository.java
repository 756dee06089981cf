/*
 * Native SQL queries over the table that links groups to rolegroups. The stat methods summarise
 * each group: how many live rolegroup grants it has, their names comma-joined, the latest add time
 * and a grantor name. The detail methods instead comma-join each grant's expiry date, rolegroup
 * name, add time and grantor, per group or per rolegroup. Methods without the BySuperOpera suffix
 * see only rolegroups that operateAccount holds through TB_MAN_GRANTED_ACCOUNT_ROLE rows of type
 * Rolegroup. The audit method builds its SQL at run time from whichever filters are non-null, runs
 * a matching count query, and turns each row into an ordered map through the convert helpers.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.dameng;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRolegroupRepository;

import java.math.BigDecimal;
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
public interface GrantedGroupRolegroupDamengJpaRepository extends GrantedGroupRolegroupRepository {

	/**
	 * Counts, per group, the grants whose row is not deleted (outer where) and whose group and
	 * rolegroup are both not deleted; a group with no such grant yields no row. grantAccount is
	 * the smallest adder name. Because the account join is a left join, a grant with no matching
	 * account contributes a null name, which min skips. groupIds is bound in both the group
	 * subquery and the where clause.
	 */
	@Override
    @Query(nativeQuery = true,
            value = "select "
            		+ "  ggr.GROUP_ID as groupId, "
            		+ "  count(ggr.ROLEGROUP_ID) as rolegroupCount, "
                    + "  to_char(LISTAGG( r.name, ',' )) as rolegroupName ,"
                    + "  max(ggr.ADD_TIME) as grantDate,"
                    + "min(ggr.USERNAME) as grantAccount "
                    + "from ("
            		+ "  select granted.GROUP_ID,granted.ROLEGROUP_ID,granted.ADD_TIME,granted.DELETED,  "
                    + "  addAccount.NAME AS USERNAME"
                    + "  from TB_GRANTED_GROUP_ROLEGROUP granted "
                    + "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT "
                    + "  inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID "
                    + "  where granted.GROUP_ID in (:groupIds) "
            		+ "  order by granted.ADD_TIME desc)"
                    + " ggr inner join ( select ID,NAME from TB_ROLEGROUP where DELETED=0 ) r on r.ID = ggr.ROLEGROUP_ID"
                    + " where ggr.DELETED=0"
                    + " group by ggr.GROUP_ID "
                    )
    List<Tuple> statGrantedGroupRolegroupCountBySuperOpera(@Param("groupIds") List<String> groupIds);
	
	/**
	 * Same shape as the super-operator count, but the rolegroup side is limited to the rolegroups
	 * operateAccount holds. The distinct keeps one row per held rolegroup, so several account-role
	 * rows for the same rolegroup don't multiply the count. This group subquery does not check
	 * TB_UA_R_GROUP.DELETED. Example: a group granted A, B and C, where the account holds only A
	 * and C, gives rolegroupCount 2 and the names A and C joined by a comma.
	 */
	@Override
    @Query(nativeQuery = true,
            value = "select "
            		+ "  ggr.GROUP_ID as groupId, "
            		+ "  count(ggr.ROLEGROUP_ID) as rolegroupCount, "
                    + "  to_char(LISTAGG( manrole.NAME, ',' )) as rolegroupName ,"
                    + "  max(ggr.ADD_TIME) as grantDate,"
                    + "  min(ggr.USERNAME) as grantAccount "
                    + "from ( "
            		+ "  select granted.GROUP_ID,granted.ROLEGROUP_ID,granted.ADD_TIME,granted.DELETED,  "
                    + "  addAccount.NAME AS USERNAME"
                    + "  from TB_GRANTED_GROUP_ROLEGROUP granted "
                    + "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT "
                    + "  inner join ( select ID from TB_UA_R_GROUP where ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID "
                    + "  where granted.GROUP_ID in (:groupIds) "
            		+ "  order by granted.ADD_TIME desc ) "
                    + " ggr inner join ( "
                    + "  select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME "
                    + "  from TB_ROLEGROUP r "
                    + "  inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
                    + "  where r.DELETED = 0 and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount ) manrole on manrole.ROLE_PK=ggr.ROLEGROUP_ID"
                    + " where ggr.DELETED=0 "
                    + "  and ggr.GROUP_ID in (:groupIds) "
                    + " group by ggr.GROUP_ID "
                    )
    List<Tuple> statGrantedGroupRolegroupCount(@Param("operateAccount") String operateAccount,
	    								@Param("groupIds") List<String> groupIds);
    
    /**
     * Per group, builds four comma-joined strings over live grants: expiry dates, rolegroup names,
     * add times and grantor names. A grantor gets a fixed suffix when that account's DELETED is 1.
     * Only rolegroups in rolegroupIds that operateAccount holds take part, and deleted grants are
     * dropped inside the subquery. The LISTAGG calls have no WITHIN GROUP clause, so the SQL sets
     * no order for the joined values.
     */
    @Override
    @Query(value = "select "
    		+ "  ggr.GROUP_ID as groupId,"
    		+ "  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate, "
            + "  to_char(LISTAGG( manrole.NAME, ',' )) as roleName ,"
            + "  to_char(LISTAGG( ggr.ADD_TIME, ',' )) as grantDate,"
            + "  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount "
            + "from ( "
            + "  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID, "
            + "    granted.ADD_TIME,granted.GROUP_ID, "
            + "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted "
            + "  from TB_GRANTED_GROUP_ROLEGROUP granted "
            + "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT "
            + "  inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID "
            + "  where granted.DELETED=0 and granted.GROUP_ID in (:groupIds)) "
            + " ggr inner join ( "
            + "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME "
            + "   from TB_ROLEGROUP r "
            + "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
            + "   where r.DELETED=0 and r.ID in (:rolegroupIds) and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount ) manrole on manrole.ROLE_PK=ggr.ROLEGROUP_ID"
            + " group by ggr.GROUP_ID",nativeQuery = true)
    List<Tuple> findGrantedGroupDetail(
            @Param("operateAccount") String operateAccount,
            @Param("groupIds") List<String> groupIds,
            @Param("rolegroupIds") List<String> rolegroupIds);
    
    /**
     * Same lists as findGrantedGroupDetail, but grouped by rolegroup. Because manrole is filtered
     * to r.ID = :rolegroupId, at most one group forms, hence the single Tuple. If no live grant to
     * a live group in groupIds matches, the query returns no row.
     */
    @Override
    @Query(value = "select "
    		+ "  ggr.ROLEGROUP_ID as rolegroupId,"
    		+ "  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate, "
            + "  to_char(LISTAGG( manrole.NAME, ',' )) as roleName ,"
            + "  to_char(LISTAGG( ggr.ADD_TIME, ',' )) as grantDate,"
            + "  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount "
            + "from ( "
            + "  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID, "
            + "    granted.ADD_TIME,granted.GROUP_ID, "
            + "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted "
            + "  from TB_GRANTED_GROUP_ROLEGROUP granted "
            + "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT "
            + "  inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID "
            + "  where granted.DELETED=0 and granted.GROUP_ID in (:groupIds) ) "
            + " ggr inner join ( "
            + "   select distinct man.ROLE_TYPE,man.ROLE_PK ,r.NAME "
            + "   from TB_ROLEGROUP r "
            + "   inner join TB_MAN_GRANTED_ACCOUNT_ROLE man on man.ROLE_PK=r.ID "
            + "   where r.DELETED=0 and r.ID = :rolegroupId and man.ROLE_TYPE = 'Rolegroup' and man.ACCOUNT_ID = :operateAccount ) manrole on manrole.ROLE_PK=ggr.ROLEGROUP_ID"
            + " group by ggr.ROLEGROUP_ID",nativeQuery = true)
    Tuple findGrantedRolegroupDetail(@Param("operateAccount") String operateAccount, @Param("rolegroupId") String rolegroupId,
                                      @Param("groupIds") List<String> groupIds);
    
    /**
     * Super-operator form of findGrantedGroupDetail: there is no account filter, so every
     * rolegroup in rolegroupIds joins, and the rolegroup subquery does not test DELETED. Grants
     * and groups must still be undeleted.
     */
    @Override
    @Query(value = "select "
    		+ "  ggr.GROUP_ID as groupId,"
    		+ "  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate, "
            + "  to_char(LISTAGG( r.NAME, ',' )) as roleName ,"
            + "  to_char(LISTAGG( ggr.ADD_TIME, ',' )) as grantDate,"
            + "  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount "
            + "from ( "
            + "  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID, "
            + "    granted.ADD_TIME,granted.GROUP_ID, "
            + "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted "
            + "  from TB_GRANTED_GROUP_ROLEGROUP granted "
            + "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT "
            + "  inner join ( select ID from TB_UA_R_GROUP where DELETED=0 and ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID "
            + "  where granted.DELETED=0 and granted.GROUP_ID in (:groupIds) ) "
            + " ggr inner join ( "
            + "   select ID,NAME from TB_ROLEGROUP where ID in (:rolegroupIds) ) r on r.ID=ggr.ROLEGROUP_ID"
            + " group by ggr.GROUP_ID",nativeQuery = true)
    List<Tuple> findGrantedGroupDetailBySuperOpera(@Param("groupIds") List<String> groupIds,
                                      @Param("rolegroupIds") List<String> rolegroupIds);
    
    /**
     * Super-operator form of findGrantedRolegroupDetail, grouped by the one rolegroupId. Here
     * neither the group subquery nor the rolegroup subquery checks DELETED; only the grant row's
     * flag is tested.
     */
    @Override
    @Query(value = "select "
    		+ "  ggr.ROLEGROUP_ID as rolegroupId,"
    		+ "  to_char(LISTAGG( ggr.GRANT_EXPIRED_DATE, ',' )) as grantExpiredDate, "
            + "  to_char(LISTAGG( r.NAME, ',' )) as roleName ,"
            + "  to_char(LISTAGG( ggr.ADD_TIME, ',' )) as grantDate,"
            + "  to_char(LISTAGG( CONCAT(ggr.USERNAME,CASE WHEN ggr.accountDeleted=1 THEN '(已删除)' ELSE '' END), ',' )) as grantAccount "
            + "from ( "
            + "  select granted.DELETED,granted.GRANT_EXPIRED_DATE,granted.ROLEGROUP_ID, "
            + "    granted.ADD_TIME,granted.GROUP_ID, "
            + "    addAccount.NAME AS USERNAME,addAccount.DELETED AS accountDeleted "
            + "  from TB_GRANTED_GROUP_ROLEGROUP granted "
            + "  left join TB_UA_R_ACCOUNT addAccount on addAccount.ID=granted.ADD_ACCOUNT "
            + "  inner join ( select ID from TB_UA_R_GROUP where ID in (:groupIds) ) grp on granted.GROUP_ID = grp.ID "
            + "  where granted.DELETED=0 and granted.GROUP_ID in (:groupIds) ) "
            + " ggr inner join ( "
            + "   select ID,NAME from TB_ROLEGROUP where ID = :rolegroupId ) r on r.ID=ggr.ROLEGROUP_ID"
            + " group by ggr.ROLEGROUP_ID",nativeQuery = true)
    Tuple findGrantedRolegroupDetailBySuperOpera(@Param("rolegroupId") String rolegroupId,
                                      @Param("groupIds") List<String> groupIds);
    
    /**
     * Returns a page of grant rows for audit, each joined to its undeleted rolegroup and, by a
     * left join, to its group, whose name and description may be null. Each filter applies only
     * when its argument is non-null. The group list applies only when both groupIds and
     * groupIdsLen are non-null, and groupIdsLen's value is not otherwise used.
     */
    @Override
    default Page<Map> auditRolegroupGrantedGroupRolegroups(
    		@Param("deleted") Boolean deleted, 
    		@Param("rolegroupId") String rolegroupId, 
    		@Param("groupIds") List<String> groupIds,
    		@Param("groupIdsLen") Integer groupIdsLen,
    		@Param("keyword") String keyword,
    		Pageable pageable) {
    	// Map keys in the same order as the SELECT columns. The row loop reads o[i] by position,
    	// so adding or reordering a column means changing both together.
    	String[] sqlColumns = new String[] {"id", "companyId", "deleted", "addAccount", "addTime", "editAccount", "editTime",
    			"deletedAccount", "deletedTime", "groupId", "rolegroupId", "grantExpiredDate", "rolegroupName",
                "groupName", "groupDescription"};
    	
        // Time columns are rendered by to_char as YYYY-MM-DD HH24:MI:SS so that convertDate's
        // yyyy-MM-dd HH:mm:ss pattern can parse them back into Date. WHERE 1 = 1 lets every
        // optional filter start with and.
        String sqlQuery = "SELECT " +
                " ggr.id AS id,ggr.COMPANY_ID AS companyId,ggr.DELETED AS deleted, " +
                " ggr.ADD_ACCOUNT AS addAccount, to_char(ggr.ADD_TIME, 'YYYY-MM-DD HH24:MI:SS') AS addTime, " +
                " ggr.EDIT_ACCOUNT AS editAccount, to_char(ggr.EDIT_TIME, 'YYYY-MM-DD HH24:MI:SS') AS editTime, " +
                " ggr.DELETE_ACCOUNT AS deletedAccount, to_char(ggr.DELETE_TIME, 'YYYY-MM-DD HH24:MI:SS') AS deletedTime, " +
                " ggr.GROUP_ID AS groupId,ggr.ROLEGROUP_ID AS rolegroupId, " +
                " to_char(ggr.GRANT_EXPIRED_DATE, 'YYYY-MM-DD HH24:MI:SS') AS grantExpiredDate, " +
                " r.NAME AS rolegroupName,rg.NAME AS groupName,rg.DESCRIPTION AS groupDescription" +
                " FROM " +
                " TB_GRANTED_GROUP_ROLEGROUP ggr " +
                " INNER JOIN TB_ROLEGROUP r ON ggr.ROLEGROUP_ID = r.ID AND r.DELETED = 0 " +
                " LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID WHERE 1 = 1 ";

        // Shares the FROM and joins of the row query and receives the same filters below, so total
        // counts exactly the rows the pages are cut from.
        String sqlCount = "SELECT count(1) " +
                "FROM " +
                " TB_GRANTED_GROUP_ROLEGROUP ggr " +
                " INNER JOIN TB_ROLEGROUP r ON ggr.ROLEGROUP_ID = r.ID AND r.DELETED = 0 " +
                " LEFT JOIN TB_UA_R_GROUP rg ON ggr.GROUP_ID = rg.ID WHERE 1 = 1 ";
        
        // Each appended clause ends with a space so the next clause stays separate from it.
        if (deleted != null) {
            sqlQuery += "and ggr.DELETED = :deleted ";
            sqlCount += "and ggr.DELETED = :deleted ";
        }
        if (rolegroupId != null) {
            sqlQuery += "and ggr.ROLEGROUP_ID = :rolegroupId "; 
            sqlCount += "and ggr.ROLEGROUP_ID = :rolegroupId ";
        }
        if (groupIdsLen != null && groupIds != null) {
            sqlQuery += "and ggr.GROUP_ID in (:groupIds) "; 
            sqlCount += "and ggr.GROUP_ID in (:groupIds) ";
        }
        if (keyword != null) {
            sqlQuery += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
            sqlCount += "and ( r.NAME like CONCAT(CONCAT('%',:keyword),'%') ) ";
        }

        EntityManager em = getEM();

        // Parameters are bound only under the same conditions that added their placeholders,
        // because JPA rejects setParameter for a name the query does not contain. The filter ifs
        // above and the binding ifs below must stay in step.
        javax.persistence.Query q = em.createNativeQuery(sqlQuery);
        javax.persistence.Query c = em.createNativeQuery(sqlCount);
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
        }
        if (keyword != null) {
        	q.setParameter("keyword", keyword);
        	c.setParameter("keyword", keyword);
        }
        
        // Paging applies only to the row query. Example: page index 2 with size 20 gives offset 40
        // and at most 20 rows.
        q.setFirstResult((int)pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());

        // The native count comes back cast as BigInteger and is turned into a long for PageImpl.
        BigDecimal count = new BigDecimal((BigInteger) c.getSingleResult());
        Long total = count.longValue();

        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList();
        // Each Object[] row becomes a LinkedHashMap so keys keep the column order. DELETED goes
        // through convertBoolean, and the four formatted times go through convertDate.
        list.stream().forEach(o -> {
            Map<Object, Object> m = new LinkedHashMap();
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
            content.add(m);
        });
        // PageImpl takes the page content, the requested pageable and the full total, so the page
        // count follows from total and page size.
        Page<Map> rtn = new PageImpl(content, pageable, total);
        return rtn;
    }
    
    /**
     * String.valueOf(null) would give the text null, so null is checked first and passed through
     * unchanged.
     */
    default String convertString(Object o) {
        return o==null ? null : String.valueOf(o);
    }

    /**
     * Creates a new SimpleDateFormat on each call, since instances hold mutable parse state and
     * are not thread-safe. Null input gives null. Unparsable text prints the stack trace and also
     * gives null.
     */
    default Date convertDate(Object o) {
        try {
            return o==null ? null : new SimpleDateFormat("yyyy-MM-dd " +
                    "HH:mm:ss").parse(String.valueOf(o));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Boolean.valueOf returns TRUE only for the text true in any letter case; every other non-null
     * value, including digit strings, becomes FALSE.
     */
    default Boolean convertBoolean(Object o) {
        return o==null ? null : Boolean.valueOf(String.valueOf(o));
    }

}
