/*
 * Service that writes grant operation log entries, passing each insert straight to the injected
 * GrantOperateLogRepository and returning the entity that the repository gives back.
 */
package com.mirario.institute.user.authorization.service.sa.log.service;

import com.mirario.institute.user.authorization.service.sa.log.entity.GrantOperateLog;
import com.mirario.institute.user.authorization.service.sa.log.repository.GrantOperateLogRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GrantOperateLogService {
	
	@Autowired
	private GrantOperateLogRepository grantOperateLogRepository;
	
	public GrantOperateLog insert(GrantOperateLog entity) {
		return grantOperateLogRepository.insert(entity);
	}
	
}
