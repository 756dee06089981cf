package com.mirario.institute.user.authorization.service.sa.application.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.application.repository.ApplicationRepository;

import org.springframework.stereotype.Repository;

/**
 * Concrete application repository for the MySQL database.
 */
@Repository
public interface ApplicationMysqlJpaRepository extends ApplicationRepository {
}
