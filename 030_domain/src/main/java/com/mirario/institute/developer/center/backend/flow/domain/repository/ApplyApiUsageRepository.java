/*
 * Builds JPA Criteria Specifications for ApplyApiUsage from a filter map. buildPredicate collects
 * predicates for the deleted flag, applicationId, abilityId and an id list through
 * BaseJpaRepository helpers, and convertToSpec ANDs them each time the Specification is applied.
 */
package com.mirario.institute.developer.center.backend.flow.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyApiUsage;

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
public interface ApplyApiUsageRepository extends BaseJpaRepository<ApplyApiUsage> {
    default Specification<ApplyApiUsage> convertToSpec(Map<String, Object> mapBean) {
        Specification<ApplyApiUsage> spec = new Specification<ApplyApiUsage>() {
            private static final long serialVersionUID = -2848312194121028126L;

            @Override
            public Predicate toPredicate(Root<ApplyApiUsage> root, CriteriaQuery<?> query,
                    CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicates = buildPredicate(mapBean, root, criteriaBuilder);
                // The sized toArray keeps list order, and with zero predicates the conjunction is
                // true and all rows match.
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };
        return spec;
    }

    @Override
    default Sort convertToSort(Map<String, String> orderBy) {
        return BaseJpaRepository.super.convertToSort(orderBy);
    }

    default List<Predicate> buildPredicate(Map<String,Object> mapBean, Root<ApplyApiUsage> root, CriteriaBuilder criteriaBuilder) {
        List<Predicate> predicates = new ArrayList<>();
        // Filters on the same keys as ApplyAbilityUsageRepository.buildPredicate, so one filter
        // map works for both entity types.
        buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "applicationId", "applicationId");
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "abilityId", "abilityId");
        // The "ids" entry is paired with the id attribute and ANDed with the equality filters, so
        // an id that fails them is not returned.
        buildIn(root, criteriaBuilder, predicates, mapBean, "ids", "id");

        return predicates;
    }

}
