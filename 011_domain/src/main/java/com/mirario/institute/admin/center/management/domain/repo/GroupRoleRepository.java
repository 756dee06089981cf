/*
 * Repository for GroupRole link rows. convertToSpec filters by groupId and roleId only, with no
 * deleted condition.
 */
package com.mirario.institute.admin.center.management.domain.repo;

import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import com.mirario.institute.admin.center.management.domain.entity.GroupRole;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.persistence.criteria.Predicate;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

@Repository
public interface GroupRoleRepository extends BaseJpaRepository<GroupRole> {

	@Override
	default Specification<GroupRole> convertToSpec(Map<String, Object> mapBean) {
		// Both predicates are ANDed; if the map yields neither, and() with no arguments is true
		// and every group-role link is returned.
		return (root, query, criteriaBuilder) -> {
			List<Predicate> predicates = new ArrayList<>();
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "groupId", "groupId");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "roleId", "roleId");
			return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
		};
	}

}
