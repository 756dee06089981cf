package com.mirario.institute.user.authorization.service.sa.granted.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedLabelRoleRepository;

import org.springframework.stereotype.Repository;

/**
 * Concrete repository of the GrantedLabelRole grants for the MySQL database; the native SQL of GrantedLabelRoleRepository is MySQL's.
 */
@Repository
public interface GrantedLabelRoleMysqlJpaRepository extends GrantedLabelRoleRepository {
}
