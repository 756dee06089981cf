/*
 * Spring Data repository for ExportLog rows. Its two overrides of methods declared by
 * BaseJpaRepository turn a caller's filter map into a JPA criteria predicate and fix the sort
 * order.
 */
package com.mirario.institute.user.authorization.service.sa.exportlog.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.exportlog.entity.ExportLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

/**
 * Export logs (TB_EXPORT_LOG).
 */
@Repository
public interface ExportLogRepository extends BaseJpaRepository<ExportLog> {

	/**
	 * Filters: exportType, exportStatus, addAccount (exact), deleted.
	 */
	@Override
	default Specification<ExportLog> convertToSpec(Map<String, Object> mapBean) {
		// Anonymous Specification, so each query builds its predicate from the mapBean captured
		// here; each builder helper takes the map key and the entity attribute, which have the
		// same name here.
		return new Specification<ExportLog>() {

			private static final long serialVersionUID = 4526187368853207126L;

			@Override
			public Predicate toPredicate(Root<ExportLog> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
				List<Predicate> predicates = new ArrayList<>();
				buildEqualString(root, criteriaBuilder, predicates, mapBean, "exportType", "exportType");
				buildEqualString(root, criteriaBuilder, predicates, mapBean, "exportStatus", "exportStatus");
				buildEqualString(root, criteriaBuilder, predicates, mapBean, "addAccount", "addAccount");
				buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
				// The collected predicates are joined with AND; with none, criteriaBuilder.and of
				// an empty array is a true conjunction, so every row matches.
				return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};
	}

	/**
	 * Newest first.
	 */
	@Override
	default Sort convertToSort(Map<String, String> orderBy) {
		// The orderBy map is ignored; results are always sorted by addTime, newest first.
		return Sort.by(Sort.Direction.DESC, "addTime");
	}

}
