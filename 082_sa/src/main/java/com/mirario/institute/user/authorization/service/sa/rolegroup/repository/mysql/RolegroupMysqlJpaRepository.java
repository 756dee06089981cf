/*
 * MySQL role-group repository that inherits everything from RolegroupRepository unchanged.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.rolegroup.repository.RolegroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface RolegroupMysqlJpaRepository extends RolegroupRepository {
}
