/*
 * Registers the label-to-rolegroup grant repository as a Spring bean, adding nothing to what
 * GrantedLabelRolegroupRepository declares.
 */
package com.mirario.institute.user.authorization.service.sa.granted.repository.dameng;

import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedLabelRolegroupRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GrantedLabelRolegroupDamengJpaRepository extends GrantedLabelRolegroupRepository {
    
}
