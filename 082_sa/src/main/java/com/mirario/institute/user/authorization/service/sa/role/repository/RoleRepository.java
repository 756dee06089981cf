/*
 * Provides data access for roles in three forms: a paged search built from a filter map, exact
 * lookups by example, and native SQL reports on who holds a role and how roles spread over
 * business domains and systems. A role reaches an account or a group along two paths: directly
 * through the granted account or granted group role tables, or indirectly through a role group
 * that contains it. Most grant queries union both paths and keep only join rows whose DELETED flag
 * is 0. The statistics methods treat a role as granted when it appears in any of the four grant
 * sources and as ungranted otherwise, then count distinct roles per business domain or system.
 * Several native queries use MySQL functions such as IF and CONCAT, so they are tied to that
 * dialect.
 */
package com.mirario.institute.user.authorization.service.sa.role.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.sa.grantstats.model.GrantStatsStat;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.ExampleMatcher.GenericPropertyMatchers;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * Spring Data does not create a repository bean for an interface marked this way, so these default
 * and query methods only run through a concrete repository interface that extends this one.
 */
@NoRepositoryBean
public interface RoleRepository extends BaseJpaRepository<Role> {

    /**
     * Builds a JPA Specification from mapBean and runs it through findAll with a fixed sort. Every
     * filter present in the map is ANDed, and a null map yields no filter at all. The sort is
     * always applicationId then code, both ascending, whatever the orderBy argument holds.
     */
    @Override
    default Page<Role> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {

        // Each call builds its own Specification as an anonymous class, so it captures this call's
        // mapBean.
        Specification<Role> spec = new Specification<Role>() {

            // Specification extends Serializable, so the anonymous class declares its own serial
            // version id.
            private static final long serialVersionUID = -2917908712133121972L;

            // Gathers one predicate per filter supplied in mapBean into a local list and combines
            // them at the end. A filter that is absent adds nothing, so with an empty map the
            // query returns every role.
            public Predicate toPredicate(Root<Role> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicates = new ArrayList<>();
                if (mapBean != null) {
                    // An "ids" entry restricts results to roles whose id is in that array. For
                    // example, ids {"a","b"} becomes id IN ('a','b'). A null or empty array adds
                    // no restriction, so no empty IN clause is ever built.
                    String[] ids = MapBeanUtils.getStringValues(mapBean, "ids");
                    if (ids != null && ids.length > 0) {
                        CriteriaBuilder.In<String> inString = criteriaBuilder.in(root.<String>get("id"));
                        for (String id : ids) {
                            inString.value(id);
                        }
                        predicates.add(inString);
                    }
                    // The helper calls below come from the base repository and receive the shared
                    // predicates list, the map key to read and the Role attribute to compare, in
                    // that order.
                    buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
                    // The "keyword" entry is checked against code, name and description together,
                    // while the separate code, name and description keys below filter each field
                    // on its own.
                    buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", new String[] {
                        "code", "name", "description" });
                    // "applicationIds" builds an IN list over applicationId. It is independent of
                    // the single "applicationId" key, so if both are given, both conditions must
                    // hold.
                    String[] applicationIds = MapBeanUtils.getStringValues(mapBean, "applicationIds");
                    if (applicationIds != null && applicationIds.length > 0) {
                        CriteriaBuilder.In<String> inString = criteriaBuilder.in(root.<String>get("applicationId"));
                        for (String applicationId : applicationIds) {
                            inString.value(applicationId);
                        }
                        predicates.add(inString);
                    }
                    buildEqualString(root, criteriaBuilder, predicates, mapBean, "applicationId", "applicationId");
                    // code, name and description use the like helper, whereas applicationId and
                    // externalId use the equality helper.
                    buildLike(root, criteriaBuilder, predicates, mapBean, "code", "code");
                    buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
                    buildLike(root, criteriaBuilder, predicates, mapBean, "description", "description");
                    buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "enabled", "enabled");
                    buildEqualString(root, criteriaBuilder, predicates, mapBean, "externalId", "externalId");
                }
                // With an empty list, criteriaBuilder.and returns a conjunction that is always
                // true, so the Specification matches all rows rather than none.
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };

        // 是否不分页
        if (loadAll) {
            // When loadAll is set, the caller's paging values are overridden: one page starting at
            // index 0 returns every matching row in a single Page.
            pageIndex = 0;
            // Integer.MAX_VALUE serves as the page size, so the total can never exceed one page.
            // The Page still reports its total element count.
            pageSize = Integer.MAX_VALUE;
        }

        // The sort is fixed here: applicationId ascending first, with ties broken by code
        // ascending.
        Sort sort = Sort.by(Sort.Direction.ASC, "applicationId");
        sort = sort.and(Sort.by(Sort.Direction.ASC, "code"));

        // PageRequest.of rejects a negative pageIndex or a pageSize below 1, so callers that page
        // must pass an index of at least 0 and a size of at least 1.
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize, sort);
        // findAll with a Specification and a Pageable comes from JpaSpecificationExecutor, which
        // the base repository is expected to extend. It issues the data query and a count query.
        Page<Role> page = findAll(spec, pageRequest);
        return page;
    }

    /**
     * Looks up a single role by application id and code, optionally narrowed by its deleted flag.
     * It returns null rather than an empty Optional when nothing matches.
     */
    default Role findByCode(String applicationId, String code, Boolean deleted) {
        Role probe = new Role();
        probe.setApplicationId(applicationId);
        probe.setCode(code);
        // Both applicationId and code are matched exactly. ExampleMatcher.matching() requires
        // every non-null probe property to match, so a null applicationId or code drops that
        // condition.
        ExampleMatcher matcher = ExampleMatcher.matching().withMatcher("applicationId", GenericPropertyMatchers.exact())
                .withMatcher("code", GenericPropertyMatchers.exact());
        // deleted goes onto the probe only when the caller passes it. A null argument leaves the
        // probe's deleted value as the Role constructor sets it.
        if (deleted != null) {
            probe.setDeleted(deleted);
            matcher.withMatcher("deleted", GenericPropertyMatchers.exact());
        }
        Example<Role> example = Example.of(probe, matcher);
        Optional<Role> optionalRole = findOne(example);
        // Spring Data's findOne(Example) throws IncorrectResultSizeDataAccessException when more
        // than one row matches, so this method relies on application id plus code (and deleted, if
        // given) picking out at most one role.
        return optionalRole.isPresent() ? optionalRole.get() : null;
    }

    /**
     * Returns every role of one application, with no deleted filter on the probe beyond whatever a
     * freshly constructed Role carries.
     */
    default List<Role> findByApplicationId(String applicationId) {
        Role probe = new Role();
        probe.setApplicationId(applicationId);
        ExampleMatcher matcher = ExampleMatcher.matching().withMatcher("applicationId", GenericPropertyMatchers.exact());
        Example<Role> example = Example.of(probe, matcher);
        return findAll(example);
    }

    /**
     * Does the same as findByCode but keys on externalId instead of code, so it has the same
     * single-result and null-on-miss behaviour.
     */
    default Role findByExternalId(String applicationId, String externalId, Boolean deleted) {
        Role probe = new Role();
        probe.setApplicationId(applicationId);
        probe.setExternalId(externalId);
        ExampleMatcher matcher = ExampleMatcher.matching().withMatcher("applicationId", GenericPropertyMatchers.exact())
                .withMatcher("externalId", GenericPropertyMatchers.exact());
        if (deleted != null) {
            probe.setDeleted(deleted);
            matcher.withMatcher("deleted", GenericPropertyMatchers.exact());
        }
        Example<Role> example = Example.of(probe, matcher);
        Optional<Role> optionalRole = findOne(example);
        return optionalRole.isPresent() ? optionalRole.get() : null;
    }

    /**
     * JPQL join on the role group link entity through an explicit ON clause. No deleted condition
     * applies to the role or to the link row, so soft-deleted members are returned too.
     */
    @Query("select r from Role r inner join RolegroupRole rgr on r.id=rgr.roleId where rgr.rolegroupId=:rolegroupId")
    List<Role> findByRolegroupId(@Param(value = "rolegroupId") String rolegroupId);

    /**
     * Pages through the roles linked to one role group, returning each role together with its
     * application and business domain names as column maps. The application and domain are LEFT
     * JOINed, so a role with no matching application still appears, with null names. The IF(...)
     * terms turn each optional parameter into a no-op when it is null: deleted filters on the link
     * row's flag, not the role's, and keyword is a substring match on role name. For example,
     * keyword "adm" matches "Sysadmin".
     */
    @Query(value = "SELECT " +
        " rgr.ROLE_ID AS roleId, " +
        " r.NAME AS roleName, " +
        " r.DESCRIPTION AS roleDescription, " +
        " r.APPLICATION_ID AS applicationId, " +
        " a.NAME AS applicationName, " +
        " a.BUSINESS_DOMAIN_ID AS businessDomainId, " +
        " bd.NAME AS businessDomainName " +
        " FROM " +
        " TB_ROLEGROUP_ROLE rgr " +
        " INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
        " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
        " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " +
        " WHERE " +
        " 1 = 1  " +
        " AND if(:deleted is not null ,rgr.deleted = :deleted, 1=1) " +
        " AND rgr.ROLEGROUP_ID = :roleGroupId " +
        " AND if(:keyword is not null ,(" +
        "         r.NAME like CONCAT('%',:keyword,'%') " +
        "         ), 1=1) ",
        countQuery = "SELECT count(1) FROM " +
            " TB_ROLEGROUP_ROLE rgr " +
            " INNER JOIN TB_ROLE r ON rgr.ROLE_ID = r.ID " +
            " LEFT JOIN TB_UA_APPLICATION a ON r.APPLICATION_ID = a.APPLICATION_ID " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN bd ON a.BUSINESS_DOMAIN_ID = bd.ID " +
            " WHERE " +
            " 1 = 1  " +
            " AND if(:deleted is not null ,rgr.deleted = :deleted, 1=1) " +
            " AND rgr.ROLEGROUP_ID = :roleGroupId " +
            " AND if(:keyword is not null ,(" +
            "         r.NAME like CONCAT('%',:keyword,'%') " +
            "         ), 1=1) ",
        nativeQuery = true)
    Page<Map> auditRolegroupIncludeRoles(@Param(value = "deleted") Boolean deleted, @Param(value = "roleGroupId") String roleGroupId, @Param(value = "keyword") String keyword, Pageable pageable);

    /**
     * Lists the accounts holding a role of an application, either directly or through a role
     * group. UNION removes duplicates across the two branches, so an account that has the role
     * both ways is listed once. Each join row (role, grant, link, role group) must have DELETED =
     * 0.
     */
    @Query(nativeQuery = true, value = 
		"select distinct gar.ACCOUNT_ID from TB_ROLE r inner join TB_GRANTED_ACCOUNT_ROLE gar on r.ID=gar.ROLE_ID where r.DELETED=0 and gar.DELETED=0 " +
		"  and r.APPLICATION_ID=:applicationId " + 
		"  and r.ID=:roleId " + 
		"union select distinct garg.ACCOUNT_ID from TB_ROLE r inner join TB_ROLEGROUP_ROLE rgr on r.ID=rgr.ROLE_ID inner join TB_ROLEGROUP rg on rg.ID=rgr.ROLEGROUP_ID inner join TB_GRANTED_ACCOUNT_ROLEGROUP garg on rg.ID=garg.ROLEGROUP_ID where r.DELETED=0 and rgr.DELETED=0 and rg.DELETED=0 and garg.DELETED=0 " + 
		"  and r.APPLICATION_ID=:applicationId " + 
		"  and r.ID=:roleId " + 
		""
	)
	List<String> findAccountIdsByApplicationRole(@Param("applicationId") String applicationId, @Param("roleId") String roleId);

    /**
     * Does the same as the account query above for groups: direct group grants are unioned with
     * grants of any undeleted role group that contains the role.
     */
    @Query(nativeQuery = true, value = 
		"select distinct ggr.GROUP_ID from TB_ROLE r inner join TB_GRANTED_GROUP_ROLE ggr on r.ID=ggr.ROLE_ID where r.DELETED=0 and ggr.DELETED=0 " +
		"  and r.APPLICATION_ID=:applicationId " + 
		"  and r.ID=:roleId " + 
		"union select distinct ggrg.GROUP_ID from TB_ROLE r inner join TB_ROLEGROUP_ROLE rgr on r.ID=rgr.ROLE_ID inner join TB_ROLEGROUP rg on rg.ID=rgr.ROLEGROUP_ID inner join TB_GRANTED_GROUP_ROLEGROUP ggrg on rg.ID=ggrg.ROLEGROUP_ID where r.DELETED=0 and rgr.DELETED=0 and rg.DELETED=0 and ggrg.DELETED=0 " + 
		"  and r.APPLICATION_ID=:applicationId " + 
		"  and r.ID=:roleId " + 
		""
	)
	List<String> findGroupIdsByApplicationRole(@Param("applicationId") String applicationId, @Param("roleId") String roleId);

    /**
     * Counts undeleted roles created within an optional time window. Each bound is inclusive and
     * is skipped when null, so passing two nulls counts all undeleted roles. ADD_TIME is compared
     * with the string parameters, so their format must compare correctly against that column.
     */
    @Query(value = "select count(1) from TB_ROLE r WHERE r.DELETED = 0 " +
            " AND if(:startTime is not null ,r.ADD_TIME >= :startTime, 1=1)  " +
            " AND if(:endTime is not null ,r.ADD_TIME <= :endTime, 1=1) ", nativeQuery = true)
    Integer getRoleCount(@Param(value = "startTime") String startTime, @Param(value = "endTime") String endTime);

    /**
     * Returns the ids of undeleted roles an account holds, directly or through role groups,
     * deduplicated by the UNION.
     */
    @Query(value = "select distinct r.ID from TB_ROLE r inner join TB_GRANTED_ACCOUNT_ROLE gar on r.ID=gar.ROLE_ID where r.DELETED=0 and gar.DELETED=0 " + 
		"  and gar.ACCOUNT_ID=:accountId " +
		"union select distinct r.ID from TB_ROLE r inner join TB_ROLEGROUP_ROLE rgr on r.ID=rgr.ROLE_ID inner join TB_ROLEGROUP rg on rg.ID=rgr.ROLEGROUP_ID inner join TB_GRANTED_ACCOUNT_ROLEGROUP garg on rg.ID=garg.ROLEGROUP_ID where r.DELETED=0 and rgr.DELETED=0 and rg.DELETED=0 and garg.DELETED=0 " + 
		"  and garg.ACCOUNT_ID=:accountId " +
		"", nativeQuery = true)
	List<String> findRoleIdsByAccount(@Param("accountId") String accountId);
	
	/**
	 * Works like findRoleIdsByAccount but for a set of groups: each branch matches any group id in
	 * the list, so one result covers all the given groups.
	 */
	@Query(value = "select distinct r.ID from TB_ROLE r inner join TB_GRANTED_GROUP_ROLE ggr on r.ID=ggr.ROLE_ID where r.DELETED=0 and ggr.DELETED=0 " + 
		"  and ggr.GROUP_ID in (:groupIds) " +
		"union select distinct r.ID from TB_ROLE r inner join TB_ROLEGROUP_ROLE rgr on r.ID=rgr.ROLE_ID inner join TB_ROLEGROUP rg on rg.ID=rgr.ROLEGROUP_ID inner join TB_GRANTED_GROUP_ROLEGROUP ggrg on rg.ID=ggrg.ROLEGROUP_ID where r.DELETED=0 and rgr.DELETED=0 and rg.DELETED=0 and ggrg.DELETED=0 " + 
		"  and ggrg.GROUP_ID in (:groupIds) " +
		"", nativeQuery = true)
	List<String> findRoleIdsByGroups(@Param("groupIds") List<String> groupIds);

	/**
	 * Narrows findRoleIdsByAccount to roles of a single application. Both branches apply the
	 * application condition.
	 */
	@Query(value = "select distinct r.ID from TB_ROLE r inner join TB_GRANTED_ACCOUNT_ROLE gar on r.ID=gar.ROLE_ID where r.DELETED=0 and gar.DELETED=0 " + 
		"  and r.APPLICATION_ID=:applicationId " + 
		"  and gar.ACCOUNT_ID=:accountId " +
		"union select distinct r.ID from TB_ROLE r inner join TB_ROLEGROUP_ROLE rgr on r.ID=rgr.ROLE_ID inner join TB_ROLEGROUP rg on rg.ID=rgr.ROLEGROUP_ID inner join TB_GRANTED_ACCOUNT_ROLEGROUP garg on rg.ID=garg.ROLEGROUP_ID where r.DELETED=0 and rgr.DELETED=0 and rg.DELETED=0 and garg.DELETED=0 " + 
		"  and r.APPLICATION_ID=:applicationId " + 
		"  and garg.ACCOUNT_ID=:accountId " +
		"", nativeQuery = true)
	List<String> findRoleIdsByApplicationAccount(@Param("applicationId") String applicationId, @Param("accountId") String accountId);
	
	/**
	 * Narrows findRoleIdsByGroups to roles of a single application, again in both branches of the
	 * union.
	 */
	@Query(value = "select distinct r.ID from TB_ROLE r inner join TB_GRANTED_GROUP_ROLE ggr on r.ID=ggr.ROLE_ID where r.DELETED=0 and ggr.DELETED=0 " + 
		"  and r.APPLICATION_ID=:applicationId " + 
		"  and ggr.GROUP_ID in (:groupIds) " +
		"union select distinct r.ID from TB_ROLE r inner join TB_ROLEGROUP_ROLE rgr on r.ID=rgr.ROLE_ID inner join TB_ROLEGROUP rg on rg.ID=rgr.ROLEGROUP_ID inner join TB_GRANTED_GROUP_ROLEGROUP ggrg on rg.ID=ggrg.ROLEGROUP_ID where r.DELETED=0 and rgr.DELETED=0 and rg.DELETED=0 and ggrg.DELETED=0 " + 
		"  and r.APPLICATION_ID=:applicationId " + 
		"  and ggrg.GROUP_ID in (:groupIds) " +
		"", nativeQuery = true)
	List<String> findRoleIdsByApplicationGroups(@Param("applicationId") String applicationId, @Param("groupIds") List<String> groupIds);
	
	/**
	 * Returns the same role set as findRoleIdsByAccount, but as whole Role entities. r.* is
	 * selected so the native result maps onto the entity, and UNION merges a role reached by both
	 * paths into one row.
	 */
	@Query(value = "select distinct r.* from TB_ROLE r inner join TB_GRANTED_ACCOUNT_ROLE gar on r.ID=gar.ROLE_ID where r.DELETED=0 and gar.DELETED=0 " + 
		"  and gar.ACCOUNT_ID=:accountId " +
		"union select distinct r.* from TB_ROLE r inner join TB_ROLEGROUP_ROLE rgr on r.ID=rgr.ROLE_ID inner join TB_ROLEGROUP rg on rg.ID=rgr.ROLEGROUP_ID inner join TB_GRANTED_ACCOUNT_ROLEGROUP garg on rg.ID=garg.ROLEGROUP_ID where r.DELETED=0 and rgr.DELETED=0 and rg.DELETED=0 and garg.DELETED=0 " + 
		"  and garg.ACCOUNT_ID=:accountId " +
		"", nativeQuery = true)
	List<Role> findRolesByAccount(@Param("accountId") String accountId);
	
	/**
	 * Returns the full-entity form of findRoleIdsByGroups, with the same union of direct and role
	 * group grants.
	 */
	@Query(value = "select distinct r.* from TB_ROLE r inner join TB_GRANTED_GROUP_ROLE ggr on r.ID=ggr.ROLE_ID where r.DELETED=0 and ggr.DELETED=0 " + 
		"  and ggr.GROUP_ID in (:groupIds) " +
		"union select distinct r.* from TB_ROLE r inner join TB_ROLEGROUP_ROLE rgr on r.ID=rgr.ROLE_ID inner join TB_ROLEGROUP rg on rg.ID=rgr.ROLEGROUP_ID inner join TB_GRANTED_GROUP_ROLEGROUP ggrg on rg.ID=ggrg.ROLEGROUP_ID where r.DELETED=0 and rgr.DELETED=0 and rg.DELETED=0 and ggrg.DELETED=0 " + 
		"  and ggrg.GROUP_ID in (:groupIds) " +
		"", nativeQuery = true)
	List<Role> findRolesByGroups(@Param("groupIds") List<String> groupIds);

    /**
     * Takes no arguments, unlike the other getRoleCount overload. It counts only undeleted roles
     * whose application row exists, because of the inner join with the application table.
     */
    @Query(value = "select count(1) from TB_ROLE r INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID WHERE r.DELETED = 0", nativeQuery = true)
    Integer getRoleCount();

    /**
     * Counts distinct roles that are granted anywhere. The derived table unions role ids from the
     * four grant sources, and UNION removes duplicates. A role granted to an account directly and
     * also to a group through a role group is therefore counted once. In the two role group
     * branches, only the grant row's DELETED flag is checked, inside the join condition. The outer
     * joins then keep only undeleted roles whose application exists.
     */
    @Query(value = "SELECT count(1) FROM " +
            " ( " +
            "  SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0  " +
            "  UNION " +
            "  SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0  " +
            "  UNION " +
            "  SELECT rgr.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 " +
            "  UNION " +
            "  SELECT rgr.ROLE_ID FROM TB_GRANTED_GROUP_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 " +
            " ) tmp " +
            " INNER JOIN TB_ROLE r ON tmp.ROLE_ID = r.ID AND r.DELETED = 0 " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID ", nativeQuery = true)
    Integer getGrantedRoleCount();

    /**
     * Lists undeleted roles that appear in none of the four grant sources, using a LEFT JOIN
     * anti-join: a role with no match in tmp has tmp.ROLE_ID null. System and business domain are
     * LEFT JOINed, so their columns can be null. The keyword is an optional substring match on
     * name. The Pageable limits the rows, but the return type is a plain List, so no total count
     * is produced.
     */
    @Query(value = "SELECT " +
            " r.ID roleId, " +
            " r.NAME roleName, " +
            " r.CODE roleCode, " +
            " ua.APPLICATION_ID applicationId, " +
            " ua.NAME applicationName, " +
            " urs.ID systemId, " +
            " urs.NAME systemName, " +
            " urbd.ID businessDomainId, " +
            " urbd.NAME businessDomainName" +
            " FROM " +
            " TB_ROLE r " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
            " LEFT JOIN ( " +
            " SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0  " +
            "  UNION " +
            "  SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0  " +
            "  UNION " +
            "  SELECT rgr.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 " +
            "  UNION " +
            "  SELECT rgr.ROLE_ID FROM TB_GRANTED_GROUP_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0" +
            " ) tmp ON r.ID = tmp.ROLE_ID" +
            " WHERE " +
            " tmp.ROLE_ID IS NULL AND r.DELETED = 0 " +
            " AND (:keyword is null or (r.NAME like CONCAT('%',:keyword,'%') ))",
        nativeQuery = true)
    List<Map> unGrantedRoleDetails(@Param(value = "keyword") String keyword, Pageable pageable);

    /**
     * Counts undeleted roles per business domain of their application, largest first. The aliases
     * stat and num carry the domain name and the count into GrantStatsStat. Applications without a
     * domain share a single group, whose stat is null because of the LEFT JOIN. A non-null
     * businessDomainId restricts the count to that one domain.
     */
    @Query(value = "SELECT " +
            " urbd.NAME AS stat, " +
            " count(DISTINCT r.ID) AS num" +
            " FROM " +
            " TB_ROLE r " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID" +
            " WHERE r.DELETED = 0 " +
            "  AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
            " GROUP BY " +
            " ua.BUSINESS_DOMAIN_ID ORDER BY num DESC", nativeQuery = true)
    List<GrantStatsStat> statRoleByBusinessDomain(@Param(value = "businessDomainId") String businessDomainId);

    /**
     * Counts undeleted roles per system, with three optional filters ANDed together. systemIdsLen
     * acts as the switch for the list filter: when it is null the IN clause is skipped, and
     * otherwise SYSTEM_ID must be in systemIds. For example, systemIds ["s1","s2"] with
     * systemIdsLen 2 limits the groups to s1 and s2. Callers must therefore pass a non-null length
     * only together with a non-empty list.
     */
    @Query(value = "SELECT " +
            " urs.NAME AS stat, " +
            " count(DISTINCT r.ID) AS num" +
            " FROM " +
            " TB_ROLE r " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID" +
            " WHERE r.DELETED = 0 " +
            "  AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
            "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " +
            "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds ))" +
            " GROUP BY " +
            " ua.SYSTEM_ID ORDER BY num DESC", nativeQuery = true)
    List<GrantStatsStat> statRoleBySystem(@Param(value = "businessDomainId") String businessDomainId,
                                          @Param(value = "systemId") String systemId,
                                          @Param(value = "systemIds") List<String> systemIds,
                                          @Param(value = "systemIdsLen") Integer systemIdsLen);

    /**
     * Uses the same grouping by business domain as statRoleByBusinessDomain but keeps only granted
     * roles, those with a match in the unioned grant derived table (tmp.ROLE_ID IS NOT NULL). The
     * union gives at most one tmp row per role, and count(DISTINCT r.ID) guards the count anyway.
     */
    @Query(value = "SELECT " +
            " urbd.NAME AS stat, " +
            " count(DISTINCT r.ID) AS num" +
            " FROM " +
            " TB_ROLE r " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
            " LEFT JOIN ( " +
            " SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0  " +
            "  UNION " +
            "  SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0  " +
            "  UNION " +
            "  SELECT rgr.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 " +
            "  UNION " +
            "  SELECT rgr.ROLE_ID FROM TB_GRANTED_GROUP_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0" +
            " ) tmp ON r.ID = tmp.ROLE_ID" +
            " WHERE " +
            " tmp.ROLE_ID IS NOT NULL AND r.DELETED = 0 " +
            " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
            " GROUP BY " +
            " ua.BUSINESS_DOMAIN_ID ORDER BY num DESC", nativeQuery = true)
    List<GrantStatsStat> statGrantedRoleByBusinessDomain(@Param(value = "businessDomainId") String businessDomainId);

    /**
     * Counts granted roles per system, with the same businessDomainId, systemId and
     * systemIdsLen/systemIds filters as statRoleBySystem.
     */
    @Query(value = "SELECT " +
            " urs.NAME AS stat, " +
            " count(DISTINCT r.ID) AS num" +
            " FROM " +
            " TB_ROLE r " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
            " LEFT JOIN ( " +
            " SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0  " +
            "  UNION " +
            "  SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0  " +
            "  UNION " +
            "  SELECT rgr.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 " +
            "  UNION " +
            "  SELECT rgr.ROLE_ID FROM TB_GRANTED_GROUP_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0" +
            " ) tmp ON r.ID = tmp.ROLE_ID" +
            " WHERE " +
            " tmp.ROLE_ID IS NOT NULL AND r.DELETED = 0 " +
            " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
            "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " +
            "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds ))" +
            " GROUP BY " +
            " ua.SYSTEM_ID ORDER BY num DESC", nativeQuery = true)
    List<GrantStatsStat> statGrantedRoleBySystem(@Param(value = "businessDomainId") String businessDomainId,
                                                 @Param(value = "systemId") String systemId,
                                                 @Param(value = "systemIds") List<String> systemIds,
                                                 @Param(value = "systemIdsLen") Integer systemIdsLen);

    /**
     * Counts, per business domain, the ungranted roles: the complement of
     * statGrantedRoleByBusinessDomain over the same grant derived table, selected by tmp.ROLE_ID
     * IS NULL. For the same filter, the granted and ungranted counts of a domain add up to the
     * total from statRoleByBusinessDomain.
     */
    @Query(value = "SELECT " +
            " urbd.NAME AS stat, " +
            " count(DISTINCT r.ID) AS num" +
            " FROM " +
            " TB_ROLE r " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
            " LEFT JOIN ( " +
            " SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0  " +
            "  UNION " +
            "  SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0  " +
            "  UNION " +
            "  SELECT rgr.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 " +
            "  UNION " +
            "  SELECT rgr.ROLE_ID FROM TB_GRANTED_GROUP_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0" +
            " ) tmp ON r.ID = tmp.ROLE_ID" +
            " WHERE " +
            " tmp.ROLE_ID IS NULL AND r.DELETED = 0 " +
            " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
            " GROUP BY " +
            " ua.BUSINESS_DOMAIN_ID ORDER BY num DESC", nativeQuery = true)
    List<GrantStatsStat> statUnGrantedRoleByBusinessDomain(@Param(value = "businessDomainId") String businessDomainId);

    /**
     * Counts ungranted roles per system, taking the same three optional system filters as the
     * other per-system statistics.
     */
    @Query(value = "SELECT " +
            " urs.NAME AS stat, " +
            " count(DISTINCT r.ID) AS num" +
            " FROM " +
            " TB_ROLE r " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
            " LEFT JOIN ( " +
            " SELECT t.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLE t WHERE t.DELETED = 0  " +
            "  UNION " +
            "  SELECT t.ROLE_ID FROM TB_GRANTED_GROUP_ROLE t WHERE t.DELETED = 0  " +
            "  UNION " +
            "  SELECT rgr.ROLE_ID FROM TB_GRANTED_ACCOUNT_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0 " +
            "  UNION " +
            "  SELECT rgr.ROLE_ID FROM TB_GRANTED_GROUP_ROLEGROUP t INNER JOIN TB_ROLEGROUP_ROLE rgr ON t.ROLEGROUP_ID = rgr.ROLEGROUP_ID AND t.DELETED = 0" +
            " ) tmp ON r.ID = tmp.ROLE_ID" +
            " WHERE " +
            " tmp.ROLE_ID IS NULL AND r.DELETED = 0 " +
            " AND ( :businessDomainId IS NULL OR ua.BUSINESS_DOMAIN_ID = :businessDomainId ) " +
            "  AND ( :systemId IS NULL OR ua.SYSTEM_ID = :systemId ) " +
            "  AND ( :systemIdsLen IS NULL OR ua.SYSTEM_ID in (:systemIds ))" +
            " GROUP BY " +
            " ua.SYSTEM_ID ORDER BY num DESC", nativeQuery = true)
    List<GrantStatsStat> statUnGrantedRoleBySystem(@Param(value = "businessDomainId") String businessDomainId,
                                                   @Param(value = "systemId") String systemId,
                                                   @Param(value = "systemIds") List<String> systemIds,
                                                   @Param(value = "systemIdsLen") Integer systemIdsLen);

    /**
     * Returns undeleted roles and role groups in one list, tagged by the literal type column
     * 'Role' or 'Rolegroup'. Role group rows fill the application, system and domain columns with
     * empty strings so that both branches have the same columns. grantedAccountNum and
     * grantedGroupNum count distinct undeleted accounts or groups with a direct grant, and are
     * null, not 0, when there are none because of the LEFT JOIN. The keyword optionally matches
     * code or name in both branches. The type column differs between branches, so UNION never
     * merges a role with a role group.
     */
    @Query(value = "SELECT " +
            " 'Role' type, " +
            " r.ID id, " +
            " r.CODE code, " +
            " r.NAME name, " +
            " r.DESCRIPTION description, " +
            " r.ENABLED enabled, " +
            " ua.APPLICATION_ID applicationId, " +
            " ua.NAME applicationName, " +
            " urs.ID systemId, " +
            " urs.NAME systemName, " +
            " urbd.ID businessDomainId, " +
            " urbd.NAME businessDomainName, " +
            " tmp1.grantedAccountNum, " +
            " tmp2.grantedGroupNum" +
            " FROM  TB_ROLE r " +
            " INNER JOIN TB_UA_APPLICATION ua ON r.APPLICATION_ID = ua.APPLICATION_ID " +
            " LEFT JOIN TB_UA_R_SYSTEM urs ON ua.SYSTEM_ID = urs.ID " +
            " LEFT JOIN TB_UA_R_BUSINESS_DOMAIN urbd ON ua.BUSINESS_DOMAIN_ID = urbd.ID " +
            " LEFT JOIN ( SELECT gar.ROLE_ID, COUNT( DISTINCT gar.ACCOUNT_ID ) grantedAccountNum FROM TB_GRANTED_ACCOUNT_ROLE gar INNER JOIN TB_UA_R_ACCOUNT ura ON gar.ACCOUNT_ID = ura.ID WHERE gar.DELETED = 0 AND ura.DELETED = 0 GROUP BY gar.ROLE_ID ) tmp1 ON r.ID = tmp1.ROLE_ID " +
            " LEFT JOIN ( SELECT ggr.ROLE_ID, COUNT( DISTINCT ggr.GROUP_ID ) grantedGroupNum FROM TB_GRANTED_GROUP_ROLE ggr INNER JOIN TB_UA_R_GROUP urg ON ggr.GROUP_ID = urg.ID WHERE ggr.DELETED = 0 AND urg.DELETED = 0 GROUP BY ggr.ROLE_ID ) tmp2 ON r.ID = tmp2.ROLE_ID" +
            " WHERE " +
            " 1 = 1" +
            " AND r.DELETED = 0 " +
            " AND (:keyword is null or ( r.CODE like CONCAT('%',:keyword,'%') or r.NAME like CONCAT('%',:keyword,'%') ))" +
            " UNION" +
            " SELECT " +
            " 'Rolegroup' type, " +
            " rg.ID id, " +
            " rg.CODE code, " +
            " rg.NAME name, " +
            " rg.DESCRIPTION description, " +
            " rg.ENABLED enabled, " +
            " '' applicationId, " +
            " '' applicationName, " +
            " '' systemId, " +
            " '' systemName, " +
            " '' businessDomainId, " +
            " '' businessDomainName, " +
            " tmp1.grantedAccountNum, " +
            " tmp2.grantedGroupNum" +
            " FROM  TB_ROLEGROUP rg " +
            " LEFT JOIN ( SELECT garg.ROLEGROUP_ID, COUNT( DISTINCT garg.ACCOUNT_ID ) grantedAccountNum FROM TB_GRANTED_ACCOUNT_ROLEGROUP garg INNER JOIN TB_UA_R_ACCOUNT ura ON garg.ACCOUNT_ID = ura.ID WHERE garg.DELETED = 0 AND ura.DELETED = 0 GROUP BY garg.ROLEGROUP_ID ) tmp1 ON rg.ID = tmp1.ROLEGROUP_ID " +
            " LEFT JOIN ( SELECT ggrg.ROLEGROUP_ID, COUNT( DISTINCT ggrg.GROUP_ID ) grantedGroupNum FROM TB_GRANTED_GROUP_ROLEGROUP ggrg INNER JOIN TB_UA_R_GROUP urg ON ggrg.GROUP_ID = urg.ID WHERE ggrg.DELETED = 0 AND urg.DELETED = 0 GROUP BY ggrg.ROLEGROUP_ID ) tmp2 ON rg.ID = tmp2.ROLEGROUP_ID" +
            " WHERE " +
            " 1 = 1" +
            " AND rg.DELETED = 0 " +
            " AND (:keyword is null or ( rg.CODE like CONCAT('%',:keyword,'%') or rg.NAME like CONCAT('%',:keyword,'%') )) ",
        nativeQuery = true)
    List<Map> list(@Param(value = "keyword") String keyword);
}
