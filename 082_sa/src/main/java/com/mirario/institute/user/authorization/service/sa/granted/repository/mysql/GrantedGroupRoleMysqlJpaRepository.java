package com.mirario.institute.user.authorization.service.sa.granted.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRoleRepository;

import org.springframework.stereotype.Repository;

/**
 * Concrete repository of the GrantedGroupRole grants for the MySQL database; the native SQL of GrantedGroupRoleRepository is MySQL's.
 */
@Repository
public interface GrantedGroupRoleMysqlJpaRepository extends GrantedGroupRoleRepository {
}
