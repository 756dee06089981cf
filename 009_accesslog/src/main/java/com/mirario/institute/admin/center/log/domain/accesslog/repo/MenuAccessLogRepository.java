/*
 * Spring Data repository for MenuAccessLog. Its criteria query filters only by account name and
 * menu code from the filter map, and ordering comes from the inherited default.
 */
package com.mirario.institute.admin.center.log.domain.accesslog.repo;

import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import com.mirario.institute.admin.center.log.domain.accesslog.entity.MenuAccessLog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.persistence.criteria.Predicate;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

@Repository
public interface MenuAccessLogRepository extends BaseJpaRepository<MenuAccessLog> {

	@Override
	default Specification<MenuAccessLog> convertToSpec(Map<String, Object> mapBean) {
		// Both filters use the exact-match string helper, with the key named the same as the
		// attribute. An empty predicate list matches all rows.
		return (root, query, criteriaBuilder) -> {
			List<Predicate> predicates = new ArrayList<>();
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "accountName", "accountName");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "menuCode", "menuCode");
			return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
		};
	}

}
