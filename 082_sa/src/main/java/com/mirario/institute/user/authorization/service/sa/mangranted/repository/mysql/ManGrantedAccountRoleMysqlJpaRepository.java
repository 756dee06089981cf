/*
 * Registers the shared account-role repository contract as a Spring repository bean. It adds no
 * queries, so all behaviour comes from ManGrantedAccountRoleRepository.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.mangranted.repository.ManGrantedAccountRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ManGrantedAccountRoleMysqlJpaRepository extends ManGrantedAccountRoleRepository {

}
