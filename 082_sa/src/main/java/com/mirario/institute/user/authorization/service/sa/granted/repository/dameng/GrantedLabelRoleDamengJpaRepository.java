/*
 * Registers the label-to-role grant repository as a Spring bean, adding nothing to what
 * GrantedLabelRoleRepository declares.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.dameng;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedLabelRoleRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GrantedLabelRoleDamengJpaRepository extends GrantedLabelRoleRepository {
    
}
