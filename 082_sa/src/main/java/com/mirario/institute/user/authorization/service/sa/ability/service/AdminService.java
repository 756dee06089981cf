/*
 * Manages an application's roles, looked up by its applicationId, under a sync mode stored on the
 * application. syncRoleByApp sets mode "1" and pulls roles through SyncRoleService from a sync
 * URL, while setRoleModeByManual sets mode "2". createRole, updateRole and deleteRole proceed only
 * when the application is in mode "2". Syncing an application in mode "2", or setting manual mode
 * on one with any existing mode, deletes its roles first. Every result is returned as a fastjson
 * JSONObject.
 */
package com.mirario.institute.user.authorization.service.sa.ability.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.exception.ApplicationException;
import com.mirario.institute.user.authorization.service.sa.application.repository.ApplicationRepository;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.ApplicationSyncRoleResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationSyncRoleResponseData;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.exception.RoleException;
import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;
import com.mirario.institute.user.authorization.service.sa.role.service.RoleService;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.AppRoleCreateRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.AppRoleUpdateRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleRemoveInBatchResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleRemoveResponse;
import com.mirario.institute.user.authorization.service.sa.sync.role.SyncRoleService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdminService {
    private static final Logger log = LoggerFactory.getLogger(AdminService.class);

    @Autowired
    private ApplicationRepository applicationRepository;
    @Autowired
    private RoleRepository roleRepository;
    @Autowired
    private SyncRoleService syncRoleService;
    @Autowired
    private RoleService roleService;

    /**
     * Syncs from the sync address the application already has.
     */
    public JSONObject syncRoleByApp(String applicationId) {
        Application application = applicationRepository.findByApplicationId(applicationId);
        // When the application is unknown, a null URL is passed on, and the two-argument overload
        // then rejects the missing application.
        return syncRoleByApp(applicationId, application == null ? null : application.getSyncUrl());
    }

    public JSONObject syncRoleByApp(String applicationId, String syncUrl) {
        // A null or empty applicationId is rejected with code -1 before any lookup.
        if(applicationId == null || applicationId.length() == 0)
            throw new ApplicationException().newInstance(-1, "exception.sync.applicationId.must.not.empty");
        Application application = applicationRepository.findByApplicationId(applicationId);
        if(application == null){
            throw new ApplicationException().newInstance(-1, "exception.sync.domain.not.exist");
        }
        // Leaving manual mode deletes the roles created by hand before syncing, so the sync starts
        // from an empty role set. For example, mode 2 becomes 1 with all roles removed, while mode
        // 1 keeps its roles.
        if("2".equals(application.getSyncMode())){
            application.setSyncMode("1");
            roleService.deleteByApplicationId(applicationId);
        }
        // The URL is overwritten even when null, so the single-argument overload re-saves the
        // stored URL unchanged.
        application.setSyncUrl(syncUrl);
        // A null mode defaults to 1; any other non-null value is left as it is.
        if(application.getSyncMode() == null){
            application.setSyncMode("1");
        }
        Application update = applicationRepository.update(application);
        // The sync runs against the entity returned by update, so it sees the new URL and mode.
        syncRoleService.doSyncByApplication(update);
        // The reply is a fixed "ok" once doSyncByApplication returns without throwing.
        ApplicationSyncRoleResponseData data = ApplicationSyncRoleResponseData.of("ok");
        ApplicationSyncRoleResponse applicationSyncRoleResponse = new ApplicationSyncRoleResponse(data);
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(applicationSyncRoleResponse));
        return jsonObject;
    }

    public JSONObject createRole(String applicationId, AppRoleCreateRequest appRoleCreateRequest) {
        if(applicationId == null || applicationId.length() == 0){
            throw new RoleException().newInstance("exception.create.applicationId.must.not.empty");
        }
        Application application = applicationRepository.findByApplicationId(applicationId);
        // Roles can be edited by hand only in mode 2; in other modes the application gets its
        // roles from the sync.
        if(!"2".equals(application.getSyncMode())){
            throw new RoleException().newInstance("exception.create.role.syncMode.erro");
        }
        Role entity = new Role();
        entity.setApplicationId(applicationId);
        entity.setCode(appRoleCreateRequest.getCode());
        entity.setName(appRoleCreateRequest.getName());
        entity.setDescription(appRoleCreateRequest.getDescription());
        entity.setEnabled(appRoleCreateRequest.getEnabled());
        // The external id mirrors the role code, both here and in updateRole.
        entity.setExternalId(appRoleCreateRequest.getCode());
        Role ret = roleService.insert(entity);
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(ret));
        return jsonObject;
    }

    public JSONObject updateRole(String id, String applicationId, AppRoleUpdateRequest appRoleUpdateRequest) {
        if(applicationId == null || applicationId.length() == 0){
            throw new RoleException().newInstance("exception.update.applicationId.must.not.empty");
        }
        if(id == null || id.length() == 0){
            throw new RoleException().newInstance("exception.update.id.must.not.empty");
        }
        Application application = applicationRepository.findByApplicationId(applicationId);
        if(!"2".equals(application.getSyncMode())){
            throw new RoleException().newInstance("exception.update.applicationId.not.support");
        }
        Role tmp = roleRepository.selectById(id);
        if(tmp == null){
            throw new RoleException().newInstance("exception.update.domain.not.exist");
        }
        // Rejects a role that exists but belongs to another application, so a role id cannot be
        // used across applications.
        if(!tmp.getApplicationId().equals(applicationId)){
            throw new RoleException().newInstance("exception.update.domain.not.equals.applicationId");
        }
        Role entity = new Role();
        // The stored role is merged in, with editAccount and editTime passed to DomainUtils.merge.
        // Then id, applicationId and every request field are set over it, so the request's values
        // replace the stored ones.
        entity = DomainUtils.merge(entity, tmp, new String[]{"editAccount", "editTime"});
        entity.setId(id);
        entity.setApplicationId(applicationId);
        entity.setCode(appRoleUpdateRequest.getCode());
        entity.setName(appRoleUpdateRequest.getName());
        entity.setDescription(appRoleUpdateRequest.getDescription());
        entity.setEnabled(appRoleUpdateRequest.getEnabled());
        entity.setExternalId(appRoleUpdateRequest.getCode());
        Role ret = roleService.update(entity);
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(ret));
        return jsonObject;
    }

    public JSONObject deleteRole(String applicationId, String id) {
        if(applicationId == null || applicationId.length() == 0){
            throw new RoleException().newInstance("exception.delete.applicationId.must.not.empty");
        }
        if(id == null || id.length() == 0){
            throw new RoleException().newInstance("exception.delete.id.must.not.empty");
        }
        Application application = applicationRepository.findByApplicationId(applicationId);
        if(!"2".equals(application.getSyncMode())){
            throw new RoleException().newInstance("exception.delete.syncmode.erro");
        }
        Role tmp = roleRepository.selectById(id);
        // Only a role owned by another application is refused here; an id with no stored role
        // still reaches roleService.delete, which decides the outcome.
        if(tmp != null && !applicationId.equals(tmp.getApplicationId())){
            throw new RoleException().newInstance("exception.delete.domain.not.exist");
        }
        RoleRemoveResponse delete = roleService.delete(id);
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(delete));
        return jsonObject;
    }

    public JSONObject setRoleModeByManual(String applicationId) {
        // Stays 200 unless roles are deleted, in which case it takes the batch removal's code.
        int code = 200;
        if(applicationId == null || applicationId.length() == 0){
            throw new RoleException().newInstance("exception.delete.applicationId.must.not.empty");
        }
        Application application = applicationRepository.findByApplicationId(applicationId);
        // Any existing mode, including 2 itself, clears the sync URL and deletes all roles of the
        // application; only a null mode switches to 2 without touching the roles.
        if(application.getSyncMode() != null){
            application.setSyncMode("2");
            application.setSyncUrl("");
            RoleRemoveInBatchResponse roleRemoveInBatchResponse = roleService.deleteByApplicationId(applicationId);
            code = roleRemoveInBatchResponse.getCode();
        }else {
            application.setSyncMode("2");
        }
        Application update = applicationRepository.update(application);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        // data holds the updated entity object itself, not a parsed JSON copy as in the other
        // methods.
        jsonObject.put("data", update);
        return jsonObject;
    }
}
