/*
 * Gives the generic ABaseService the repository for menu access log records. The listener stores
 * each record through this bean.
 */
package com.mirario.institute.admin.center.log.domain.accesslog.service;

import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.log.domain.accesslog.entity.MenuAccessLog;
import com.mirario.institute.admin.center.log.domain.accesslog.repo.MenuAccessLogRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 菜单访问日志服务
 * 
 *
 */
@Service
public class MenuAccessLogService extends ABaseService<MenuAccessLog, MenuAccessLogRepository> {
	
	@Autowired private MenuAccessLogRepository menuAccessLogRepository; 
	
	/**
	 * ABaseService gets its repository through this method, which returns the injected
	 * MenuAccessLogRepository.
	 */
	@Override
	public MenuAccessLogRepository getRepo() {
		return this.menuAccessLogRepository;
	}

}
