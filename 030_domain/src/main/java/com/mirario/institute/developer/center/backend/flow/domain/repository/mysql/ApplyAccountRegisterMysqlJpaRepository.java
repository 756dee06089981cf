package com.mirario.institute.developer.center.backend.flow.domain.repository.mysql;

import com.mirario.institute.developer.center.backend.flow.domain.repository.ApplyAccountRegisterRepository;

import org.springframework.stereotype.Repository;

/**
 * 账号注册申请(ApplyAccountRegister) Repository Interface
 */
@Repository
public interface ApplyAccountRegisterMysqlJpaRepository extends ApplyAccountRegisterRepository {

}
