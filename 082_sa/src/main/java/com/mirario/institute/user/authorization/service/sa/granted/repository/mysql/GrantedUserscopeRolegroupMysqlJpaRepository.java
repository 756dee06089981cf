package com.mirario.institute.user.authorization.service.sa.granted.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedUserscopeRolegroupRepository;

import org.springframework.stereotype.Repository;

/**
 * Concrete repository of the GrantedUserscopeRolegroup grants for the MySQL database; the native SQL of GrantedUserscopeRolegroupRepository is MySQL's.
 */
@Repository
public interface GrantedUserscopeRolegroupMysqlJpaRepository extends GrantedUserscopeRolegroupRepository {
}
