package com.mirario.institute.developer.center.backend.flow.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyApplicationCreateRepository;

import org.springframework.stereotype.Repository;

/**
 * 创建应用(ApplyApplicationCreate) Repository Interface
 */
@Repository
public interface ApplyApplicationCreateMysqlJpaRepository extends ApplyApplicationCreateRepository {

}
