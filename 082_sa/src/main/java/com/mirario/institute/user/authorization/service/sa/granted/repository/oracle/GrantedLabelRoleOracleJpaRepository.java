package com.mirario.institute.user.authorization.service.sa.granted.repository.oracle;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedLabelRoleRepository;

import org.springframework.stereotype.Repository;

/**
 * @see GrantedLabelRole
 */
@Repository
public interface GrantedLabelRoleOracleJpaRepository extends GrantedLabelRoleRepository {

}
