package com.mirario.institute.user.authorization.service.sa.application.service;

import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.exception.ApplicationException;
import com.mirario.institute.user.authorization.service.sa.application.repository.ApplicationRepository;
import com.mirario.institute.user.authorization.service.sa.role.service.RoleService;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleRemoveInBatchResponse;
import com.mirario.institute.user.authorization.service.sa.sync.role.SyncRoleService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Applications whose roles are managed here.
 */
@Service
public class ApplicationService {

	@Autowired
	private ApplicationRepository applicationRepository;

	@Autowired
	private RoleService roleService;

	@Autowired
	private SyncRoleService syncRoleService;

	public List<Application> selectList(Map<String, Object> mapBean, Map<String, String> orderBy) {
		return applicationRepository.selectList(mapBean, orderBy);
	}

	public Page<Application> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		return applicationRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
	}

	public Application selectById(String id) {
		return applicationRepository.selectById(id);
	}

	public Application findByApplicationId(String applicationId) {
		return applicationRepository.findByApplicationId(applicationId);
	}

	/**
	 * True when the applications matching the filters all lie in one business domain.
	 */
	public boolean judgeSingleBusiness(Map<String, Object> mapBean) {
		return applicationRepository.judgeSingleBusiness(mapBean);
	}

	/**
	 * The applicationId must not be used by another application yet.
	 */
	public Application create(Application entity) {
		Application tmp = applicationRepository.findByApplicationId(entity.getApplicationId());
		if (tmp != null) {
			throw new ApplicationException().newInstance(-1, "exception.create.applicationId.already.exist");
		}
		return applicationRepository.insert(entity);
	}

	/**
	 * The applicationId may only be kept or changed to one that no other application uses.
	 */
	public Application update(Application entity) {
		Application tmp = applicationRepository.findByApplicationId(entity.getApplicationId());
		if (tmp != null && !tmp.getId().equals(entity.getId())) {
			throw new ApplicationException().newInstance(-1, "exception.create.applicationId.already.exist");
		}
		return applicationRepository.update(entity);
	}

	public void delete(Application entity) {
		applicationRepository.delete(entity);
	}

	/**
	 * Removes the roles of the application, with their role group links.
	 */
	@Transactional
	public RoleRemoveInBatchResponse deleteByApplicationId(String applicationId) {
		return roleService.deleteByApplicationId(applicationId);
	}

	/**
	 * Pulls the roles of the application from its sync address.
	 */
	public void synRole(Application application) {
		syncRoleService.doSyncByApplication(application);
	}

}
