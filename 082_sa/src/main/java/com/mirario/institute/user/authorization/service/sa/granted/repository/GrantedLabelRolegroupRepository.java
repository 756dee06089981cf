/*
 * Reads and removes label-to-role-group grant rows. selectSameRolegroupIds filters rows with
 * DELETED=0 to the given labels, groups them by role group, and keeps a group only when its
 * distinct label count equals num. For labels [A, B, C] with num 3, a group granted by all three
 * is kept, and one granted by A and C is dropped at count 2.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedLabelRolegroup;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

@NoRepositoryBean
public interface GrantedLabelRolegroupRepository extends BaseJpaRepository<GrantedLabelRolegroup> {

	// 取某些标签(且)共同授权的角色组集合,可用于匹配判断
	@Query(
			value = "select ROLEGROUP_ID from TB_GRANTED_LABEL_ROLEGROUP where DELETED=0 and LABEL_ID in (:labelIds) group by ROLEGROUP_ID having count(distinct LABEL_ID)=:num", 
			countQuery = "select count(ROLEGROUP_ID) from TB_GRANTED_LABEL_ROLEGROUP where DELETED=0 and LABEL_ID in (:labelIds) group by ROLEGROUP_ID having count(distinct LABEL_ID)=:num",
			nativeQuery = true
	)
	List<String> selectSameRolegroupIds(@Param("labelIds") List<String> labelIds, @Param("num") int num, Pageable pageable);
	
	/**
	 * Returns every role group row for one label. The query text adds no DELETED filter of its
	 * own.
	 */
	@Query(value = "select t from GrantedLabelRolegroup t where t.labelId=:labelId")
    List<GrantedLabelRolegroup> selectGrantedLabelRolegroups(@Param("labelId") String labelId);
	
	/**
	 * The reverse lookup of the query above: every label row attached to one role group.
	 */
	@Query(value = "select t from GrantedLabelRolegroup t where t.rolegroupId=:rolegroupId")
    List<GrantedLabelRolegroup> selectGrantedRolegroupLabels(@Param("rolegroupId") String rolegroupId);

    /**
     * A bulk JPQL delete of the single label and role group pairing. It removes the rows rather
     * than flagging them as deleted.
     */
    @Query(value = "delete from GrantedLabelRolegroup where labelId=:labelId and rolegroupId=:rolegroupId")
    void delete(@Param("labelId") String labelId, @Param("rolegroupId") String rolegroupId);

}
