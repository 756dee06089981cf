/*
 * Spring Data repository for AccessLog. Its only logic is convertToSpec, which overrides the
 * version declared in BaseJpaRepository and turns a map of filter values into one JPA
 * Specification.
 */
package com.mirario.institute.admin.center.management.domain.repo;

import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import com.mirario.institute.admin.center.management.domain.entity.AccessLog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.persistence.criteria.Predicate;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

@Repository
public interface AccessLogRepository extends BaseJpaRepository<AccessLog> {

	@Override
	default Specification<AccessLog> convertToSpec(Map<String, Object> mapBean) {
		// Each helper gets the map, the map key and the entity attribute, and may add to
		// predicates. and() joins them with AND; with none added it yields a predicate that is
		// always true, so every row matches.
		return (root, query, criteriaBuilder) -> {
			List<Predicate> predicates = new ArrayList<>();
			buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "accountName", "accountName");
			buildLike(root, criteriaBuilder, predicates, mapBean, "content", "content");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "ip", "ip");
			return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
		};
	}

}
