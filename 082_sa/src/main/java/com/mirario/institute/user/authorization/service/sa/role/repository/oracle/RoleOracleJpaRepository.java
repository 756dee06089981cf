/*
 * Runs Oracle native SQL for role reporting: a paged list of the roles in one role group, role
 * counts, roles with no active grant, per-business-domain and per-system tallies of all, granted
 * and ungranted roles, and a keyword search across roles and role groups. Two default methods
 * build their SQL by hand on the EntityManager from getEM(), appending optional filters and
 * binding only the parameters whose clauses were appended. The other queries are Spring Data
 * @Query native statements. A role counts as granted when it appears in the union of direct
 * account and group grants and the roles reached through role groups granted to accounts or
 * groups. Keyword filters nest CONCAT because Oracle's CONCAT takes exactly two arguments.
 */
package com.mirario.institute.user.authorization.service.sa.role.repository.oracle;

import com.mirario.institute.user.authorization.service.sa.grantstats.model.GrantStatsStat;
import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;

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
import javax.persistence.Query;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface RoleOracleJpaRepository extends RoleRepository {

	/**
	 * Returns one page of the roles linked to roleGroupId, each row as a LinkedHashMap keyed by
	 * sqlColumns in select order, with the total taken from a separate count query. A null deleted
	 * or keyword skips that filter. The left joins keep roles whose application or business domain
	 * row is missing, leaving those columns null.
	 */
	@Override
	default Page<Map> auditRolegroupIncludeRoles(@Param("deleted") Boolean deleted, @Param("roleGroupId") String roleGroupId,
		@Param("keyword") String keyword, Pageable pageable) {
		// The data and count statements share the same FROM and WHERE so the total matches the
		// rows being paged; a filter added to one must also be added to the other.
		String sqlQuery = "SELECT "
			+ " rgr.ROLE_ID AS roleId, "
			+ " r.NAME AS roleName, "
			+ " r.DESCRIPTION AS roleDescription, "
			+ " r.APPLICATION_ID AS applicationId, "
			+ " a.NAME AS applicationName, "
			+ " a.BUSINESS_DOMAIN_ID AS businessDomainId, "
			+ " bd.NAME AS businessDomainName "
			+ " FROM "
			+ " TB_ROLEGROUP_ROLE rgr "
			+ " INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID "
			+ " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID "
			+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID "
			+ " WHERE 1 = 1 "
			+ " AND rgr.ROLEGROUP_ID = :roleGroupId ";
		String sqlCount = "SELECT count(1) FROM "
			+ " TB_ROLEGROUP_ROLE rgr "
			+ " INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID "
			+ " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID "
			+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID "
			+ " WHERE 1 = 1 "
			+ " AND rgr.ROLEGROUP_ID = :roleGroupId ";
		// Keys are matched to the SELECT list by position, so reordering the selected columns
		// means reordering this array too.
		final String[] sqlColumns = new String[] { "roleId", "roleName", "roleDescription", "applicationId", "applicationName", "businessDomainId", "businessDomainName" };

		// Each appended fragment relies on the trailing space of the fragment before it and ends
		// with a space for the next one.
		if(deleted != null) {
			sqlQuery += "and rgr.DELETED = :deleted ";
			sqlCount += "and rgr.DELETED = :deleted ";
		}
		if(keyword != null) {
			sqlQuery += "and r.NAME like CONCAT(CONCAT('%',:keyword),'%') ";
			sqlCount += "and r.NAME like CONCAT(CONCAT('%',:keyword),'%') ";
		}
		// Parameters are bound only when their clause was appended, because JPA throws
		// IllegalArgumentException when setParameter names a parameter the statement does not
		// contain.
		EntityManager em = getEM();
		Query q = em.createNativeQuery(sqlQuery);
		Query c = em.createNativeQuery(sqlCount);
		q.setParameter("roleGroupId", roleGroupId);
		c.setParameter("roleGroupId", roleGroupId);
		if(deleted != null) {
			q.setParameter("deleted", deleted);
			c.setParameter("deleted", deleted);
		}
		if(keyword != null) {
			q.setParameter("keyword", keyword);
			c.setParameter("keyword", keyword);
		}
		// Paging applies only to the data query, and the long offset is narrowed to int. For
		// example, page 2 with size 20 gives first result 40 and at most 20 rows.
		q.setFirstResult((int)pageable.getOffset());
		q.setMaxResults(pageable.getPageSize());

		// Oracle returns count(1) as a NUMBER that JDBC maps to BigDecimal; BigInteger is accepted
		// as well, and any other type leaves the total at 0.
		BigDecimal count = new BigDecimal(0);

		Object cResult = c.getSingleResult();
		if(cResult instanceof BigDecimal) {
			count = (BigDecimal)cResult;
		} else if(cResult instanceof BigInteger) {
			count = new BigDecimal((BigInteger)cResult);
		}
		Long total = count.longValue();
		// Each row is an Object[] in select order. convertString turns every column, ids included,
		// into a String, or leaves it null.
		List<Object[]> list = q.getResultList();
		List<Map> content = new ArrayList<Map>();
		list.stream().forEach(o->{
			Map m = new LinkedHashMap();
			m.put(sqlColumns[0], this.convertString(o[0]));
			m.put(sqlColumns[1], this.convertString(o[1]));
			m.put(sqlColumns[2], this.convertString(o[2]));
			m.put(sqlColumns[3], this.convertString(o[3]));
			m.put(sqlColumns[4], this.convertString(o[4]));
			m.put(sqlColumns[5], this.convertString(o[5]));
			m.put(sqlColumns[6], this.convertString(o[6]));
			content.add(m);
		});
		// The total lets callers work out the page count. For example, a total of 45 with size 20
		// gives 3 pages.
		return new PageImpl(content, pageable, total);
	}

	/**
	 * Both times are strings that Oracle parses with to_date in 24-hour year-month-day
	 * hour:minute:second form. Each bound is inclusive, and a null bound leaves that side open.
	 * The long total is narrowed to int.
	 */
	@Override
	default Integer getRoleCount(@Param("startTime") String startTime, @Param("endTime") String endTime) {
		//Total roles from TB_ROLE where DELETED = 0
		String sqlCount = "SELECT count(1) from TB_ROLE r WHERE r.DELETED = 0 ";
		if(startTime != null) {
			sqlCount += "and r.ADD_TIME>=to_date(:startTime, 'yyyy-MM-dd HH24:mi:ss') ";
		}
		if(endTime != null) {
			sqlCount += "and r.ADD_TIME<=to_date(:endTime, 'yyyy-MM-dd HH24:mi:ss') ";
		}

		// The bindings mirror the appended clauses one for one; binding a name whose clause is
		// absent would fail.
		EntityManager em = getEM();
		Query c = em.createNativeQuery(sqlCount);
		if(startTime != null) {
			c.setParameter("startTime", startTime);
		}
		if(endTime != null) {
			c.setParameter("endTime", endTime);
		}
		// The result conversion is the same as in auditRolegroupIncludeRoles, so an unexpected
		// result type yields 0.
		BigDecimal count = new BigDecimal(0);
		Object cResult = c.getSingleResult();
		if(cResult instanceof BigDecimal) {
			count = (BigDecimal)cResult;
		} else if(cResult instanceof BigInteger) {
			count = new BigDecimal((BigInteger)cResult);
		}
		Long total = count.longValue();
		return total.intValue();
	}

	/**
	 * Null stays null instead of becoming the text "null", which is what String.valueOf would
	 * return.
	 */
	default String convertString(Object o) {
		return o == null ? null : String.valueOf(o);
	}

	/**
	 * Parses the string form of the value with a new SimpleDateFormat on each call. When parsing
	 * fails it prints the stack trace and returns null, so a null result means either null input
	 * or text that did not parse.
	 */
	default Date convertDate(Object o) {
		try {
			return o == null ? null : new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(String.valueOf(o));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Counts non-deleted roles. The inner join drops roles whose APPLICATION_ID has no row in
	 * TB_UA_APPLICATION, so this can be lower than the time-ranged count.
	 */
	@Override
	@org.springframework.data.jpa.repository.Query(value =
		"select count(1) from TB_ROLE r INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID WHERE r.DELETED = 0", nativeQuery = true)
	Integer getRoleCount();

	/**
	 * UNION removes duplicate ids, so a role granted through several paths counts once. The outer
	 * joins then keep only non-deleted roles that have an existing application.
	 */
	@Override
	@org.springframework.data.jpa.repository.Query(value = "SELECT count(1) FROM "
		+ " ( "
		+ "  SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0  "
		+ "  UNION "
		+ "  SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0  "
		+ "  UNION "
		+ "  SELECT t.ID FROM TB_ROLE t WHERE t.ID in (SELECT rgr.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID) "
		+ "  UNION "
		+ "  SELECT t.ID FROM TB_ROLE t WHERE t.ID in (SELECT rgr.ROLE_ID FROM TB_GRANTED_GROUP_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID) "
		+ " ) tmp "
		+ "INNER JOIN TB_ROLE r ON tmp.ROLE_ID = r.ID AND r.DELETED = 0 "
		+ "INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID ", nativeQuery = true)
	Integer getGrantedRoleCount();

	/**
	 * Works as an anti-join: it left joins the granted-role union and keeps rows where tmp.ROLE_ID
	 * is null, meaning roles with no grant on any of the four paths. The aliases are double-quoted
	 * so Oracle keeps them in camel case as map keys. A null keyword disables the name filter
	 * through ":keyword is null", and Spring Data applies the Pageable.
	 */
	@Override
	@org.springframework.data.jpa.repository.Query(value = "SELECT "
		+ " r.ID \"roleId\", "
		+ " r.NAME \"roleName\", "
		+ " r.CODE \"roleCode\", "
		+ " ua.APPLICATION_ID \"applicationId\", "
		+ " ua.NAME \"applicationName\", "
		+ " urs.ID \"systemId\", "
		+ " urs.NAME \"systemName\", "
		+ " urbd.ID \"businessDomainId\", "
		+ " urbd.NAME \"businessDomainName\" "
		+ "FROM "
		+ " TB_ROLE r "
		+ " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID "
		+ " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID "
		+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID "
		+ " LEFT JOIN ( "
		+ " SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0  "
		+ " UNION "
		+ " SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0  "
		+ " UNION "
		+ " SELECT t.ID FROM TB_ROLE t WHERE t.ID in (SELECT rgr.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID) "
		+ " UNION "
		+ " SELECT t.ID FROM TB_ROLE t WHERE t.ID in (SELECT rgr.ROLE_ID FROM TB_GRANTED_GROUP_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID) "
		+ " ) tmp ON r.ID = tmp.ROLE_ID "
		+ "WHERE "
		+ " tmp.ROLE_ID IS NULL AND r.DELETED = 0 "
		+ " AND (:keyword is null or (r.NAME like CONCAT(CONCAT('%',:keyword),'%') ))",
		nativeQuery = true)
	List<Map> unGrantedRoleDetails(@Param("keyword") String keyword, Pageable pageable);

	/**
	 * Counts distinct non-deleted roles per business domain name, largest first, returned under
	 * the aliases stat and num. Roles whose application has no domain row fall into a group with a
	 * null name. A null businessDomainId includes every domain.
	 */
	@Override
	@org.springframework.data.jpa.repository.Query(value = "SELECT "
		+ " tmp.NAME AS stat, "
		+ " count(DISTINCT tmp.ID) AS num "
		+ "FROM ("
		+ " SELECT urbd.NAME, r.ID "
		+ " FROM TB_ROLE r "
		+ " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID "
		+ " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID "
		+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
		+ " WHERE r.DELETED = 0 "
		+ "  AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )"
		+ " ) tmp "
		+ "GROUP BY "
		+ " tmp.NAME "
		+ "ORDER BY num DESC",
		nativeQuery = true)
	List<GrantStatsStat> statRoleByBusinessDomain(@Param("businessDomainId") String businessDomainId);

	/**
	 * Groups by system name instead of domain. The three filters combine with AND. systemIdsLen
	 * only acts as a switch: when it is null the IN list is skipped, and otherwise ua.SYSTEM_ID
	 * must be one of systemIds. For example, systemIdsLen 2 with two ids keeps only roles in those
	 * two systems.
	 */
	@Override
	@org.springframework.data.jpa.repository.Query(value = "SELECT "
		+ " tmp.NAME AS stat, "
		+ " count(DISTINCT tmp.ID) AS num "
		+ "FROM ("
		+ " SELECT urs.NAME, r.ID "
		+ " FROM TB_ROLE r "
		+ " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID "
		+ " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID "
		+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID"
		+ " WHERE r.DELETED = 0 "
		+ "  AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) "
		+ "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) "
		+ "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) "
		+ " ) tmp "
		+ "GROUP BY "
		+ " tmp.NAME "
		+ "ORDER BY num DESC",
		nativeQuery = true)
	List<GrantStatsStat> statRoleBySystem(@Param("businessDomainId") String businessDomainId,
		@Param("systemId") String systemId, @Param("systemIds") List<String> systemIds,
		@Param("systemIdsLen") Integer systemIdsLen);

	/**
	 * Keeps only roles that matched the granted union (tmp.ROLE_ID IS NOT NULL). In this union the
	 * role-group branches join only grant rows with DELETED = 0. The union's alias tmp is scoped
	 * inside the derived table and does not clash with the outer tmp.
	 */
	@Override
	@org.springframework.data.jpa.repository.Query(value = "SELECT "
		+ " tmp.NAME AS stat, "
		+ " count(DISTINCT tmp.ID) AS num "
		+ "FROM ("
		+ " SELECT urbd.NAME, r.ID "
		+ " FROM TB_ROLE r "
		+ " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID "
		+ " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID "
		+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID "
		+ " LEFT JOIN ( "
			+ " SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0  "
			+ " UNION "
			+ " SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0  "
			+ " UNION "
			+ " SELECT rgr.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 "
			+ " UNION "
			+ " SELECT rgr.ROLE_ID FROM TB_GRANTED_GROUP_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 "
		+ " ) tmp ON r.ID = tmp.ROLE_ID "
		+ "WHERE "
		+ " tmp.ROLE_ID IS NOT NULL AND r.DELETED = 0 "
		+ " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )"
		+ " ) tmp "
		+ "GROUP BY "
		+ " tmp.NAME "
		+ "ORDER BY num DESC", nativeQuery = true)
	List<GrantStatsStat> statGrantedRoleByBusinessDomain(@Param("businessDomainId") String businessDomainId);

	/**
	 * Granted counterpart of statRoleBySystem, with the same businessDomainId, systemId and
	 * systemIdsLen/systemIds filters.
	 */
	@Override
	@org.springframework.data.jpa.repository.Query(value = "SELECT "
		+ " tmp.NAME AS stat, "
		+ " count(DISTINCT tmp.ID) AS num "
		+ "FROM ("
		+ " SELECT urs.NAME, r.ID "
		+ " FROM TB_ROLE r "
		+ " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID "
		+ " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID "
		+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID "
		+ " LEFT JOIN ( "
		+ " SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0  "
		+ " UNION "
		+ " SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0  "
		+ " UNION "
		+ " SELECT rgr.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 "
		+ " UNION "
		+ " SELECT rgr.ROLE_ID FROM TB_GRANTED_GROUP_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 "
		+ " ) tmp ON r.ID = tmp.ROLE_ID "
		+ "WHERE "
		+ " tmp.ROLE_ID IS NOT NULL AND r.DELETED = 0 "
		+ " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) "
		+ " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) "
		+ " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) "
		+ " ) tmp "
		+ "GROUP BY "
		+ " tmp.NAME "
		+ "ORDER BY num DESC", nativeQuery = true)
	List<GrantStatsStat> statGrantedRoleBySystem(@Param("businessDomainId") String businessDomainId,
		@Param("systemId") String systemId, @Param("systemIds") List<String> systemIds,
		@Param("systemIdsLen") Integer systemIdsLen);

	/**
	 * Complement of statGrantedRoleByBusinessDomain. Each role either matches the union or does
	 * not, so for the same filter the granted and ungranted counts for a domain name add up to the
	 * count from statRoleByBusinessDomain. For example, a domain with 10 roles of which 7 are
	 * granted shows 3 here.
	 */
	@Override
	@org.springframework.data.jpa.repository.Query(value = "SELECT "
		+ " tmp.NAME AS stat, "
		+ " count(DISTINCT tmp.ID) AS num "
		+ "FROM ("
		+ " SELECT urbd.NAME, r.ID "
		+ " FROM TB_ROLE r "
		+ " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID "
		+ " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID "
		+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID "
		+ " LEFT JOIN ( "
		+ " SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0  "
		+ " UNION "
		+ " SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0  "
		+ " UNION "
		+ " SELECT rgr.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 "
		+ " UNION "
		+ " SELECT rgr.ROLE_ID FROM TB_GRANTED_GROUP_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 "
		+ " ) tmp ON r.ID = tmp.ROLE_ID "
		+ "WHERE "
		+ " tmp.ROLE_ID IS NULL AND r.DELETED = 0 "
		+ " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId )"
		+ " ) tmp "
		+ "GROUP BY "
		+ " tmp.NAME "
		+ "ORDER BY num DESC", nativeQuery = true)
	List<GrantStatsStat> statUnGrantedRoleByBusinessDomain(@Param("businessDomainId") String businessDomainId);

	/**
	 * Ungranted counterpart of statRoleBySystem. It uses the same anti-join as
	 * statUnGrantedRoleByBusinessDomain and the same system filters.
	 */
	@Override
	@org.springframework.data.jpa.repository.Query(value = "SELECT "
		+ " tmp.NAME AS stat, "
		+ " count(DISTINCT tmp.ID) AS num "
		+ "FROM ("
		+ " SELECT urs.NAME, r.ID"
		+ " FROM TB_ROLE r "
		+ " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID "
		+ " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID "
		+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID "
		+ " LEFT JOIN ( "
		+ " SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0  "
		+ " UNION "
		+ " SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0  "
		+ " UNION "
		+ " SELECT rgr.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 "
		+ " UNION "
		+ " SELECT rgr.ROLE_ID FROM TB_GRANTED_GROUP_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 "
		+ " ) tmp ON r.ID = tmp.ROLE_ID "
		+ "WHERE "
		+ " tmp.ROLE_ID IS NULL AND r.DELETED = 0 "
		+ " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) "
		+ " AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) "
		+ " AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds )) "
		+ " ) tmp "
		+ "GROUP BY "
		+ " tmp.NAME "
		+ "ORDER BY num DESC", nativeQuery = true)
	List<GrantStatsStat> statUnGrantedRoleBySystem(@Param("businessDomainId") String businessDomainId,
		@Param("systemId") String systemId, @Param("systemIds") List<String> systemIds,
		@Param("systemIdsLen") Integer systemIdsLen);

	/**
	 * Combines roles and role groups into one list, with each row tagged by the literal type.
	 * Role-group rows have no application, system or domain, so they fill those columns with
	 * literals to match the role branch column for column, as UNION requires. grantedAccountNum
	 * and grantedGroupNum count distinct non-deleted accounts or groups through non-deleted
	 * grants, and they are null when nothing matches the left join. The keyword matches either
	 * code or name. The aliases are unquoted, so Oracle reports them in upper case as map keys,
	 * unlike the quoted aliases in unGrantedRoleDetails.
	 */
	@Override
	@org.springframework.data.jpa.repository.Query(value =
		"SELECT "
			+ " 'Role' type, "
			+ " r.ID id, "
			+ " r.CODE code, "
			+ " r.NAME name, "
			+ " r.DESCRIPTION description, "
			+ " r.ENABLED enabled, "
			+ " ua.APPLICATION_ID applicationId, "
			+ " ua.NAME applicationName, "
			+ " urs.ID systemId, "
			+ " urs.NAME systemName, "
			+ " urbd.ID businessDomainId, "
			+ " urbd.NAME businessDomainName, "
			+ " tmp1.grantedAccountNum, "
			+ " tmp2.grantedGroupNum "
			+ "FROM "
			+ " TB_ROLE r "
			+ " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID "
			+ " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID "
			+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID "

			//grantedAccountNum
			+ " LEFT JOIN ( "
				+ "SELECT gar.ROLE_ID, COUNT( DISTINCT gar.ACCOUNT_ID ) grantedAccountNum FROM TB_GRANTED_ACCOUNT_ROLE gar "
				+ "INNER JOIN TB_UA_R_ACCOUNT ura ON gar.ACCOUNT_ID = ura.ID "
				+ "WHERE gar.DELETED = 0 AND ura.DELETED = 0 "
				+ "GROUP BY gar.ROLE_ID "
			+ ") tmp1 ON r.ID = tmp1.ROLE_ID "
			//grantedGroupNum
			+ " LEFT JOIN ( "
				+ "SELECT ggr.ROLE_ID, COUNT( DISTINCT ggr.GROUP_ID ) grantedGroupNum FROM TB_GRANTED_GROUP_ROLE ggr "
				+ "INNER JOIN TB_UA_R_GROUP urg ON ggr.GROUP_ID = urg.ID "
				+ "WHERE ggr.DELETED = 0 AND urg.DELETED = 0 "
				+ "GROUP BY ggr.ROLE_ID "
			+ ") tmp2 ON r.ID = tmp2.ROLE_ID "
			+ "WHERE "
			+ " 1 = 1 "
			+ " AND (:keyword is null or ( r.CODE like CONCAT(CONCAT('%',:keyword),'%') or r.NAME like CONCAT(CONCAT('%',:keyword),'%') )) "
			+ "UNION "
			+ "SELECT "
			+ " 'Rolegroup' type, "
			+ " rg.ID id, "
			+ " rg.CODE code, "
			+ " rg.NAME name, "
			+ " rg.DESCRIPTION description, "
			+ " rg.ENABLED enabled, "
			+ " '' applicationId, "
			+ " '' applicationName, "
			+ " '' systemId, "
			+ " '' systemName, "
			+ " '' businessDomainId, "
			+ " '' businessDomainName, "
			+ " tmp1.grantedAccountNum, "
			+ " tmp2.grantedGroupNum "
			+ "FROM "
			+ " TB_ROLEGROUP rg "

			//grantedAccountNum
			+ " LEFT JOIN ( "
			+ "SELECT garg.ROLEGROUP_ID, COUNT( DISTINCT garg.ACCOUNT_ID ) grantedAccountNum FROM TB_GRANTED_ACCOUNT_ROLEGROUP garg "
			+ "INNER JOIN TB_UA_R_ACCOUNT ura ON garg.ACCOUNT_ID = ura.ID "
			+ "WHERE garg.DELETED = 0 AND ura.DELETED = 0 "
			+ "GROUP BY garg.ROLEGROUP_ID "
			+ ") tmp1 ON rg.ID = tmp1.ROLEGROUP_ID "
			//grantedGroupNum
			+ " LEFT JOIN ( "
			+ "SELECT ggrg.ROLEGROUP_ID, COUNT( DISTINCT ggrg.GROUP_ID ) grantedGroupNum FROM TB_GRANTED_GROUP_ROLEGROUP ggrg "
			+ "INNER JOIN TB_UA_R_GROUP urg ON ggrg.GROUP_ID = urg.ID "
			+ "WHERE ggrg.DELETED = 0 AND urg.DELETED = 0 "
			+ "GROUP BY ggrg.ROLEGROUP_ID "
			+ ") tmp2 ON rg.ID = tmp2.ROLEGROUP_ID "
			+ "WHERE "
			+ " 1 = 1 "
			+ " AND (:keyword is null or ( rg.CODE like CONCAT(CONCAT('%',:keyword),'%') or rg.NAME like CONCAT(CONCAT('%',:keyword),'%') )) "
		, nativeQuery = true)
	List<Map> list(@Param("keyword") String keyword);

}
