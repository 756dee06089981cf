/*
 * Declares the Oracle-package repository type for applications; all behavior is inherited
 * unchanged from ApplicationRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.oracle;

import com.mirario.institute.developer.center.backend.management.domain.repository.ApplicationRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ApplicationOracleJpaRepository extends ApplicationRepository {

}
