/*
 * Query side of route records. The map-driven filter supports exact deleted and status,
 * like-matching on code, name and memo, and a keyword across those three fields. selectByCode
 * finds the single route with a given code among rows that are not soft-deleted.
 */
package com.mirario.institute.admin.center.management.domain.repo;

import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import com.mirario.institute.admin.center.management.domain.entity.Route;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.persistence.criteria.Predicate;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

@Repository
public interface RouteRepository extends BaseJpaRepository<Route> {

	@Override
	default Specification<Route> convertToSpec(Map<String, Object> mapBean) {
		return (root, query, criteriaBuilder) -> {
			List<Predicate> predicates = new ArrayList<>();
			buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
			buildLike(root, criteriaBuilder, predicates, mapBean, "code", "code");
			buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
			buildLike(root, criteriaBuilder, predicates, mapBean, "memo", "memo");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "status", "status");
			buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", "code", "name", "memo");
			// When no filter adds a predicate the conjunction is empty, and every route matches,
			// deleted or not.
			return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
		};
	}

	default Route selectByCode(String code) {
		// Gives null when nothing matches; several live routes with one code make findOne throw.
		return findOne((root, query, criteriaBuilder) -> criteriaBuilder.and(criteriaBuilder.isFalse(root.get("deleted")), criteriaBuilder.equal(root.get("code"), code))).orElse(null);
	}

}
