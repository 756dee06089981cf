/*
 * Reads and removes label-to-role grant rows. selectSameRoleIds takes the rows with DELETED=0
 * whose label is in labelIds, groups them by role, and keeps only the roles whose count of
 * distinct labels equals num. With labels [A, B] and num 2, a role granted by both A and B is
 * returned, while one granted only by A is not. The Pageable selects a page of those ids.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedLabelRole;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

@NoRepositoryBean
public interface GrantedLabelRoleRepository extends BaseJpaRepository<GrantedLabelRole> {

	// 取某些标签(且)共同授权的角色集合,可用于匹配判断
	@Query(
			value = "select ROLE_ID from TB_GRANTED_LABEL_ROLE where DELETED=0 and LABEL_ID in (:labelIds) group by ROLE_ID having count(distinct LABEL_ID)=:num", 
			countQuery = "select count(ROLE_ID) from TB_GRANTED_LABEL_ROLE where DELETED=0 and LABEL_ID in (:labelIds) group by ROLE_ID having count(distinct LABEL_ID)=:num",
			nativeQuery = true
	)
	List<String> selectSameRoleIds(@Param("labelIds") List<String> labelIds, @Param("num") int num, Pageable pageable);
	
	/**
	 * This JPQL text has no DELETED condition, unlike the native query, so which rows it returns
	 * depends on the entity mapping.
	 */
	@Query(value = "select t from GrantedLabelRole t where t.labelId=:labelId")
    List<GrantedLabelRole> selectGrantedLabelRoles(@Param("labelId") String labelId);
	
	@Query(value = "select t from GrantedLabelRole t where t.roleId=:roleId")
    List<GrantedLabelRole> selectGrantedRoleLabels(@Param("roleId") String roleId);

    /**
     * A JPQL bulk delete that removes matching rows outright rather than setting the DELETED flag
     * that selectSameRoleIds filters on.
     */
    @Query(value = "delete from GrantedLabelRole where labelId=:labelId and roleId=:roleId")
    void delete(@Param("labelId") String labelId, @Param("roleId") String roleId);

}
