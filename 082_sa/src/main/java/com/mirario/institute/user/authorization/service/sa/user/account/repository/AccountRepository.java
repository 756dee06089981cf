/*
 * Account queries: a Criteria specification built from a filter map, plain counts, and native
 * reports. The reports treat an account as granted when it holds a live role or role-group grant,
 * either directly or through a group it belongs to. These four grant sources are combined with
 * UNION in the count, in the list of ungranted accounts, and in the report on grants nearing
 * expiry.
 */
package com.mirario.institute.user.authorization.service.sa.user.account.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.user.account.entity.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

@NoRepositoryBean
public interface AccountRepository extends BaseJpaRepository<Account>{

    /**
     * Turns the filter map into a Specification. Only the "deleted", "id" and "externalId" keys
     * are read, and each maps to the entity attribute of the same name.
     */
    public default Specification<Account> convertToSpec(Map<String,Object> mapBean) {

        Specification<Account> spec = new Specification<Account>() {
            private static final long serialVersionUID = -7544149573884774909L;
            @Override
            public Predicate toPredicate(Root<Account> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                // Filled by the helper calls below and then combined with AND.
                List<Predicate> predicates = new ArrayList<Predicate>();

                // A null map adds no predicates, so the resulting specification matches every
                // account.
                if(mapBean!=null) {

                    // These helpers, inherited from BaseJpaRepository, receive the list to append
                    // to, the map key to read and the attribute to compare.
                    buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
                    buildEqualString (root, criteriaBuilder, predicates, mapBean, "id", "id");
                    buildEqualString (root, criteriaBuilder, predicates, mapBean, "externalId", "externalId");

                }

                // An AND of zero predicates is a JPA conjunction that is always true. So an empty
                // or null map selects every row rather than none.
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));

            }
        };
        return spec;
    }
    
	@Query("select a from Account a where EXTERNAL_ID=:externalId")
	public Account findByExternalId(@Param("externalId")String externalAccountId);
	
	/**
     * 用户列表统计数
     * @return
     */
    @Query(value = "select count(1) from TB_UA_R_ACCOUNT a "
            + "WHERE a.DELETED = 0 "
            + " AND if(:startTime is not null ,a.ADD_TIME >= :startTime, 1=1) "
            + "  AND if(:endTime is not null ,a.ADD_TIME <= :endTime, 1=1) ",nativeQuery = true)
    public Integer getAccountCount(@Param("startTime") String startTime, @Param("endTime") String endTime);

    /**
     * Counts all non-deleted accounts, with no date bounds.
     */
    @Query(value = "select count(1) from TB_UA_R_ACCOUNT a "
            + "WHERE a.DELETED = 0",nativeQuery = true)
    public Integer getAccountCount();

    /**
     * The UNION removes duplicate account ids, so an account granted several ways counts once. The
     * inner join then drops ids whose account is deleted or no longer exists.
     */
    @Query(value = "SELECT count(1) FROM  "
                    + " ( "
                    + "   SELECT t.ACCOUNT_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0 "
                    + "   UNION "
                    + "  SELECT t.ACCOUNT_ID FROM TB_GRANTED_ACCOUNT_ROLEGROUP t WHERE t.DELETED = 0 "
                    + "   UNION "
                    + "   SELECT ag.ACCOUNT_ID FROM TB_GRANTED_GROUP_ROLE t INNER JOIN TB_UA_R_ACCOUNT_GROUP ag ON t.GROUP_ID = ag.GROUP_ID WHERE t.DELETED = 0 "
                    + "   UNION "
                    + "   SELECT ag.ACCOUNT_ID FROM TB_GRANTED_GROUP_ROLEGROUP t INNER JOIN TB_UA_R_ACCOUNT_GROUP ag ON t.GROUP_ID = ag.GROUP_ID WHERE t.DELETED = 0 "
                    + "  ) tmp INNER JOIN TB_UA_R_ACCOUNT a ON tmp.ACCOUNT_ID = a.ID AND a.DELETED = 0 ",nativeQuery = true)
    public Integer getGrantedAccountCount();

    /**
     * Lists non-deleted accounts with no grant from any of the four sources. The LEFT JOIN plus
     * "tmp.ACCOUNT_ID IS NULL" keeps only rows without a match. A null keyword disables the name
     * filter; otherwise "li" matches any account whose username or name contains "li". Each row is
     * a map keyed by the column aliases. The Pageable limits the slice, and no total count is
     * produced.
     */
    @Query(value = "SELECT "
            + " a.ID accountId, "
            + " a.USERNAME accountName, "
            + " a.NAME userName, "
            + " a.IDENTITY_TYPE_NAME identityTypeName, "
            + " a.ORGANIZATION_NAME organizationName "
            + "FROM "
            + " TB_UA_R_ACCOUNT a "
            + " LEFT JOIN ( "
            + "   SELECT t.ACCOUNT_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0 "
            + "   UNION "
            + "  SELECT t.ACCOUNT_ID FROM TB_GRANTED_ACCOUNT_ROLEGROUP t WHERE t.DELETED = 0 "
            + "   UNION "
            + "   SELECT ag.ACCOUNT_ID FROM TB_GRANTED_GROUP_ROLE t INNER JOIN TB_UA_R_ACCOUNT_GROUP ag ON t.GROUP_ID = ag.GROUP_ID WHERE t.DELETED = 0 "
            + "   UNION "
            + "   SELECT ag.ACCOUNT_ID FROM TB_GRANTED_GROUP_ROLEGROUP t INNER JOIN TB_UA_R_ACCOUNT_GROUP ag ON t.GROUP_ID = ag.GROUP_ID WHERE t.DELETED = 0 "
            + " ) tmp ON a.ID = tmp.ACCOUNT_ID "
            + "WHERE  "
            + " tmp.ACCOUNT_ID IS NULL AND a.DELETED = 0  AND (:keyword is null or (a.USERNAME like CONCAT('%',:keyword,'%') OR a.NAME like CONCAT('%',:keyword,'%') ))",nativeQuery = true
        )
    public List<Map> unGrantedAccountDetails(@Param("keyword") String keyword, Pageable pageable);

    /**
     * Lists role grants that expire between today and :day days ahead, by calendar day on the
     * database clock. In each branch, "day" is the days remaining plus one: a grant expiring today
     * gives 1, tomorrow gives 2, and :day = 7 covers eight calendar days. Role-group grants expand
     * to each role in the group, and group grants expand to each member account. UNION collapses
     * rows that are identical in every column. Results are sorted by day ascending, then account
     * name descending. The count query repeats the same union so the page total matches.
     */
    @Query(value = "SELECT "
            + " tmp.accountName, tmp.userName, tmp.roleName, tmp.grantExpiredDate, tmp.day "
            + "FROM ( "
            + " SELECT "
            + "    ura.USERNAME accountName, ura.NAME userName, r.NAME roleName, date_format( gar.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%S' ) grantExpiredDate, "
            + "    TO_DAYS( gar.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) + 1 day "
            + "  FROM TB_GRANTED_ACCOUNT_ROLE gar "
            + "  INNER JOIN TB_ROLE r ON gar.ROLE_ID = r.ID AND r.DELETED = 0 "
            + "  INNER JOIN TB_UA_R_ACCOUNT ura ON gar.ACCOUNT_ID = ura.ID AND ura.DELETED = 0 "
            + "  WHERE GRANT_EXPIRED_DATE IS NOT NULL AND TO_DAYS( gar.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) BETWEEN 0 AND :day "
            + "  UNION "
            + "  SELECT "
            + "    ura.USERNAME accountName, ura.NAME userName, r.NAME roleName, date_format( garg.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%S' ) grantExpiredDate, "
            + "    TO_DAYS( garg.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) + 1 day "
            + "  FROM TB_GRANTED_ACCOUNT_ROLEGROUP garg "
            + "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON rgr.ROLEGROUP_ID = garg.ROLEGROUP_ID "
            + "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID AND r.DELETED = 0 "
            + "  INNER JOIN TB_UA_R_ACCOUNT ura ON garg.ACCOUNT_ID = ura.ID AND ura.DELETED = 0 "
            + "  WHERE GRANT_EXPIRED_DATE IS NOT NULL AND TO_DAYS( garg.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) BETWEEN 0 AND :day "
            + "  UNION "
            + "   SELECT "
            + "    ura.USERNAME accountName, ura.NAME userName, r.NAME roleName, date_format( ggr.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%S' ) grantExpiredDate, "
            + "    TO_DAYS( ggr.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) + 1 day "
            + "  FROM TB_GRANTED_GROUP_ROLE ggr "
            + "  INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID AND r.DELETED = 0 "
            + "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggr.GROUP_ID = urag.GROUP_ID "
            + "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID AND ura.DELETED = 0 "
            + "  WHERE GRANT_EXPIRED_DATE IS NOT NULL AND TO_DAYS( ggr.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) BETWEEN 0 AND :day "
            + "  UNION "
            + "   SELECT "
            + "    ura.USERNAME accountName, ura.NAME userName, r.NAME roleName, date_format( ggrg.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%S' ) grantExpiredDate, "
            + "    TO_DAYS( ggrg.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) + 1 day "
            + "  FROM TB_GRANTED_GROUP_ROLEGROUP ggrg "
            + "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON rgr.ROLEGROUP_ID = ggrg.ROLEGROUP_ID "
            + "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID AND r.DELETED = 0 "
            + "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggrg.GROUP_ID = urag.GROUP_ID "
            + "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID AND ura.DELETED = 0 "
            + "  WHERE GRANT_EXPIRED_DATE IS NOT NULL AND TO_DAYS( ggrg.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) BETWEEN 0 AND :day "
            + ") tmp ORDER BY tmp.day,tmp.accountName desc ", countQuery = 
            "SELECT count(1) FROM ( "
            + " SELECT "
            + "    ura.USERNAME accountName, ura.NAME userName, r.NAME roleName, date_format( gar.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%S' ) grantExpiredDate, "
            + "    TO_DAYS( gar.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) + 1 day "
            + "  FROM TB_GRANTED_ACCOUNT_ROLE gar "
            + "  INNER JOIN TB_ROLE r ON gar.ROLE_ID = r.ID AND r.DELETED = 0 "
            + "  INNER JOIN TB_UA_R_ACCOUNT ura ON gar.ACCOUNT_ID = ura.ID AND ura.DELETED = 0 "
            + "  WHERE GRANT_EXPIRED_DATE IS NOT NULL AND TO_DAYS( gar.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) BETWEEN 0 AND :day "
            + "  UNION "
            + "  SELECT "
            + "    ura.USERNAME accountName, ura.NAME userName, r.NAME roleName, date_format( garg.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%S' ) grantExpiredDate, "
            + "    TO_DAYS( garg.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) + 1 day "
            + "  FROM TB_GRANTED_ACCOUNT_ROLEGROUP garg "
            + "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON rgr.ROLEGROUP_ID = garg.ROLEGROUP_ID "
            + "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID AND r.DELETED = 0 "
            + "  INNER JOIN TB_UA_R_ACCOUNT ura ON garg.ACCOUNT_ID = ura.ID AND ura.DELETED = 0 "
            + "  WHERE GRANT_EXPIRED_DATE IS NOT NULL AND TO_DAYS( garg.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) BETWEEN 0 AND :day "
            + "  UNION "
            + "   SELECT "
            + "    ura.USERNAME accountName, ura.NAME userName, r.NAME roleName, date_format( ggr.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%S' ) grantExpiredDate, "
            + "    TO_DAYS( ggr.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) + 1 day "
            + "  FROM TB_GRANTED_GROUP_ROLE ggr "
            + "  INNER JOIN TB_ROLE r ON ggr.ROLE_ID = r.ID AND r.DELETED = 0 "
            + "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggr.GROUP_ID = urag.GROUP_ID "
            + "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID AND ura.DELETED = 0 "
            + "  WHERE GRANT_EXPIRED_DATE IS NOT NULL AND TO_DAYS( ggr.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) BETWEEN 0 AND :day "
            + "  UNION "
            + "   SELECT "
            + "    ura.USERNAME accountName, ura.NAME userName, r.NAME roleName, date_format( ggrg.GRANT_EXPIRED_DATE, '%Y-%m-%d %H:%i:%S' ) grantExpiredDate, "
            + "    TO_DAYS( ggrg.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) + 1 day "
            + "  FROM TB_GRANTED_GROUP_ROLEGROUP ggrg "
            + "  INNER JOIN TB_ROLEGROUP_ROLE rgr ON rgr.ROLEGROUP_ID = ggrg.ROLEGROUP_ID "
            + "  INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID AND r.DELETED = 0 "
            + "  INNER JOIN TB_UA_R_ACCOUNT_GROUP urag ON ggrg.GROUP_ID = urag.GROUP_ID "
            + "  INNER JOIN TB_UA_R_ACCOUNT ura ON urag.ACCOUNT_ID = ura.ID AND ura.DELETED = 0 "
            + "  WHERE GRANT_EXPIRED_DATE IS NOT NULL AND TO_DAYS( ggrg.GRANT_EXPIRED_DATE ) - TO_DAYS( DATE_FORMAT( SYSDATE(), '%Y-%m-%d' )) BETWEEN 0 AND :day "
            + ") tmp ",nativeQuery = true)
    public Page<Map> grantedAccountRoleExpiryDetails(@Param("day") Integer day, Pageable pageable);

}
