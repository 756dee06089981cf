package com.mirario.institute.user.authorization.service.sa.rolegroup.repository;

import com.mirario.institute.common.repository.BaseJpaRepository;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.RolegroupRole;

import java.util.List;

import org.springframework.data.repository.NoRepositoryBean;

/**
 * Links between role groups and roles (TB_ROLEGROUP_ROLE); each database has its concrete
 * repository.
 */
@NoRepositoryBean
public interface RolegroupRoleRepository extends BaseJpaRepository<RolegroupRole> {

	/**
	 * Links of the role, or of the role group; a null id matches no link (no link has a null id).
	 */
	List<RolegroupRole> findByRoleIdOrRolegroupId(String roleId, String rolegroupId);

}
