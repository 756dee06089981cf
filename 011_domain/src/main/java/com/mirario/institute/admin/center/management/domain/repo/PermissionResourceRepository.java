/*
 * Builds the query filter for permission-to-resource link records. The shared repository base
 * turns a map of request fields into a JPA specification through this method, and here only exact
 * matches on permissionId and resourceId are supported.
 */
package com.mirario.institute.admin.center.management.domain.repo;

import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import com.mirario.institute.admin.center.management.domain.entity.PermissionResource;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.persistence.criteria.Predicate;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

@Repository
public interface PermissionResourceRepository extends BaseJpaRepository<PermissionResource> {

	@Override
	default Specification<PermissionResource> convertToSpec(Map<String, Object> mapBean) {
		return (root, query, criteriaBuilder) -> {
			List<Predicate> predicates = new ArrayList<>();
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "permissionId", "permissionId");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "resourceId", "resourceId");
			// If the builders add nothing, the and of an empty array is a conjunction that matches
			// every row.
			return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
		};
	}

}
