/*
 * Builds the filter specification for resource queries and resolves the resources linked to a set
 * of permissions. deleted uses the boolean-equal builder, status and applicationId the
 * string-equal builder, and code, name and url the like builder. All predicates are joined with
 * and.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.management.domain.entity.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * 资源仓库
 */
@NoRepositoryBean
public interface ResourceRepository extends BaseJpaRepository<Resource> {

    @Override
    default Specification<Resource> convertToSpec(Map<String, Object> mapBean) {
        return (root, query, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "status", "status");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "applicationId", "applicationId");
            buildLike(root, criteriaBuilder, predicates, mapBean, "code", "code");
            buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
            buildLike(root, criteriaBuilder, predicates, mapBean, "url", "url");
            return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
        };
    }

    /**
     * Joins resources to permission-resource rows whose permission id is in the given list.
     * distinct returns each resource once even when several of the listed permissions link to it.
     * Example: permissions p1 and p2 both linked to resource r1 give a single r1 in the result.
     */
    @Query("select distinct r from Resource r, PermissionResource pr where pr.resourceId = r.id and pr.permissionId in (:permissionIds)")
    List<Resource> selectPermissionResourcesByPermissionIds(@Param("permissionIds") List<String> permissionIds);

}
