/*
 * Builds and runs native SQL for two role queries: a paged list of roles linked to role groups,
 * joined to their application and business domain, and a count of undeleted roles added inside an
 * optional time window. Each query starts from a base text ending in WHERE 1 = 1 and appends one
 * AND clause per non-null filter. The same null checks then bind the matching named parameters, so
 * the two passes must stay in step. Rows come back as arrays and are turned into maps keyed by
 * column alias.
 */
package com.mirario.institute.user.authorization.service.sa.role.repository.dameng;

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
public interface RoleDamengJpaRepository extends RoleRepository {
	@Override
	default Page<Map> auditRolegroupIncludeRoles(@Param("deleted") Boolean deleted,
			@Param("roleGroupId") String roleGroupId, @Param("keyword") String keyword, Pageable pageable) {
		// The seven selected columns keep this order because the row mapping reads array slots 0
		// to 6 against sqlColumns; the left joins keep a role with no application or business
		// domain, leaving those cells null.
		String sqlQuery = "SELECT " + " rgr.ROLE_ID AS roleId, " + " r.NAME AS roleName, "
				+ " r.DESCRIPTION AS roleDescription, " + " r.APPLICATION_ID AS applicationId, "
				+ " a.NAME AS applicationName, " + " a.BUSINESS_DOMAIN_ID AS businessDomainId, "
				+ " bd.NAME AS businessDomainName " + " FROM " + " TB_ROLEGROUP_ROLE rgr "
				+ " INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID "
				+ " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID "
				+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " + " WHERE 1 = 1  ";
		// Same joins and filters as the listing but without paging, so the total matches the
		// unpaged row count.
		String sqlCount = "SELECT count(1)" + " FROM " + " TB_ROLEGROUP_ROLE rgr "
				+ " INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID "
				+ " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID "
				+ " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " + " WHERE 1 = 1  ";
		String[] sqlColumns = { "roleId", "roleName", "roleDescription", "applicationId", "applicationName",
				"businessDomainId", "businessDomainName" };

		// A null filter adds no clause, so all-null filters list every role-group link; each
		// appended clause relies on the trailing space left by the text before it.
		if (deleted != null) {
			sqlQuery += "and rgr.DELETED = :deleted ";
			sqlCount += "and rgr.DELETED = :deleted ";
		}
		if (roleGroupId != null) {
			sqlQuery += "and rgr.ROLEGROUP_ID = :roleGroupId ";
			sqlCount += "and rgr.ROLEGROUP_ID = :roleGroupId ";
		}
		if (keyword != null) {
			// The keyword is wrapped in % by the database, so "adm" matches any name containing
			// adm.
			sqlQuery += "and r.NAME like CONCAT(CONCAT('%',:keyword),'%') ";
			sqlCount += "and r.NAME like CONCAT(CONCAT('%',:keyword),'%') ";
		}
		EntityManager em = getEM();

		Query q = em.createNativeQuery(sqlQuery);
		Query c = em.createNativeQuery(sqlCount);
		// Each bind must match a clause added above; binding a name absent from the SQL, or
		// leaving a used one unbound, makes JPA reject the query.
		if (deleted != null) {
			q.setParameter("deleted", deleted);
			c.setParameter("deleted", deleted);
		}
		if (roleGroupId != null) {
			q.setParameter("roleGroupId", roleGroupId);
			c.setParameter("roleGroupId", roleGroupId);
		}
		if (keyword != null) {
			q.setParameter("keyword", keyword);
			c.setParameter("keyword", keyword);
		}
		// Page 2 of size 10 skips 20 rows and returns at most 10.
		q.setFirstResult((int) pageable.getOffset());
		q.setMaxResults(pageable.getPageSize());

		// The code expects the count as a BigInteger and widens it through BigDecimal to a long
		// page total.
		BigDecimal count = new BigDecimal((BigInteger) c.getSingleResult());
		Long total = count.longValue();
		List<Object[]> list = q.getResultList();

		List<Map> content = new ArrayList<>();
		// Insertion-ordered maps keep keys in column order; null cells stay null rather than
		// becoming "null".
		list.stream().forEach(o -> {
			Map<Object, Object> m = new LinkedHashMap<>();
			m.put(sqlColumns[0], convertString(o[0]));
			m.put(sqlColumns[1], convertString(o[1]));
			m.put(sqlColumns[2], convertString(o[2]));
			m.put(sqlColumns[3], convertString(o[3]));
			m.put(sqlColumns[4], convertString(o[4]));
			m.put(sqlColumns[5], convertString(o[5]));
			m.put(sqlColumns[6], convertString(o[6]));

			content.add(m);
		});

		return new PageImpl(content, pageable, total);
	}

	@Override
	default Integer getRoleCount(@Param("startTime") String startTime,
			@Param("endTime") String endTime) {
		String sqlCount;

		// Only rows with DELETED = 0 count; both bounds are inclusive and parsed by the database
		// with a 24-hour year-month-day hour:minute:second pattern.
		sqlCount = "SELECT count(1) from TB_ROLE r WHERE r.DELETED = 0 ";
		if (startTime != null) {
			sqlCount += "and r.ADD_TIME>=to_date(:startTime, 'yyyy-MM-dd HH24:mi:ss') ";
		}
		if (endTime != null) {
			sqlCount += "and r.ADD_TIME<=to_date(:endTime, 'yyyy-MM-dd HH24:mi:ss') ";
		}
		EntityManager em = getEM();

		Query c = em.createNativeQuery(sqlCount);

		if (startTime != null) {
			c.setParameter("startTime", startTime);
		}

		if (endTime != null) {
			c.setParameter("endTime", endTime);
		}

		BigDecimal count = new BigDecimal((BigInteger) c.getSingleResult());

		Long total = count.longValue();

		// Narrowed to int to fit the return type.
		return total.intValue();
	}

	/**
	 * A numeric id of 42 becomes "42"; null stays null.
	 */
	default String convertString(Object o) {
		return o == null ? null : String.valueOf(o);
	}

	/**
	 * Null input or text that fails the pattern yields null, with the parse error only printed.
	 */
	default Date convertDate(Object o) {
		try {
			return o == null ? null : new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(String.valueOf(o));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
}
