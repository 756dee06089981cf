package com.mirario.institute.user.authorization.service.sa.granted.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRolegroupRepository;

import org.springframework.stereotype.Repository;

/**
 * Concrete repository of the GrantedAccountRolegroup grants for the MySQL database; the native SQL of GrantedAccountRolegroupRepository is MySQL's.
 */
@Repository
public interface GrantedAccountRolegroupMysqlJpaRepository extends GrantedAccountRolegroupRepository {
}
