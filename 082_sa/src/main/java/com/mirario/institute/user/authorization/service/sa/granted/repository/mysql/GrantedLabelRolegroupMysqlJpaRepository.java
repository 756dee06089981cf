package com.mirario.institute.user.authorization.service.sa.granted.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedLabelRolegroupRepository;

import org.springframework.stereotype.Repository;

/**
 * Concrete repository of the GrantedLabelRolegroup grants for the MySQL database; the native SQL of GrantedLabelRolegroupRepository is MySQL's.
 */
@Repository
public interface GrantedLabelRolegroupMysqlJpaRepository extends GrantedLabelRolegroupRepository {
}
