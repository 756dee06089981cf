package com.mirario.institute.developer.center.backend.flow.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyAccountExpirationRepository;

import org.springframework.stereotype.Repository;

/**
 * 账号延期申请(ApplyAccountExpiration) Repository Interface
 */
@Repository
public interface ApplyAccountExpirationMysqlJpaRepository extends ApplyAccountExpirationRepository {

}
