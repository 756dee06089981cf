/*
 * Declares the MySQL-package repository type for applications; all behavior is inherited unchanged
 * from ApplicationRepository.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.management.domain.repository.ApplicationRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ApplicationMysqlJpaRepository extends ApplicationRepository {

}
