/*
 * Builds the filter specification for config entries and adds a single lookup by category code and
 * key. The filter keys deleted, status, categoryCode, categoryName, name, description and
 * configKey each reach a builder under the attribute name of the same spelling. All predicates are
 * joined with and.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.management.domain.entity.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * 配置项仓库
 */
@NoRepositoryBean
public interface ConfigRepository extends BaseJpaRepository<Config> {

    @Override
    default Specification<Config> convertToSpec(Map<String, Object> mapBean) {
        return (root, query, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "status", "status");
            // categoryCode and configKey use the string-equal builder, while categoryName, name
            // and description use the like builder.
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "categoryCode", "categoryCode");
            buildLike(root, criteriaBuilder, predicates, mapBean, "categoryName", "categoryName");
            buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
            buildLike(root, criteriaBuilder, predicates, mapBean, "description", "description");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "configKey", "configKey");
            return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
        };
    }

    /**
     * Finds one config by the category code and key pair. It returns null when none exists, and
     * Spring Data throws if more than one row shares the pair.
     */
    @Query("select c from Config c where c.categoryCode = :categoryCode and c.configKey = :configKey")
    Config selectByCategoryKey(@Param("categoryCode") String categoryCode, @Param("configKey") String configKey);

}
