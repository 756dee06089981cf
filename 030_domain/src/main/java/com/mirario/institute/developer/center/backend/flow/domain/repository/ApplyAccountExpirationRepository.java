/*
 * Builds a JPA Criteria Specification for ApplyAccountExpiration from a map of filters.
 * buildPredicate adds predicates through helpers from BaseJpaRepository, and convertToSpec ANDs
 * them when the Specification is applied.
 */
package com.mirario.institute.developer.center.backend.flow.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyAccountExpiration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface ApplyAccountExpirationRepository extends BaseJpaRepository<ApplyAccountExpiration> {
    default Specification<ApplyAccountExpiration> convertToSpec(Map<String, Object> mapBean) {
        Specification<ApplyAccountExpiration> spec = new Specification<ApplyAccountExpiration>() {
            private static final long serialVersionUID = -2848312194121028126L;

            @Override
            public Predicate toPredicate(Root<ApplyAccountExpiration> root, CriteriaQuery<?> query,
                    CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicates = buildPredicate(mapBean, root, criteriaBuilder);
                // An empty predicate list gives a conjunction of zero terms, which is true, so the
                // Specification then matches every row.
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };
        return spec;
    }

    @Override
    default Sort convertToSort(Map<String, String> orderBy) {
        return BaseJpaRepository.super.convertToSort(orderBy);
    }

    default List<Predicate> buildPredicate(Map mapBean, Root<ApplyAccountExpiration> root, CriteriaBuilder criteriaBuilder) {
        List<Predicate> predicates = new ArrayList<>();
        buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "accountId", "accountId");
        // expirationData and expirationReason go through the like helper rather than equality, so
        // they are pattern matches, while accountId must match exactly.
        buildLike(root, criteriaBuilder, predicates, mapBean, "expirationData", "expirationData");
        buildLike(root, criteriaBuilder, predicates, mapBean, "expirationReason", "expirationReason");

        // "ids" is paired with the id attribute, and convertToSpec ANDs every predicate in the
        // list.
        buildIn(root, criteriaBuilder, predicates, mapBean, "ids", "id");

        return predicates;
    }

}
