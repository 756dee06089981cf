/*
 * Builds the filter specification for group-to-role link rows. groupId and roleId are read from
 * the map and passed to the string-equal builder under identical names, and the predicates are
 * joined with and.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.management.domain.entity.GroupRole;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * 用户组-角色关联仓库
 */
@NoRepositoryBean
public interface GroupRoleRepository extends BaseJpaRepository<GroupRole> {

    @Override
    default Specification<GroupRole> convertToSpec(Map<String, Object> mapBean) {
        return (root, query, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "groupId", "groupId");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "roleId", "roleId");
            // Supplying both keys narrows the result to the link rows for one group and role pair.
            return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
        };
    }

}
