/*
 * Builds filter specifications for permission queries and maintains the nested-set numbering of
 * the permission tree through bulk JPQL updates. Opening or closing a gap of a given width takes
 * two updates, one on lft and one on rgt, which shift every node past the change point.
 * selectMaxRgt gives the current right edge, and selectBetweenLftRgt reads a subtree. The
 * remaining queries return an account's permissions of one type, found by username through the
 * account's own roles or its groups' roles, optionally limited to one application.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository;

import com.mirario.institute.developer.center.backend.common.repository.BaseJpaRepository;
import com.mirario.institute.developer.center.backend.management.domain.entity.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * 权限仓库：左右值（嵌套集合）维护与按账号取权限
 */
@NoRepositoryBean
public interface PermissionRepository extends BaseJpaRepository<Permission> {

    @Override
    default Specification<Permission> convertToSpec(Map<String, Object> mapBean) {
        return (root, query, criteriaBuilder) -> {
            List<Predicate> predicates = new ArrayList<>();
            buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "status", "status");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "type", "type");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "applicationId", "applicationId");
            buildEqualString(root, criteriaBuilder, predicates, mapBean, "parentId", "parentId");
            buildLike(root, criteriaBuilder, predicates, mapBean, "code", "code");
            buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
            return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
        };
    }

    /**
     * 与selectPageList相同的条件，返回列表
     */
    default List<Permission> selectList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        // Returns only the page content and drops the total count and paging data. How many rows
        // come back depends on how the base repository treats loadAll, pageIndex and pageSize.
        return this.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy).getContent();
    }

    /**
     * coalesce turns the null that max yields on an empty table into 0, which the primitive int
     * return type requires.
     */
    @Query("select coalesce(max(p.rgt), 0) from Permission p")
    int selectMaxRgt();

    /**
     * 在右值rgt处插入宽度为width的空位：右侧节点整体右移
     */
    default int updateLftRgtWhenInsert(int rgt, int width) {
        // Example: with only a root at (1,2), calling with rgt 2 and width 2 moves no lft, since 1
        // < 2, and turns the root's rgt into 4, freeing 2 and 3 for a new child. Only the row
        // count of the rgt update is returned. The two updates touch different columns, so each
        // condition reads its column's value from before the shift.
        this.updateLftWhenInsert(rgt, width);
        return this.updateRgtWhenInsert(rgt, width);
    }

    /**
     * With >=, a node whose lft equals the insertion point moves out of the gap. Example: root
     * (1,4) with child (2,3), inserting at 4 with width 2 leaves the child alone. Each update
     * joins the caller's transaction if one exists; otherwise it commits on its own.
     */
    @Modifying
    @Transactional
    @Query("update Permission p set p.lft = p.lft + :width where p.lft >= :rgt")
    int updateLftWhenInsert(@Param("rgt") int rgt, @Param("width") int width);

    @Modifying
    @Transactional
    @Query("update Permission p set p.rgt = p.rgt + :width where p.rgt >= :rgt")
    int updateRgtWhenInsert(@Param("rgt") int rgt, @Param("width") int width);

    /**
     * 移除右值为rgt、宽度为width的子树后，右侧节点整体左移
     */
    default int updateLftRgtWhenDelete(int rgt, int width) {
        // Example: root (1,6) with children A (2,3) and B (4,5). After A's rows are gone, calling
        // with rgt 3 and width 2 moves B to (2,3) and the root's rgt to 4. Only the rgt update's
        // count is returned.
        this.updateLftWhenDelete(rgt, width);
        return this.updateRgtWhenDelete(rgt, width);
    }

    /**
     * The strict > leaves every lft at or before rgt untouched, so the removed subtree's own rows
     * and all nodes to its left keep their numbers.
     */
    @Modifying
    @Transactional
    @Query("update Permission p set p.lft = p.lft - :width where p.lft > :rgt")
    int updateLftWhenDelete(@Param("rgt") int rgt, @Param("width") int width);

    @Modifying
    @Transactional
    @Query("update Permission p set p.rgt = p.rgt - :width where p.rgt > :rgt")
    int updateRgtWhenDelete(@Param("rgt") int rgt, @Param("width") int width);

    /**
     * The bounds are inclusive, so the node itself is returned along with all its descendants.
     * Ordering by lft lists each parent before its children.
     */
    @Query("select p from Permission p where p.lft >= :lft and p.rgt <= :rgt order by p.lft")
    List<Permission> selectBetweenLftRgt(@Param("lft") int lft, @Param("rgt") int rgt);

    /**
     * Inner joins run from permission through role-permission and account-role rows to the account
     * with this username. No distinct is applied, so a permission reached through two of the
     * account's roles is returned once per path.
     */
    @Query("select p from Permission p, RolePermission rp, AccountRole ar, Account a where p.id = rp.permissionId and rp.roleId = ar.roleId and ar.accountId = a.id and a.username = :username and p.type = :type")
    List<Permission> selectAccountRolePermissionByUsername(@Param("username") String username, @Param("type") String type);

    /**
     * Same join as the two-argument overload, also limited to permissions of one application id.
     */
    @Query("select p from Permission p, RolePermission rp, AccountRole ar, Account a where p.id = rp.permissionId and rp.roleId = ar.roleId and ar.accountId = a.id and a.username = :username and p.applicationId = :applicationId and p.type = :type")
    List<Permission> selectAccountRolePermissionByUsername(@Param("username") String username, @Param("applicationId") String applicationId, @Param("type") String type);

    /**
     * Reaches roles through the account's group memberships: account to account-group rows, then
     * group-role rows, then role-permission rows. Direct account roles are not included here.
     */
    @Query("select p from Permission p, RolePermission rp, GroupRole gr, AccountGroup ag, Account a where p.id = rp.permissionId and rp.roleId = gr.roleId and gr.groupId = ag.groupId and ag.accountId = a.id and a.username = :username and p.type = :type")
    List<Permission> selectAccountGroupRolePermissionByUsername(@Param("username") String username, @Param("type") String type);

    /**
     * Group-based variant that also restricts the result to one application id.
     */
    @Query("select p from Permission p, RolePermission rp, GroupRole gr, AccountGroup ag, Account a where p.id = rp.permissionId and rp.roleId = gr.roleId and gr.groupId = ag.groupId and ag.accountId = a.id and a.username = :username and p.applicationId = :applicationId and p.type = :type")
    List<Permission> selectAccountGroupRolePermissionByUsername(@Param("username") String username, @Param("applicationId") String applicationId, @Param("type") String type);

}
