/*
 * Builds the filter specification for gateway route queries. deleted goes to the boolean-equal
 * builder, status to the string-equal builder, and code, name and path to the like builder. All
 * resulting predicates are combined with and.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.management.domain.entity.Route;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * 路由仓库
 */
@NoRepositoryBean
public interface RouteRepository extends BaseJpaRepository<Route> {

    @Override
    default Specification<Route> convertToSpec(Map<String, Object> mapBean) {
        return (root, query, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "status", "status");
            buildLike(root, criteriaBuilder, predicates, mapBean, "code", "code");
            buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
            buildLike(root, criteriaBuilder, predicates, mapBean, "path", "path");
            // Keys missing from the map add no predicate, and an empty list yields a true
            // conjunction, so every route matches.
            return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
        };
    }

}
