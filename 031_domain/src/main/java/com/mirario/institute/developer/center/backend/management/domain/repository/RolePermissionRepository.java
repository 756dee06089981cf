/*
 * Builds the filter specification for role-to-permission link rows. roleId and permissionId come
 * from the map under identical names, go to the string-equal builder, and are joined with and.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.management.domain.entity.RolePermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * 角色-权限关联仓库
 */
@NoRepositoryBean
public interface RolePermissionRepository extends BaseJpaRepository<RolePermission> {

    @Override
    default Specification<RolePermission> convertToSpec(Map<String, Object> mapBean) {
        return (root, query, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "roleId", "roleId");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "permissionId", "permissionId");
            // Passing only roleId returns every permission link of that role; passing only
            // permissionId returns every role link of that permission.
            return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
        };
    }

}
