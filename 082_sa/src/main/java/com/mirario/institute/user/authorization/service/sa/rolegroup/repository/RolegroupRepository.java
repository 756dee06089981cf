/*
 * Declares the role group queries that the database-specific repositories inherit. convertToSpec
 * turns request values in a map into a JPA criteria filter: each build helper from the base
 * repository reads one map key, adds a predicate for its column, and all predicates are joined
 * with AND. auditRoleBelongRolegroups pages through the role group links of TB_ROLEGROUP_ROLE
 * joined to TB_ROLEGROUP, and pairs each parameter with an IS NULL test so one statement covers
 * every mix of given filters. The count query repeats the same joins and conditions, so page
 * totals agree with the rows returned.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.Rolegroup;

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

/**
 * Role groups (TB_ROLEGROUP); each database has its concrete repository, which may replace the
 * MySQL native SQL here.
 */
@NoRepositoryBean
public interface RolegroupRepository extends BaseJpaRepository<Rolegroup> {

	/**
	 * Filters: deleted (exact), keyword (code, name, description), ids, code (exact), name and
	 * description (like), enabled (exact).
	 */
	@Override
	default Specification<Rolegroup> convertToSpec(Map<String, Object> mapBean) {
		return new Specification<Rolegroup>() {

			private static final long serialVersionUID = 5316622815370741226L;

			@Override
			public Predicate toPredicate(Root<Rolegroup> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
				// The helpers append to this list; the returned predicate is their conjunction.
				List<Predicate> predicates = new ArrayList<>();
				buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
				// A single keyword value is tested against three columns: code, name and
				// description.
				buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", "code", "name", "description");
				// The "ids" key maps to the entity id; RolegroupService.buildIn writes this key to
				// limit results to the role groups an operator may grant.
				buildIn(root, criteriaBuilder, predicates, mapBean, "ids", "id");
				// Code is compared with equality, unlike name and description just below, which
				// use like.
				buildEqualString(root, criteriaBuilder, predicates, mapBean, "code", "code");
				buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
				buildLike(root, criteriaBuilder, predicates, mapBean, "description", "description");
				buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "enabled", "enabled");
				// An empty list gives criteriaBuilder.and with no arguments, which is always true,
				// so a map with no known filters matches every row.
				return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};
	}

	/**
	 * The role groups that contain a role, one page at a time; a null deleted or keyword skips
	 * that filter.
	 */
	@Query(value = "SELECT "
		+ " rgr.ROLEGROUP_ID AS roleGroupId, "
		+ " rg.NAME AS roleGroupName, "
		+ " rg.DESCRIPTION AS roleGroupDescription "
		+ " FROM "
		+ " TB_ROLEGROUP_ROLE rgr "
		+ " LEFT JOIN TB_ROLEGROUP rg ON rgr.ROLEGROUP_ID = rg.ID "
		+ " WHERE 1 = 1 "
		+ " AND (:deleted IS NULL OR rgr.DELETED = :deleted) "
		+ " AND (:roleId IS NULL OR rgr.ROLE_ID = :roleId) "
		+ " AND (:keyword IS NULL OR rg.NAME LIKE CONCAT('%', :keyword, '%')) ",
		countQuery = "SELECT count(1) "
			+ " FROM "
			+ " TB_ROLEGROUP_ROLE rgr "
			+ " LEFT JOIN TB_ROLEGROUP rg ON rgr.ROLEGROUP_ID = rg.ID "
			+ " WHERE 1 = 1 "
			+ " AND (:deleted IS NULL OR rgr.DELETED = :deleted) "
			+ " AND (:roleId IS NULL OR rgr.ROLE_ID = :roleId) "
			+ " AND (:keyword IS NULL OR rg.NAME LIKE CONCAT('%', :keyword, '%')) ",
		nativeQuery = true)
	Page<Map> auditRoleBelongRolegroups(@Param("deleted") Boolean deleted, @Param("roleId") String roleId, @Param("keyword") String keyword, Pageable pageable);

}
