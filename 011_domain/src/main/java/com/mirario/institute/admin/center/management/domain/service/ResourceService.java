/*
 * Service for resource (API) records that guards unique codes on insert and update, imports
 * resources for one application, and builds resource-to-role views. Codes are checked through
 * ResourceRepository.selectByCode. Role sets come from RoleRepository joins over the permission
 * links, with one role query per enabled resource.
 */
package com.mirario.institute.admin.center.management.domain.service;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.management.domain.entity.Resource;
import com.mirario.institute.admin.center.management.domain.model.ResourceImportModal;
import com.mirario.institute.admin.center.management.domain.model.ResourceRoleIds;
import com.mirario.institute.admin.center.management.domain.model.ResourceRoleSet;
import com.mirario.institute.admin.center.management.domain.repo.ResourceRepository;
import com.mirario.institute.admin.center.management.domain.repo.RoleRepository;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.transaction.Transactional;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 资源（API） 服务实现类
 */
@Service
public class ResourceService extends ABaseService<Resource, ResourceRepository> {
	@Autowired
	private ResourceRepository resourceRepository;
	@Autowired
	private RoleRepository roleRepository;

	@Override
	public ResourceRepository getRepo() {
		return resourceRepository;
	}

	/** True when another resource already holds the code; with an id, that record is ignored. */
	public boolean existCode(String code, String id) {
		Resource entity = resourceRepository.selectByCode(code);
		if (entity != null) {
			// Example: code "A" held by id "7". Passing id null or "9" gives true; passing id "7"
			// gives false, since that record is the one being saved.
			return id == null || !entity.getId().equals(id);
		}
		return false;
	}

	@Override
	public Resource insert(Resource entity) {
		// Passing a null id means any live holder of the code counts as a clash.
		if (existCode(entity.getCode(), null)) {
			throw new RuntimeException("代码已存在，无法新增");
		}
		return super.insert(entity);
	}

	@Override
	public Resource update(Resource entity) {
		if (existCode(entity.getCode(), entity.getId())) {
			throw new RuntimeException("代码已存在，无法更新");
		}
		return super.update(entity);
	}

	@Transactional
	public void deleteBatch(List<String> ids) {
		// When called through the Spring proxy, all deletes share one transaction, and a runtime
		// failure rolls back the whole batch.
		ids.forEach(this::deleteById);
	}

	/**
	 * Inserts the resources of the application that are new (by id, then code) and updates those
	 * already in it; a resource found under another application is skipped.
	 */
	@Transactional
	public boolean importResource(String applicationId, List<ResourceImportModal> resourceList) {
		for (ResourceImportModal modal : resourceList) {
			Resource resource = EntityUtils.copy(modal, new Resource());
			// The target application is forced onto every row, whatever the import data held.
			resource.setApplicationId(applicationId);
			Resource resourceTmp = null;
			if (resource.getId() != null && !resource.getId().isEmpty()) {
				resourceTmp = resourceRepository.selectById(resource.getId());
			}
			if (resourceTmp == null) {
				// A match by code is tried only when the id is blank or its lookup found nothing.
				resourceTmp = resourceRepository.selectByCode(resource.getCode());
			}
			if (resourceTmp == null) {
				insert(resource);
			} else if (applicationId.equals(resourceTmp.getApplicationId())) {
				// When the match was made by code, the imported id may differ from the stored one.
				// It is cleared before the imported fields are merged onto the stored record.
				resource.setId(null);
				update(EntityUtils.merge(resourceTmp, resource));
			}
		}
		return true;
	}

	/** The enabled resources that match, each with the roles that reach it through permissions. */
	public List<ResourceRoleSet> selectResourceRoleSet(Map<String, Object> mapBean) {
		List<ResourceRoleSet> rrsList = new ArrayList<>();
		for (Resource resource : resourceRepository.selectList(mapBean, null)) {
			// Only status "1" is kept; other statuses are filtered here in memory, not in the
			// query.
			if ("1".equals(resource.getStatus())) {
				// Each kept resource costs one extra role query.
				rrsList.add(new ResourceRoleSet(resource, roleRepository.selectResourceRolesByResource(resource.getId())));
			}
		}
		return rrsList;
	}

	/** As selectResourceRoleSet, with role ids instead of roles. */
	public List<ResourceRoleIds> selectResourceRoleIds(Map<String, Object> mapBean) {
		List<ResourceRoleIds> rrsList = new ArrayList<>();
		for (Resource resource : resourceRepository.selectList(mapBean, null)) {
			if ("1".equals(resource.getStatus())) {
				rrsList.add(new ResourceRoleIds(resource, roleRepository.selectResourceRoleIdsByResource(resource.getId())));
			}
		}
		return rrsList;
	}
}
