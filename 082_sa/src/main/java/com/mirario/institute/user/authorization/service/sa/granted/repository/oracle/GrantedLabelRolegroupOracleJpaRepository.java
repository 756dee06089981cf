package com.mirario.institute.user.authorization.service.sa.granted.repository.oracle;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedLabelRolegroupRepository;

import org.springframework.stereotype.Repository;

/**
 * @see GrantedLabelRolegroup
 */
@Repository
public interface GrantedLabelRolegroupOracleJpaRepository extends GrantedLabelRolegroupRepository {

}
