/*
 * Application service whose only addition to the shared base service is supplying the injected
 * ApplicationRepository through getRepo, so inherited operations work on application records.
 */
package com.mirario.institute.admin.center.management.domain.service;

import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.management.domain.entity.Application;
import com.mirario.institute.admin.center.management.domain.repo.ApplicationRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 应用 服务实现类
 */
@Service
public class ApplicationService extends ABaseService<Application, ApplicationRepository> {
	@Autowired
	private ApplicationRepository applicationRepository;

	@Override
	public ApplicationRepository getRepo() {
		// Because this is field injection, the value is null until Spring has wired the bean.
		return applicationRepository;
	}
}
