/*
 * Spring service for access log entries that builds on ABaseService's generic operations. It adds
 * a filtered, ordered list query that passes the work straight to the injected repository.
 */
package com.mirario.institute.admin.center.management.domain.service;

import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.management.domain.entity.AccessLog;
import com.mirario.institute.admin.center.management.domain.repo.AccessLogRepository;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccessLogService extends ABaseService<AccessLog, AccessLogRepository> {

	@Autowired
	private AccessLogRepository accessLogRepository;
	
	/**
	 * Supplies the injected repository to ABaseService, which needs it for its own operations.
	 */
	@Override
	public AccessLogRepository getRepo() {
		return accessLogRepository;
	}

	/**
	 * LinkedHashMap keeps the sort entries in the order the caller put them in. Both maps go to
	 * the repository unchanged.
	 */
	public List<AccessLog> selectList(Map<String, Object> mapBean, LinkedHashMap<String, String> orderBy) {

		return accessLogRepository.selectList(mapBean, orderBy);
	}

}
