/*
 * Spring Data repository for ThemeLibrary. It builds criteria queries from a filter map, orders
 * results by the sort attribute by default, checks for name clashes among undeleted records, and
 * unsets the default flag on all themes in one bulk update. That update flushes pending changes
 * first and clears the persistence context afterwards, so entities loaded before the call must be
 * read again to see the change.
 */
package com.mirario.institute.admin.center.framework.domain.global.repo;

import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import com.mirario.institute.admin.center.framework.domain.global.entity.ThemeLibrary;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.persistence.criteria.Predicate;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ThemeLibraryRepository extends BaseJpaRepository<ThemeLibrary> {

	@Override
	default Specification<ThemeLibrary> convertToSpec(Map<String, Object> mapBean) {
		// Filter key ids maps to attribute id; the other keys use the same name as their
		// attribute.
		return (root, query, criteriaBuilder) -> {
			List<Predicate> predicates = new ArrayList<>();
			buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
			buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "enabled", "enabled");
			buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
			buildIn(root, criteriaBuilder, predicates, mapBean, "ids", "id");
			return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
		};
	}

	/** In their sort order unless another ordering is asked for. */
	@Override
	default Sort convertToSort(Map<String, String> orderBy) {
		Sort sort = BaseJpaRepository.super.convertToSort(orderBy);
		// Sort.by defaults to ascending, so themes with the smallest sort value come first when no
		// ordering is given.
		return sort != null ? sort : Sort.by("sort");
	}

	/** True when another record (not deleted, nor the one with the id if given) already has the name. */
	default boolean existName(String name, String id) {
		// A null id counts any matching row; a given id skips only the row that carries it.
		return findAll((root, query, criteriaBuilder) -> criteriaBuilder.and(criteriaBuilder.isFalse(root.get("deleted")), criteriaBuilder.equal(root.get("name"), name))).stream()
				.anyMatch(e -> id == null || !e.getId().equals(id));
	}

	/** No theme is the default any more. */
	@Modifying(flushAutomatically = true, clearAutomatically = true)
	@Query("update ThemeLibrary t set t.defaultTheme = false where t.defaultTheme = true")
	void clearDefaultTheme();

}
