package com.mirario.institute.user.authorization.service.sa.granted.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedUserscopeRoleRepository;

import org.springframework.stereotype.Repository;

/**
 * Concrete repository of the GrantedUserscopeRole grants for the MySQL database; the native SQL of GrantedUserscopeRoleRepository is MySQL's.
 */
@Repository
public interface GrantedUserscopeRoleMysqlJpaRepository extends GrantedUserscopeRoleRepository {
}
