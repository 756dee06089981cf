/*
 * Builds the filter specification for role queries and answers four role lookups by join. deleted
 * uses the boolean-equal builder, status and applicationId the string-equal builder, and code and
 * name the like builder. The lookups find the roles holding a permission, the roles reaching a
 * resource through permissions, and an account's roles by username, taken either directly or
 * through its groups.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

/**
 * 角色仓库
 */
@NoRepositoryBean
public interface RoleRepository extends BaseJpaRepository<Role> {

    @Override
    default Specification<Role> convertToSpec(Map<String, Object> mapBean) {
        return (root, query, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "status", "status");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "applicationId", "applicationId");
            buildLike(root, criteriaBuilder, predicates, mapBean, "code", "code");
            buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
            return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
        };
    }

    /**
     * Joins roles to role-permission rows for one permission id. No distinct is applied, so a role
     * appears once per link row.
     */
    @Query("select r from Role r, RolePermission rp where rp.roleId = r.id and rp.permissionId = :permissionId")
    List<Role> selectPermissionRolesByPermission(@Param("permissionId") String permissionId);

    /**
     * A role can reach a resource through several of its permissions. distinct collapses those
     * paths so each role appears once.
     */
    @Query("select distinct r from Role r, RolePermission rp, PermissionResource pr where rp.roleId = r.id and rp.permissionId = pr.permissionId and pr.resourceId = :resourceId")
    List<Role> selectResourceRolesByResource(@Param("resourceId") String resourceId);

    /**
     * Direct roles only: account-role rows joined to the account with this username.
     */
    @Query("select r from Role r, AccountRole ar, Account a where ar.roleId = r.id and ar.accountId = a.id and a.username = :username")
    List<Role> selectAccountRoleByUsername(@Param("username") String username);

    /**
     * Group-derived roles: account-group rows, then group-role rows. Without distinct, a role
     * granted by two of the account's groups is returned twice.
     */
    @Query("select r from Role r, GroupRole gr, AccountGroup ag, Account a where gr.roleId = r.id and gr.groupId = ag.groupId and ag.accountId = a.id and a.username = :username")
    List<Role> selectAccountGroupRoleByUsername(@Param("username") String username);

}
