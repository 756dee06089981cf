/*
 * Declares a Spring repository bean for granted accounts, adding no queries beyond those of
 * ManGrantedAccountRepository.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.repository.kingbase;

import com.mirario.institute.user.authorization.service.sa.mangranted.repository.ManGrantedAccountRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ManGrantedAccountKingbaseJpaRepository extends ManGrantedAccountRepository {

}
