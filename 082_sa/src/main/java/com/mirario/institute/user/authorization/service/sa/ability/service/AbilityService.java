/*
 * Manages applications for the ability layer, taking settings as loosely typed maps and returning
 * each saved entity as a fastjson JSONObject. Creation goes through ApplicationService. Update,
 * enable, disable and delete look the record up by its primary id in ApplicationRepository and
 * throw an ApplicationException with a message key when it is absent. Updating also strips the
 * application's roles via deleteRole, and deleting removes the roles through ApplicationService
 * and reports them together with the removed application.
 */
package com.mirario.institute.user.authorization.service.sa.ability.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.entity.BusinessDomain;
import com.mirario.institute.user.authorization.service.sa.application.exception.ApplicationException;
import com.mirario.institute.user.authorization.service.sa.application.repository.ApplicationRepository;
import com.mirario.institute.user.authorization.service.sa.application.service.ApplicationService;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationRemoveResponseData;
import com.mirario.institute.user.authorization.service.sa.role.dto.RolesModel;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;
import com.mirario.institute.user.authorization.service.sa.role.service.RoleService;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleRemoveInBatchResponse;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class AbilityService {

	private static final Logger log = LoggerFactory.getLogger(AbilityService.class);
	@Autowired
	private ApplicationRepository applicationRepository;
	@Autowired
	private RoleRepository roleRepository;
	@Autowired
	private ApplicationService applicationService;
	@Autowired
	private RoleService roleService;

	/**
	 * Builds a new enabled Application. The business domain and system are attached as objects
	 * holding only an id, so only their ids reach ApplicationService.create.
	 */
	public JSONObject openApp(String appName, String appDescription, String appId, Map<String, Object> abilitySettingsReq) {
		Application application = new Application();
		application.setApplicationId(appId);
		application.setDescription(appDescription);
		application.setName(appName);
		application.setEnabled(true);
		BusinessDomain businessDomain = new BusinessDomain();
		String businessDomainId = MapBeanUtils.getString(abilitySettingsReq, "businessDomainId");
		businessDomain.setId(businessDomainId);
		application.setBusinessDomain(businessDomain);
		String systemId = MapBeanUtils.getString(abilitySettingsReq, "systemId");
		com.mirario.institute.user.authorization.service.sa.application.entity.System system = new com.mirario.institute.user.authorization.service.sa.application.entity.System();
		system.setId(systemId);
		application.setSystem(system);
		String syncMode = MapBeanUtils.getString(abilitySettingsReq, "syncMode");
		String syncUrl = MapBeanUtils.getString(abilitySettingsReq, "syncUrl");
		// Optional settings are guarded: syncMode and syncUrl are set only when the map gives a
		// non-null value, and organizationId only when it is not blank, so otherwise the entity
		// keeps its defaults.
		if(syncMode != null){
			application.setSyncMode(syncMode);
		}
		if(syncUrl != null) {
			application.setSyncUrl(syncUrl);
		}
		String organizationId = MapBeanUtils.getString(abilitySettingsReq, "organizationId");
		if(StringUtils.isNotBlank(organizationId)) {
			application.setOrganizationId(organizationId);
		}
		Application result = applicationService.create(application);
		// Serialising and then parsing turns the entity into a generic JSON tree, the return shape
		// shared by every method here.
		JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
		return jsonObject;
	}

	public JSONObject updateApp(String appId, Map<String, Object> abilitySetting) {
		String applicationId = MapBeanUtils.getString(abilitySetting, "applicationId");
		String name = MapBeanUtils.getString(abilitySetting, "name");
		String description = MapBeanUtils.getString(abilitySetting, "description");
		Boolean enabled = MapBeanUtils.getBoolean(abilitySetting, "enabled");
		String syncMode = MapBeanUtils.getString(abilitySetting, "syncMode");
		String syncUrl = MapBeanUtils.getString(abilitySetting, "syncUrl");
		String systemId = MapBeanUtils.getString(abilitySetting, "systemId");
		String businessDomainId = MapBeanUtils.getString(abilitySetting, "businessDomainId");

		// The lookup uses appId, the primary id, while the applicationId written below comes from
		// the map and may differ from the stored one.
		Application application = applicationRepository.selectById(appId);
		if (application == null) {
			throw new ApplicationException().newInstance("exception.update.domain.not.exist");
		}
		// Unlike openApp, these fields are written unconditionally, so whatever MapBeanUtils
		// returns for an absent key replaces the stored value; only organizationId is left alone
		// when the map gives a blank one.
		application.setApplicationId(applicationId);
		application.setName(name);
		application.setDescription(description);
		application.setEnabled(enabled);
		application.setSyncMode(syncMode);
		application.setSyncUrl(syncUrl);
		BusinessDomain businessDomain = new BusinessDomain();
		businessDomain.setId(businessDomainId);
		application.setBusinessDomain(businessDomain);
		com.mirario.institute.user.authorization.service.sa.application.entity.System system = new com.mirario.institute.user.authorization.service.sa.application.entity.System();
		system.setId(systemId);
		application.setSystem(system);
		String organizationId = MapBeanUtils.getString(abilitySetting, "organizationId");
		if(StringUtils.isNotBlank(organizationId)) {
			application.setOrganizationId(organizationId);
		}
		Application result = applicationRepository.update(application);
		// Roles are removed by the applicationId read from the map, which is the value just saved,
		// so every update drops all roles of that application.
		this.deleteRole(applicationId);
		applicationRepository.flush();
		JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
		return jsonObject;
	}

	public JSONObject enableApp(String appId) {
		Application application = applicationRepository.selectById(appId);
		if(application == null) {
			throw new ApplicationException().newInstance("exception.update.domain.not.exist");
		}
		application.setEnabled(true);
		Application result = applicationRepository.update(application);
		applicationRepository.flush();
		JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
		return jsonObject;
	}

	public JSONObject disableApp(String appId) {
		Application application = applicationRepository.selectById(appId);
		if(application == null) {
			throw new ApplicationException().newInstance("exception.update.domain.not.exist");
		}
		application.setEnabled(false);;
		Application result = applicationRepository.update(application);
		applicationRepository.flush();
		JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
		return jsonObject;
	}

	public JSONObject deleteApp(String appId) {
		Application tmp = applicationRepository.selectById(appId);
		if (tmp == null) {
			throw new ApplicationException().newInstance("exception.delete.domain.not.exist");
		}
		// A copy is taken before the delete so that the application's fields, including its
		// applicationId, can still be read for the role cleanup and the response after tmp has
		// been deleted.
		Application entity = DomainUtils.copy(tmp, new Application());
		applicationRepository.delete(tmp);
		RoleRemoveInBatchResponse roleRemoveInBatchResponse = applicationService.deleteByApplicationId(entity.getApplicationId());
		// Assert.isTrue throws IllegalArgumentException carrying the response message when the
		// batch role removal reports any code other than 0; by then the application delete has
		// already been issued.
		Assert.isTrue(roleRemoveInBatchResponse.getCode() == 0, roleRemoveInBatchResponse.getMessage());
		// The response pairs the removed application with the RolesModel of the deleted roles.
		ApplicationRemoveResponseData resp = ApplicationRemoveResponseData.build(entity).of((RolesModel) roleRemoveInBatchResponse.getData());
		JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(resp));
		return jsonObject;
	}

	/**
	 * Handles each role bound to the given applicationId: it calls roleService.remove on the role,
	 * then deleteByRoleIdOrRolegroupId with the role's id and a null group id.
	 */
	@Transactional
	public void deleteRole(String applicationId) {
		List<Role> lists = roleRepository.findByApplicationId(applicationId);
		// A null list returns early; an empty list simply loops zero times.
		if (lists == null) {
			return;
		}
		lists.stream().forEach((role) ->{
			roleService.remove(role);
			roleService.deleteByRoleIdOrRolegroupId(role.getId(), null);
		});
	}
}
