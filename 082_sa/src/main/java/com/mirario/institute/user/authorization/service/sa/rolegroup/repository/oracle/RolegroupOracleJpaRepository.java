/*
 * Oracle-specific role-group repository that overrides auditRoleBelongRolegroups with native SQL.
 * It pages the role groups linked to a role through TB_ROLEGROUP_ROLE, with optional filters on
 * the deleted flag, role id and role-group name keyword. The row query and the count query get the
 * same filters and bindings, so the total matches the rows. Rows come back as ordered maps wrapped
 * in a PageImpl. The only difference from the Kingbase variant is the count handling, which
 * accepts either a BigDecimal or a BigInteger.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.repository.oracle;

import com.mirario.institute.user.authorization.service.sa.rolegroup.repository.RolegroupRepository;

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
public interface RolegroupOracleJpaRepository extends RolegroupRepository {

    @Override
    default public Page<Map> auditRoleBelongRolegroups(
            @Param("deleted") Boolean deleted,
            @Param("roleId") String roleId,
            @Param("keyword") String keyword,
            final Pageable pageable) {

        // "WHERE 1 = 1" lets every optional filter append "and ..." uniformly. Through the LEFT
        // JOIN, a link row with no matching role group still appears, with null name and
        // description.
        String sqlQuery = "SELECT " +
                " rgr.ROLEGROUP_ID AS roleGroupId, " +
                " rg.NAME AS roleGroupName, " +
                " rg.DESCRIPTION AS roleGroupDescription" +
                " FROM " +
                " TB_ROLEGROUP_ROLE rgr " +
                " LEFT JOIN TB_ROLEGROUP rg ON rgr.ROLEGROUP_ID = rg.ID" +
                " WHERE 1 = 1  ";

        String sqlCount = "SELECT count(1)" +
                " FROM " +
                " TB_ROLEGROUP_ROLE rgr " +
                " LEFT JOIN TB_ROLEGROUP rg ON rgr.ROLEGROUP_ID = rg.ID" +
                " WHERE 1 = 1  ";

        // Result-map keys in SELECT column order. Row index i is stored under sqlColumns[i].
        String[] sqlColumns = {
                "roleGroupId", "roleGroupName", "roleGroupDescription"
        };

        // A null argument skips its filter. Each clause here needs a parameter bound under the
        // same name below, and the two blocks must stay in step.
        if (deleted != null) {
            sqlQuery += "and rgr.DELETED = :deleted ";
            sqlCount += "and rgr.DELETED = :deleted ";
        }
        if (roleId != null) {
            sqlQuery += "and rgr.ROLE_ID = :roleId ";
            sqlCount += "and rgr.ROLE_ID = :roleId ";
        }

        if (keyword != null) {
            // The keyword is wrapped in wildcards for a substring match. For example, "adm"
            // becomes '%adm%' through two nested two-argument CONCAT calls.
            sqlQuery += "and rg.NAME like CONCAT(CONCAT('%',:keyword),'%') ";
            sqlCount += "and rg.NAME like CONCAT(CONCAT('%',:keyword),'%') ";
        }

        EntityManager em = getEM();
        Query q = em.createNativeQuery(sqlQuery);
        Query c = em.createNativeQuery(sqlCount);

        if (deleted != null) {
            q.setParameter("deleted", deleted);
            c.setParameter("deleted", deleted);
        }
        if (roleId != null) {
            q.setParameter("roleId", roleId);
            c.setParameter("roleId", roleId);
        }
        if (keyword != null) {
            q.setParameter("keyword", keyword);
            c.setParameter("keyword", keyword);
        }
        // Paging applies only to the row query. Offset 20 and page size 10 fetch rows 21 to 30,
        // while the count query still counts every match.
        q.setFirstResult((int) pageable.getOffset());
        q.setMaxResults(pageable.getPageSize());

        // the count comes back as BigDecimal or BigInteger depending on the driver
        BigDecimal count = new BigDecimal(0);
        Object cResult = c.getSingleResult();
        // If the result is neither type, count stays at zero, so the page reports a total of 0
        // whatever rows are returned.
        if (cResult instanceof BigDecimal) {
            count = (BigDecimal) cResult;
        } else if (cResult instanceof BigInteger) {
            count = new BigDecimal((BigInteger) cResult);
        }

        // longValue drops any fractional part of the BigDecimal count.
        Long total = count.longValue();
        List<Object[]> list = q.getResultList();
        List<Map> content = new ArrayList<>();
        // Each Object[] row is copied into a LinkedHashMap so the keys keep column order.
        list.stream().forEach(o -> {
            Map<Object, Object> m = new LinkedHashMap<>();
            m.put(sqlColumns[0], convertString(o[0]));
            m.put(sqlColumns[1], convertString(o[1]));
            m.put(sqlColumns[2], convertString(o[2]));

            content.add(m);
        });

        return new PageImpl(content, pageable, total);
    }

    /**
     * A null value stays null. Anything else becomes its String.valueOf text.
     */
    default String convertString(Object o) {
        return (o == null ? null : String.valueOf(o));
    }

    /**
     * Parses "yyyy-MM-dd hh:mm:ss" text with a new formatter on each call. A null input returns
     * null, and a parse failure prints the stack trace and returns null.
     */
    default Date convertDate(Object o) {
        try {
            return (o == null ? null : new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(String.valueOf(o)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

}
