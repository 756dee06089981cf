package com.mirario.institute.developer.center.backend.flow.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyApiVersionPublishRepository;

import org.springframework.stereotype.Repository;

/**
 * API资源版本发布申请(ApplyApiVersionPublish) Repository Interface
 */
@Repository
public interface ApplyApiVersionPublishMysqlJpaRepository extends ApplyApiVersionPublishRepository {

}
