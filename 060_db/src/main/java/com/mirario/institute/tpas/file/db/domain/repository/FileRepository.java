/*
 * Defines the File repository on top of BaseJpaRepository. Its two hooks turn a map of search
 * criteria into a JPA Specification and an order-by map into a Sort. The Specification reads the
 * map only when the query runs, not when convertToSpec is called, and joins every condition it
 * builds with AND.
 */
package com.mirario.institute.tpas.file.db.domain.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.tpas.file.db.domain.entity.File;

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

	default Specification<File> convertToSpec(Map<String, Object> mapBean) {
		Specification<File> spec = new Specification<File>() {
			private static final long serialVersionUID = -2848312194121028126L;

			@Override
			public Predicate toPredicate(Root<File> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
				List<Predicate> predicates = new ArrayList<>();
				
				// The first name is the map key and the second the File attribute it filters; for
				// these fields they are the same.
				FileRepository.this.buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
				
				FileRepository.this.buildEqualString(root, criteriaBuilder, predicates, mapBean, "filetype", "filetype");
				FileRepository.this.buildLike(root, criteriaBuilder, predicates, mapBean, "filename", "filename");
				FileRepository.this.buildLike(root, criteriaBuilder, predicates, mapBean, "filepath", "filepath");
				
				// The list of ids is read from the key "ids" but matched against the entity
				// attribute "id".
				FileRepository.this.buildIn(root, criteriaBuilder, predicates, mapBean, "ids", "id");
				
				// With no conditions, and() over an empty array is an always-true predicate, so
				// every row matches.
				return criteriaBuilder.and(predicates.toArray(
	                    new Predicate[predicates.size()])); 
			} 

		};
		return spec;
	}

	/**
	 * Ignores orderBy and returns null.
	 */
	default Sort convertToSort(Map<String, String> orderBy) {
		Sort sort = null;
		return sort;
	}

}
