package com.mirario.institute.user.authorization.service.sa.granted.repository.oracle;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedUserscopeRoleRepository;

import org.springframework.stereotype.Repository;

/**
 * @see GrantedUserscopeRole
 */
@Repository
public interface GrantedUserscopeRoleOracleJpaRepository extends GrantedUserscopeRoleRepository {

}
