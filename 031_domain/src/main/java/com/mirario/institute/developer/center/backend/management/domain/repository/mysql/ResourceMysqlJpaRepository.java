/*
 * Declares the MySQL-package repository type for resources, adding nothing beyond what
 * ResourceRepository already declares.
 */
package com.mirario.institute.developer.center.backend.management.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.management.domain.repository.ResourceRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface ResourceMysqlJpaRepository extends ResourceRepository {

}
