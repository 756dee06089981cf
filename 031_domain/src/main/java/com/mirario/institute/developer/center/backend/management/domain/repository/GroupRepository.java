/*
 * Builds the filter specification for user group queries. deleted uses the boolean-equal builder,
 * status the string-equal builder, and code and name the like builder. The collected predicates
 * are combined with and, so unlisted map keys have no effect.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.management.domain.entity.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * 用户组仓库
 */
@NoRepositoryBean
public interface GroupRepository extends BaseJpaRepository<Group> {

    @Override
    default Specification<Group> convertToSpec(Map<String, Object> mapBean) {
        return (root, query, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "status", "status");
            buildLike(root, criteriaBuilder, predicates, mapBean, "code", "code");
            buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
            // With no matching keys in the map, the empty conjunction is true and every group is
            // returned.
            return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
        };
    }

}
