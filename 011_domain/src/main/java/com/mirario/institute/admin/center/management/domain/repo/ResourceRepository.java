/*
 * Query side of resource (API) records. It has a map-driven filter for the shared list and page
 * methods, a lookup by code that ignores soft-deleted rows, and a join through the
 * permission-resource links that finds the resources reachable from a set of permissions. The
 * services call selectByCode to enforce unique codes and to match imported rows.
 */
package com.mirario.institute.admin.center.management.domain.repo;

import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import com.mirario.institute.admin.center.management.domain.entity.Resource;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.persistence.criteria.Predicate;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ResourceRepository extends BaseJpaRepository<Resource> {

	@Override
	default Specification<Resource> convertToSpec(Map<String, Object> mapBean) {
		return (root, query, criteriaBuilder) -> {
			List<Predicate> predicates = new ArrayList<>();
			buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
			buildLike(root, criteriaBuilder, predicates, mapBean, "code", "code");
			buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
			buildLike(root, criteriaBuilder, predicates, mapBean, "memo", "memo");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "status", "status");
			// One keyword key is applied to the three fields code, name and memo, alongside the
			// per-field filters above.
			buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", "code", "name", "memo");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "applicationId", "applicationId");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "method", "method");
			buildLike(root, criteriaBuilder, predicates, mapBean, "path", "path");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "access", "access");
			return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
		};
	}

	default Resource selectByCode(String code) {
		// Only rows with deleted false are considered. An absent row gives null, and Spring Data's
		// findOne fails if more than one live row has the code.
		return findOne((root, query, criteriaBuilder) -> criteriaBuilder.and(criteriaBuilder.isFalse(root.get("deleted")), criteriaBuilder.equal(root.get("code"), code))).orElse(null);
	}

	/**
	 * This is a theta-style join; distinct keeps a resource once even when several of the given
	 * permissions link to it.
	 */
	@Query("select distinct r from Resource r, PermissionResource pr where r.deleted = false and pr.resourceId = r.id and pr.permissionId in :permissionIds")
	List<Resource> selectResourcesInPermissionIds(@Param("permissionIds") List<String> permissionIds);

	/** The resources linked to any of the permissions; none for no permissions. */
	default List<Resource> selectPermissionResourcesByPermissionIds(List<String> permissionIds) {
		// Some databases reject an empty IN list, so the query is skipped and a fresh empty list
		// is returned.
		return permissionIds.isEmpty() ? new ArrayList<>() : selectResourcesInPermissionIds(permissionIds);
	}

}
