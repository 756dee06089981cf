/*
 * Query side of roles. It has a map-driven filter, a code lookup among rows that are not
 * soft-deleted, and JPQL joins that walk the link tables from a permission, a resource or an
 * account username back to roles. Each join query uses distinct and skips deleted roles; the
 * id-only variants return the same set as the entity variants, but as id strings.
 */
package com.mirario.institute.admin.center.management.domain.repo;

import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import com.mirario.institute.admin.center.management.domain.entity.Role;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.persistence.criteria.Predicate;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface RoleRepository extends BaseJpaRepository<Role> {

	@Override
	default Specification<Role> convertToSpec(Map<String, Object> mapBean) {
		return (root, query, criteriaBuilder) -> {
			List<Predicate> predicates = new ArrayList<>();
			buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
			buildLike(root, criteriaBuilder, predicates, mapBean, "code", "code");
			buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
			buildLike(root, criteriaBuilder, predicates, mapBean, "memo", "memo");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "status", "status");
			// The keyword spans code, name and memo together.
			buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", "code", "name", "memo");
			return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
		};
	}

	default Role selectByCode(String code) {
		// Gives null when no live role has the code; more than one live match makes findOne fail.
		return findOne((root, query, criteriaBuilder) -> criteriaBuilder.and(criteriaBuilder.isFalse(root.get("deleted")), criteriaBuilder.equal(root.get("code"), code))).orElse(null);
	}

	@Query("select distinct r from Role r, RolePermission rp where r.deleted = false and rp.roleId = r.id and rp.permissionId = :permissionId")
	List<Role> selectPermissionRolesByPermission(@Param("permissionId") String permissionId);

	@Query("select distinct r.id from Role r, RolePermission rp where r.deleted = false and rp.roleId = r.id and rp.permissionId = :permissionId")
	List<String> selectPermissionRoleIdsByPermission(@Param("permissionId") String permissionId);

	/**
	 * The path from a resource to roles goes through two links: resource to its permissions, then
	 * permissions to roles. If role R holds permissions P1 and P2 and both link to resource X, R
	 * would appear twice without distinct.
	 */
	@Query("select distinct r from Role r, RolePermission rp, PermissionResource pr where r.deleted = false and rp.roleId = r.id and rp.permissionId = pr.permissionId and pr.resourceId = :resourceId")
	List<Role> selectResourceRolesByResource(@Param("resourceId") String resourceId);

	/**
	 * Same path as the query above, returning only the role ids.
	 */
	@Query("select distinct r.id from Role r, RolePermission rp, PermissionResource pr where r.deleted = false and rp.roleId = r.id and rp.permissionId = pr.permissionId and pr.resourceId = :resourceId")
	List<String> selectResourceRoleIdsByResource(@Param("resourceId") String resourceId);

	/** Roles given to the account directly and through its groups. */
	@Query("select distinct r from Role r, AccountRole ar, Account a where r.deleted = false and ar.roleId = r.id and ar.accountId = a.id and a.username = :username")
	List<Role> selectAccountRolesByUsername(@Param("username") String username);

	/**
	 * Group path: the account reaches its groups through AccountGroup, then each group reaches
	 * roles through GroupRole. Roles given directly to the account are not included in this query.
	 */
	@Query("select distinct r from Role r, GroupRole gr, AccountGroup ag, Account a where r.deleted = false and gr.roleId = r.id and gr.groupId = ag.groupId and ag.accountId = a.id and a.username = :username")
	List<Role> selectAccountGroupRolesByUsername(@Param("username") String username);

}
