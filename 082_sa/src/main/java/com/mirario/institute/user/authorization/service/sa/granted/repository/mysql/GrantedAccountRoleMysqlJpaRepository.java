package com.mirario.institute.user.authorization.service.sa.granted.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRoleRepository;

import org.springframework.stereotype.Repository;

/**
 * Concrete repository of the GrantedAccountRole grants for the MySQL database; the native SQL of GrantedAccountRoleRepository is MySQL's.
 */
@Repository
public interface GrantedAccountRoleMysqlJpaRepository extends GrantedAccountRoleRepository {
}
