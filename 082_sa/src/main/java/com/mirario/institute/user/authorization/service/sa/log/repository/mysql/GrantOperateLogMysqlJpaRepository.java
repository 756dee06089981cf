/*
 * Spring repository for grant operation logs, adding no methods to the inherited
 * GrantOperateLogRepository contract.
 */
package com.mirario.institute.user.authorization.service.sa.log.repository.mysql;

import com.mirario.institute.user.authorization.service.sa.log.repository.GrantOperateLogRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface GrantOperateLogMysqlJpaRepository extends GrantOperateLogRepository {
	
}
