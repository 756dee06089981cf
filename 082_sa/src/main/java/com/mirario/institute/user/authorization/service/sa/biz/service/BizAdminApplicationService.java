/*
 * Puts every operation on ApplicationRepository behind the set of organization ids the current
 * user manages, which ManOrganizationService supplies at the start of each call. List queries add
 * those ids to the caller's filter map. Single-record reads, updates and deletes load the stored
 * record and throw an ApplicationException with code 403 when its organization is outside the set.
 * Create and update also keep applicationId unique and report a clash with code -1.
 */
package com.mirario.institute.user.authorization.service.sa.biz.service;

import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.exception.ApplicationException;
import com.mirario.institute.user.authorization.service.sa.application.repository.ApplicationRepository;
import com.mirario.institute.user.authorization.service.sa.biz.remote.BizRemoteOrganizationService;
import com.mirario.institute.user.authorization.service.sa.biz.remote.user.entity.BizRemoteOrganization;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

@Service
public class BizAdminApplicationService {

	@Autowired
	private ManOrganizationService manOrganizationService;
	@Autowired
	private ApplicationRepository applicationRepository;
	@Autowired
	private BizRemoteOrganizationService orgService;

	public List<Application> selectList(Map<String, Object> mapBean, Map<String, String> orderBy) {
		List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();
		// This writes into the caller's map, replacing any existing "organizationIds" entry with
		// an array of the managed ids. The repository can then restrict results to those
		// organizations.
		mapBean.put("organizationIds", manOrganizationIds.toArray(new String[0]));
		return applicationRepository.selectList(mapBean, orderBy);
	}

	public Page<Application> selectPageList(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();
		mapBean.put("organizationIds", manOrganizationIds.toArray(new String[0]));
		return applicationRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);
	}

	
	public Application selectById(String id) {
		List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();
		Application tmp = applicationRepository.selectById(id);
		// Access depends on the stored record's organization, so a caller cannot reach another
		// organization's application by guessing its id.
		if(!manOrganizationIds.contains(tmp.getOrganizationId())){
			throw new ApplicationException().newInstance(403, "当前用户没有管理该应用的权限");
		}
		return tmp;
	}

	public Application findByApplicationId(String applicationId) {
		List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();
		Application tmp = applicationRepository.findByApplicationId(applicationId);
		if(!manOrganizationIds.contains(tmp.getOrganizationId())){
		    throw new ApplicationException().newInstance(403, "当前用户没有管理该应用的权限");
		}
		return tmp;
	}

	public Application create(Application entity) {
		List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();
		// This checks the organization named in the submitted entity before any lookup, so nothing
		// is created under an organization the user does not manage.
		if(!manOrganizationIds.contains(entity.getOrganizationId())){
		    throw new ApplicationException().newInstance(403, "当前用户没有在部门下创建应用的权限");
		}
		String applicationId = entity.getApplicationId();
		// Any existing record with the same applicationId blocks the insert and raises code -1
		// with the message key.
		Application tmp = applicationRepository.findByApplicationId(applicationId);
		if (tmp != null) {
			throw new ApplicationException().newInstance(-1, "exception.create.applicationId.already.exist");
		}
		Application ret = applicationRepository.insert(entity);
		return ret;
	}

	public Application update(String id, Application entity) {
		List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();
		// Update checks both the target organization in the body and the stored record's
		// organization. For example, with managed ids [A, B], a stored record in C and a body
		// naming A, this check passes but the next one throws 403, so moving an application
		// requires managing both sides.
		if(!manOrganizationIds.contains(entity.getOrganizationId())){
		    throw new ApplicationException().newInstance(403, "当前用户没有在部门下修改应用的权限");
		}
		Application tmp = applicationRepository.selectById(id);
		if(!manOrganizationIds.contains(tmp.getOrganizationId())){
		    throw new ApplicationException().newInstance(403, "当前用户没有修改该应用的权限");
		}
		// The path id must equal the body id. Otherwise the checks above would have approved one
		// record while another is written.
		if (!id.equals(entity.getId())) {
		    throw new ApplicationException().newInstance(403, "当前用户没有修改该应用的权限");
		}
		String applicationId = entity.getApplicationId();
		Application tmpByApplicationId = applicationRepository.findByApplicationId(applicationId);
		// Only a different record holding this applicationId counts as a clash, so an application
		// can keep its own applicationId across updates.
		if (tmpByApplicationId != null && !tmpByApplicationId.getId().equals(id)) {
			throw new ApplicationException().newInstance(-1, "exception.create.applicationId.already.exist");
		}
		Application ret = applicationRepository.update(entity);
		return ret;
	}

	public void delete(String id, Application entity) {
		List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();
		// Permission comes from the stored record. The passed entity is deleted only after its id
		// matches the path id.
		Application tmp = applicationRepository.selectById(id);
		if(!manOrganizationIds.contains(tmp.getOrganizationId())){
			throw new ApplicationException().newInstance(403, "当前用户没有删除该应用的权限");
		}
		if (!id.equals(entity.getId())) {
			throw new ApplicationException().newInstance(403, "当前用户没有删除该应用的权限");
		}
		applicationRepository.delete(entity);
	}

	public List<BizRemoteOrganization> manOrganizations(){
		List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();
		// The managed ids are resolved into full organization records through the remote
		// organization service.
		List<BizRemoteOrganization> manOrgs = orgService.listByManOrganizationIds(manOrganizationIds);
		return manOrgs;
	}


}
