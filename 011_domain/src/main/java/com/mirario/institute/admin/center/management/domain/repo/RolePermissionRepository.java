/*
 * Filter for role-to-permission link records: the map-driven specification narrows by exact roleId
 * and permissionId. RolePermissionService uses it to load one role's current links before syncing
 * them.
 */
package com.mirario.institute.admin.center.management.domain.repo;

import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import com.mirario.institute.admin.center.management.domain.entity.RolePermission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.persistence.criteria.Predicate;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

@Repository
public interface RolePermissionRepository extends BaseJpaRepository<RolePermission> {

	@Override
	default Specification<RolePermission> convertToSpec(Map<String, Object> mapBean) {
		return (root, query, criteriaBuilder) -> {
			List<Predicate> predicates = new ArrayList<>();
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "roleId", "roleId");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "permissionId", "permissionId");
			// An empty predicate array gives a conjunction that matches all links.
			return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
		};
	}

}
