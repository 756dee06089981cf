/*
 * Repository for the Permission tree. Besides map filters and a lookup by code, it keeps the
 * nested-set numbers with bulk JPQL updates: selectMaxRgt finds the right edge of the live tree,
 * updateLftRgtWhenInsert opens a gap, updateLftRgtWhenDelete closes one, and selectBetweenLftRgt
 * reads a node with its subtree. Four queries collect the permissions of one type that an account
 * gets through its own roles or its groups' roles, optionally for one application.
 */
package com.mirario.institute.admin.center.management.domain.repo;

import com.mirario.institute.admin.center.common.repository.BaseJpaRepository;
import com.mirario.institute.admin.center.management.domain.entity.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.persistence.criteria.Predicate;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface PermissionRepository extends BaseJpaRepository<Permission> {

	@Override
	default Specification<Permission> convertToSpec(Map<String, Object> mapBean) {
		return (root, query, criteriaBuilder) -> {
			List<Predicate> predicates = new ArrayList<>();
			buildEqualBoolean(root, criteriaBuilder, predicates, mapBean, "deleted", "deleted");
			buildLike(root, criteriaBuilder, predicates, mapBean, "code", "code");
			buildLike(root, criteriaBuilder, predicates, mapBean, "name", "name");
			buildLike(root, criteriaBuilder, predicates, mapBean, "memo", "memo");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "status", "status");
			buildKeyword(root, criteriaBuilder, predicates, mapBean, "keyword", "code", "name", "memo");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "applicationId", "applicationId");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "parentId", "parentId");
			buildEqualString(root, criteriaBuilder, predicates, mapBean, "type", "type");
			// The map key is ids but the attribute is id, so the values under ids restrict which
			// permission ids are returned.
			buildIn(root, criteriaBuilder, predicates, mapBean, "ids", "id");
			return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
		};
	}

	default Permission selectByCode(String code) {
		// Live rows only. A code shared by two live permissions makes findOne throw
		// IncorrectResultSizeDataAccessException, and no match returns null.
		return findOne((root, query, criteriaBuilder) -> criteriaBuilder.and(criteriaBuilder.isFalse(root.get("deleted")), criteriaBuilder.equal(root.get("code"), code))).orElse(null);
	}

	/**
	 * coalesce turns the max over an empty live set into 0, so the int return never receives null.
	 * With live nodes at 1..6 and 7..8 it returns 8.
	 */
	@Query("select coalesce(max(p.rgt), 0) from Permission p where p.deleted = false")
	int selectMaxRgt();

	/**
	 * Both bounds are inclusive, so the node whose own lft and rgt are passed comes back with its
	 * descendants: for 1..6 it yields 1..6, 2..3 and 4..5.
	 */
	@Query("select p from Permission p where p.deleted = false and p.lft >= :lft and p.rgt <= :rgt")
	List<Permission> selectBetweenLftRgt(@Param("lft") int lft, @Param("rgt") int rgt);

	/**
	 * flushAutomatically writes pending entity changes before the bulk update, and
	 * clearAutomatically empties the persistence context afterwards. Entities loaded earlier are
	 * then detached and must be read again to see the shifted numbers.
	 */
	@Modifying(flushAutomatically = true, clearAutomatically = true)
	@Query("update Permission p set p.lft = p.lft + :offset where p.deleted = false and p.lft >= :rgt")
	void updateLftWhenInsert(@Param("rgt") int rgt, @Param("offset") int offset);

	@Modifying(flushAutomatically = true, clearAutomatically = true)
	@Query("update Permission p set p.rgt = p.rgt + :offset where p.deleted = false and p.rgt >= :rgt")
	void updateRgtWhenInsert(@Param("rgt") int rgt, @Param("offset") int offset);

	/** Opens a gap of offset numbers at rgt: every lft and rgt at or after it moves right. */
	default void updateLftRgtWhenInsert(int rgt, int offset) {
		// Each statement tests only the column it changes, so they can run in either order, and
		// only rows whose deleted flag is false move. With rgt 4 and offset 2, a parent at 1..4
		// becomes 1..6 and a sibling at 5..6 becomes 7..8, leaving 4 and 5 free.
		updateLftWhenInsert(rgt, offset);
		updateRgtWhenInsert(rgt, offset);
	}

	@Modifying(flushAutomatically = true, clearAutomatically = true)
	@Query("update Permission p set p.lft = p.lft - :offset where p.deleted = false and p.lft > :rgt")
	void updateLftWhenDelete(@Param("rgt") int rgt, @Param("offset") int offset);

	@Modifying(flushAutomatically = true, clearAutomatically = true)
	@Query("update Permission p set p.rgt = p.rgt - :offset where p.deleted = false and p.rgt > :rgt")
	void updateRgtWhenDelete(@Param("rgt") int rgt, @Param("offset") int offset);

	/** Closes the gap of offset numbers that ended at rgt. */
	default void updateLftRgtWhenDelete(int rgt, int offset) {
		// The test is strictly greater than, so rows ending exactly at rgt stay put. With rgt 5
		// and offset 2, a parent at 1..6 becomes 1..4 and a sibling at 7..8 becomes 5..6, while
		// the removed nodes at 4..5 are not moved.
		updateLftWhenDelete(rgt, offset);
		updateRgtWhenDelete(rgt, offset);
	}

	/**
	 * Walks from Account by username through AccountRole and RolePermission to permissions of the
	 * given type; distinct keeps a permission granted by two roles only once.
	 */
	@Query("select distinct p from Permission p, RolePermission rp, AccountRole ar, Account a where p.deleted = false and p.id = rp.permissionId and rp.roleId = ar.roleId and ar.accountId = a.id and a.username = :username and p.type = :type")
	List<Permission> selectAccountRolePermissionByUsername(@Param("username") String username, @Param("type") String type);

	/**
	 * The same walk, further limited to one applicationId.
	 */
	@Query("select distinct p from Permission p, RolePermission rp, AccountRole ar, Account a where p.deleted = false and p.id = rp.permissionId and rp.roleId = ar.roleId and ar.accountId = a.id and a.username = :username and p.applicationId = :applicationId and p.type = :type")
	List<Permission> selectAccountRolePermissionByUsername(@Param("username") String username, @Param("applicationId") String applicationId, @Param("type") String type);

	/**
	 * Reaches roles through the account's groups instead, via AccountGroup, GroupRole and
	 * RolePermission. Roles assigned directly to the account are not included, so getting both
	 * sets takes this query and the direct one.
	 */
	@Query("select distinct p from Permission p, RolePermission rp, GroupRole gr, AccountGroup ag, Account a where p.deleted = false and p.id = rp.permissionId and rp.roleId = gr.roleId and gr.groupId = ag.groupId and ag.accountId = a.id and a.username = :username and p.type = :type")
	List<Permission> selectAccountGroupRolePermissionByUsername(@Param("username") String username, @Param("type") String type);

	/**
	 * The group path again, limited to one applicationId; distinct removes a permission reached
	 * through several groups or roles.
	 */
	@Query("select distinct p from Permission p, RolePermission rp, GroupRole gr, AccountGroup ag, Account a where p.deleted = false and p.id = rp.permissionId and rp.roleId = gr.roleId and gr.groupId = ag.groupId and ag.accountId = a.id and a.username = :username and p.applicationId = :applicationId and p.type = :type")
	List<Permission> selectAccountGroupRolePermissionByUsername(@Param("username") String username, @Param("applicationId") String applicationId, @Param("type") String type);

}
