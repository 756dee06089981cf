/*
 * Supplies the dynamic query filter for stored files: convertToSpec turns a map of request
 * parameters into a JPA Specification whose predicates are joined with AND, and convertToSort
 * supplies the ordering. Both are default methods that override hooks of the shared base
 * repository.
 */
package com.mirario.institute.personal.security.center.sa.api.file.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.personal.security.center.sa.api.file.entity.File;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;

public interface FileRepository extends BaseJpaRepository<File> {

	@Override
	default Specification<File> convertToSpec(Map<String, Object> mapBean) {
		// Each helper call pairs a map key with a File attribute; for example, key ids feeds
		// attribute id. If no predicates are added, and() gets an empty array and matches every
		// row.
		Specification<File> spec = new Specification<File>() {

			private static final long serialVersionUID = -2848312194121028126L;

			@Override
			public Predicate toPredicate(Root<File> root, CriteriaQuery<?> query,
					CriteriaBuilder criteriaBuilder) {
				List<Predicate> predicates = new ArrayList<>();
				buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
				buildEqualString(root, criteriaBuilder, predicates, mapBean, "filetype", "filetype");
				buildLike(root, criteriaBuilder, predicates, mapBean, "filename", "filename");
				buildLike(root, criteriaBuilder, predicates, mapBean, "filepath", "filepath");
				buildIn(root, criteriaBuilder, predicates, mapBean, "ids", "id");
				return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};
		return spec;
	}

	@Override
	default Sort convertToSort(Map<String, String> orderBy) {
		// Returns null for any input, so orderBy entries are never turned into a Sort here.
		return null;
	}
}
