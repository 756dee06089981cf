package com.mirario.institute.user.authorization.service.sa.granted.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRolegroupRepository;

import org.springframework.stereotype.Repository;

/**
 * Concrete repository of the GrantedGroupRolegroup grants for the MySQL database; the native SQL of GrantedGroupRolegroupRepository is MySQL's.
 */
@Repository
public interface GrantedGroupRolegroupMysqlJpaRepository extends GrantedGroupRolegroupRepository {
}
