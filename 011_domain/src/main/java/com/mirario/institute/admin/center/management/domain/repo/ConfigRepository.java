/*
 * Repository for Config rows. convertToSpec filters lists by category, key, description, editable
 * and the deleted flag. Two finders fetch a single live row by key, one of them also by category.
 */
package com.mirario.institute.admin.center.management.domain.repo;

import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import com.mirario.institute.admin.center.management.domain.entity.Config;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.persistence.criteria.Predicate;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

@Repository
public interface ConfigRepository extends BaseJpaRepository<Config> {

	@Override
	default Specification<Config> convertToSpec(Map<String, Object> mapBean) {
		return (root, query, criteriaBuilder) -> {
			List<Predicate> predicates = new ArrayList<>();
			buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "categoryCode", "categoryCode");
			buildLike(root, criteriaBuilder, predicates, mapBean, "categoryName", "categoryName");
			buildLike(root, criteriaBuilder, predicates, mapBean, "configKey", "configKey");
			buildLike(root, criteriaBuilder, predicates, mapBean, "description", "description");
			// editable is a boxed Boolean filtered by the same boolean helper as deleted.
			buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "editable", "editable");
			return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
		};
	}

	default Config selectByConfigKey(String configKey) {
		// Only rows whose deleted flag is false count. The category is not part of the match, so a
		// key present in two live categories makes findOne throw
		// IncorrectResultSizeDataAccessException; no match gives null.
		return findOne((root, query, criteriaBuilder) -> criteriaBuilder.and(criteriaBuilder.isFalse(root.get("deleted")), criteriaBuilder.equal(root.get("configKey"), configKey))).orElse(null);
	}

	default Config selectByCategoryKey(String categoryCode, String configKey) {
		// Adding the category code lets the same key exist once per category: key timeout in
		// categories a and b is found separately by (a, timeout) and (b, timeout).
		return findOne((root, query, criteriaBuilder) -> criteriaBuilder.and(
				criteriaBuilder.isFalse(root.get("deleted")),
				criteriaBuilder.equal(root.get("categoryCode"), categoryCode),
				criteriaBuilder.equal(root.get("configKey"), configKey))).orElse(null);
	}

}
