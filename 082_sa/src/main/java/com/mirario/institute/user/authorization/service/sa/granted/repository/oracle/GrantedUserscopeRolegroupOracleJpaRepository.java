package com.mirario.institute.user.authorization.service.sa.granted.repository.oracle;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedUserscopeRolegroupRepository;

import org.springframework.stereotype.Repository;

/**
 * @see GrantedUserscopeRolegroup
 */
@Repository
public interface GrantedUserscopeRolegroupOracleJpaRepository extends GrantedUserscopeRolegroupRepository {

}
