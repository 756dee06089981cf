package com.mirario.institute.developer.center.backend.flow.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyRecordRepository;

import org.springframework.stereotype.Repository;

/**
 * 申请记录(ApplyRecord) Repository Interface，分页查询用基础接口中的 MySQL 语句
 */
@Repository
public interface ApplyRecordMysqlJpaRepository extends ApplyRecordRepository {

}
