/*
 * Translates a map of filter values into a JPA Criteria Specification for ApplyApplicationCreate,
 * using the same keys as ApplyAccountRegisterRepository so one map can drive either. convertToSpec
 * defers to buildPredicate when the Specification is applied and ANDs every predicate.
 */
package com.mirario.institute.developer.center.backend.flow.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.flow.domain.entity.ApplyApplicationCreate;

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
public interface ApplyApplicationCreateRepository extends BaseJpaRepository<ApplyApplicationCreate> {
    default Specification<ApplyApplicationCreate> convertToSpec(Map<String, Object> mapBean) {
        Specification<ApplyApplicationCreate> spec = new Specification<ApplyApplicationCreate>() {
            // Needed because Specification extends Serializable.
            private static final long serialVersionUID = -2848312194121028126L;

            @Override
            public Predicate toPredicate(Root<ApplyApplicationCreate> root, CriteriaQuery<?> query,
                    CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicates = buildPredicate(mapBean, root, criteriaBuilder);
                // An empty list gives a true conjunction, so every row matches.
                return criteriaBuilder.and(predicates.toArray(new Predicate[predicates.size()]));
            }
        };
        return spec;
    }

    @Override
    default Sort convertToSort(Map<String, String> orderBy) {
        return BaseJpaRepository.super.convertToSort(orderBy);
    }

    default List<Predicate> buildPredicate(Map mapBean, Root<ApplyApplicationCreate> root, CriteriaBuilder criteriaBuilder) {
        List<Predicate> predicates = new ArrayList<>();
        buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
        // Every predicate is ANDed, so each Boolean key supplied can only narrow the result.
        buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "isDeveloper", "isDeveloper");
        buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "isSchoolAccount", "isSchoolAccount");
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "type", "type");
        buildEqualString(root, criteriaBuilder, predicates, mapBean, "certificateNumber", "certificateNumber");
        // username goes through the like helper, the only pattern match among the string filters
        // here.
        buildLike(root, criteriaBuilder, predicates, mapBean, "username", "username");

        // "ids" maps onto the id attribute.
        buildIn(root, criteriaBuilder, predicates, mapBean, "ids", "id");

        return predicates;
    }

}
