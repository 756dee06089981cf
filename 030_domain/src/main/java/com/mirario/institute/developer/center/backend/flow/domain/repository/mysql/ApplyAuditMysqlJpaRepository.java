package com.mirario.institute.developer.center.backend.flow.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyAuditRepository;

import org.springframework.stereotype.Repository;

/**
 * 审批记录(ApplyAudit) Repository Interface
 */
@Repository
public interface ApplyAuditMysqlJpaRepository extends ApplyAuditRepository {

}
