/*
 * Registers the shared granted-account repository contract as a Spring repository bean. It
 * declares no queries of its own and inherits every method unchanged.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.mangranted.repository.ManGrantedAccountRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ManGrantedAccountMysqlJpaRepository extends ManGrantedAccountRepository {

}
