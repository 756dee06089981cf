/*
 * Limits role administration to the organizations the current user may manage. Each public method
 * first gets the caller's managed organization IDs from ManOrganizationService. It rejects the
 * call with 403 when the target application's organization is not among them. The write methods
 * and the sync method then check the application's sync mode, so for a non-null mode a role is
 * either edited here or pulled in through SyncRoleService, never both. Listing joins a repository
 * page with per-role account and group grant counts to build RoleModel objects.
 */
package com.mirario.institute.user.authorization.service.sa.biz.service;

import com.mirario.institute.common.transmit.user.UserContext;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.exception.ApplicationException;
import com.mirario.institute.user.authorization.service.sa.application.repository.ApplicationRepository;
import com.mirario.institute.user.authorization.service.sa.biz.model.RoleModel;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleAccountCount;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleGroupCount;
import com.mirario.institute.user.authorization.service.sa.granted.service.GrantedRoleService;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.exception.RoleException;
import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;
import com.mirario.institute.user.authorization.service.sa.sync.role.SyncRoleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BizAdminRoleService {

    @Autowired
    private ManOrganizationService manOrganizationService;

    @Autowired
    private ApplicationRepository applicationRepository;

    @Autowired
    private RoleRepository roleRepository;

    @Autowired
    private GrantedRoleService grantedRoleService;

    @Autowired
    private SyncRoleService syncRoleService;

    /**
     * Returns one page of the application's roles as RoleModel objects; grant counts are fetched
     * only for the roles on that page.
     */
    public Page<RoleModel> selectPageList(String applicationId, boolean loadAll,int pageIndex,int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {

        List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();

        Application tmp = applicationRepository.findByApplicationId(applicationId);
        // An empty managed list, which ManOrganizationService returns when the caller has no
        // security account, always fails this check with 403 before any role query runs.
        if(!manOrganizationIds.contains(tmp.getOrganizationId())) {
            throw new ApplicationException().newInstance(403, "当前用户没有管理该应用的权限");
        }

        // The caller's map is changed in place: a null map is replaced, and any applicationId
        // entry the caller supplied is overwritten, so the query stays inside the application that
        // was just checked.
        if(mapBean==null) {
            mapBean = new HashMap<>();
        }
        mapBean.put("applicationId", applicationId);

        Page<Role> page = roleRepository.selectPageList(loadAll, pageIndex, pageSize, mapBean, orderBy);

        List<String> roleIds = page.getContent().stream()
                .map(role -> role.getId())
                .collect(Collectors.toList());
        // Counts are computed for the current account ID together with the page's role IDs; an
        // empty page passes an empty ID list.
        String operateAccount = UserContext.getAccountId();
        List<GrantedRoleAccountCount> grantedRoleAccountCounts = grantedRoleService.statGrantedRoleAccountCount(operateAccount, roleIds);
        List<GrantedRoleGroupCount> grantedRoleGroupCounts = grantedRoleService.statGrantedRoleGroupCount(operateAccount, roleIds);

        // Collectors.toMap throws IllegalStateException if a stat list holds two entries for one
        // role ID, so each role may appear at most once in each result.
        Map<String, GrantedRoleAccountCount> mapGrantedRoleAccountCount = grantedRoleAccountCounts.stream().collect(Collectors.toMap(GrantedRoleAccountCount::getRoleId, o -> o));
        Map<String, GrantedRoleGroupCount> mapGrantedRoleGroupCount = grantedRoleGroupCounts.stream().collect(Collectors.toMap(GrantedRoleGroupCount::getRoleId, o -> o));
        List<RoleModel> listRoleModel = new ArrayList<>();
        for(Role role:page.getContent()) {
            RoleModel roleModel = RoleModel.fromRole(role);
            // A role with no entry keeps the count RoleModel.fromRole gave it; for example, a role
            // granted to 3 accounts and no groups gets accountCount 3 and its default groupCount.
            if(mapGrantedRoleAccountCount.containsKey(role.getId())) {
                roleModel.setAccountCount(mapGrantedRoleAccountCount.get(role.getId()).getAccountCount());
            }
            if(mapGrantedRoleGroupCount.containsKey(role.getId())) {
                roleModel.setGroupCount(mapGrantedRoleGroupCount.get(role.getId()).getGroupCount());
            }
            listRoleModel.add(roleModel);
        }
        Pageable pageable = page.getPageable();
        long total = page.getTotalElements();
        // The original pageable and total are reused, so page numbers and totalElements match the
        // repository query while the content becomes the converted models.
        Page<RoleModel> pageNew = new PageImpl<>(listRoleModel,pageable,total);
        return pageNew;
    }

    /**
     * A read is guarded twice: the path application must be managed, and if the role actually
     * belongs to another application, that application must be managed too. A role from a
     * different managed application is still returned.
     */
    public Role selectById(String applicationId, String id) {

        List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();

        Application tmpApp = applicationRepository.findByApplicationId(applicationId);
        if(!manOrganizationIds.contains(tmpApp.getOrganizationId())) {
            throw new ApplicationException().newInstance(403, "当前用户没有管理该应用下角色的权限");
        }

        Role ret = roleRepository.selectById(id);
        if (!ret.getApplicationId().equals(applicationId)) {
            Application curApp = applicationRepository.findByApplicationId(ret.getApplicationId());
            if (!manOrganizationIds.contains(curApp.getOrganizationId())) {
                throw new ApplicationException().newInstance(403, "当前用户没有管理该角色的权限");
            }
        }
        return ret;
    }

    @Transactional
    public Role insert(String applicationId, Role entity) {

        List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();

        Application tmpApp = applicationRepository.findByApplicationId(applicationId);
        if(!manOrganizationIds.contains(tmpApp.getOrganizationId())) {
            throw new ApplicationException().newInstance(403, "当前用户没有管理该应用下角色的权限");
        }

        // Creation passes only when the sync mode is null or "2"; any other value is rejected with
        // 400, and the message says the roles come from synchronisation. Update and delete use the
        // same test.
        if (tmpApp.getSyncMode() != null && !"2".equals(tmpApp.getSyncMode())) {
            throw new ApplicationException().newInstance(400, "该应用下角色的来源为『同步添加』方式，无法创建");
        }

        // The path application ID is forced onto the entity before the uniqueness checks, so any
        // applicationId set on the incoming entity is ignored.
        entity.setApplicationId(applicationId);

        // Codes must be unique within the application; a duplicate is reported as a message key
        // with code -1, not as translated text.
        Role tmp = roleRepository.findByCode(applicationId, entity.getCode(), null);
        if (tmp != null) {
            throw new RoleException().newInstance(-1, "exception.insert.domain.code.already.exist.in.application");
        }

        // A null external ID skips its uniqueness check, so several roles may have no external ID.
        if (entity.getExternalId() != null) {
            Role tmpExternal = roleRepository.findByExternalId(applicationId, entity.getExternalId(), null);
            if (tmpExternal != null) {
                throw new RoleException().newInstance(-1, "exception.insert.domain.externalId.already.exist.in.application");
            }
        }

        Role ret = roleRepository.insert(entity);
        return ret;
    }

    /**
     * Works like insert, but first loads the stored role and applies the same cross-application
     * check as selectById before any write.
     */
    @Transactional
    public Role update(String applicationId, String id, Role entity) {

        List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();

        Application tmpApp = applicationRepository.findByApplicationId(applicationId);
        if(!manOrganizationIds.contains(tmpApp.getOrganizationId())) {
            throw new ApplicationException().newInstance(403, "当前用户没有管理该应用下角色的权限");
        }

        if (tmpApp.getSyncMode() != null && !"2".equals(tmpApp.getSyncMode())) {
            throw new ApplicationException().newInstance(400, "该应用下角色的来源为『同步添加』方式，无法修改");
        }

        Role cur = roleRepository.selectById(id);
        if (!cur.getApplicationId().equals(applicationId)) {
            Application curApp = applicationRepository.findByApplicationId(cur.getApplicationId());
            if (!manOrganizationIds.contains(curApp.getOrganizationId())) {
                throw new ApplicationException().newInstance(403, "当前用户没有管理该角色的权限");
            }
        }

        entity.setApplicationId(applicationId);

        Role tmp = roleRepository.findByCode(applicationId, entity.getCode(), null);
        // A match on the role's own ID is not a conflict, so saving a role with its unchanged code
        // succeeds; only a different role holding the code fails.
        if (tmp != null && !tmp.getId().equals(id)) {
            throw new RoleException().newInstance(-1, "exception.update.domain.code.already.exist.in.application");
        }

        if (entity.getExternalId() != null) {
            Role tmpExternal = roleRepository.findByExternalId(applicationId, entity.getExternalId(), null);
            if (tmpExternal != null && !tmpExternal.getId().equals(id)) {
                throw new RoleException().newInstance(-1, "exception.update.domain.externalId.already.exist.in.application");
            }
        }

        Role ret = roleRepository.update(entity);
        return ret;
    }

    /**
     * Returns the role as loaded before deletion, so the caller gets its last stored state.
     */
    @Transactional
    public Role delete(String applicationId, String id) {

        List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();

        Application tmpApp = applicationRepository.findByApplicationId(applicationId);
        if(!manOrganizationIds.contains(tmpApp.getOrganizationId())) {
            throw new ApplicationException().newInstance(403, "当前用户没有管理该应用下角色的权限");
        }

        if (tmpApp.getSyncMode() != null && !"2".equals(tmpApp.getSyncMode())) {
            throw new ApplicationException().newInstance(400, "该应用下角色的来源为『同步添加』方式，无法删除");
        }

        Role cur = roleRepository.selectById(id);
        if (!cur.getApplicationId().equals(applicationId)) {
            Application curApp = applicationRepository.findByApplicationId(cur.getApplicationId());
            if (!manOrganizationIds.contains(curApp.getOrganizationId())) {
                throw new ApplicationException().newInstance(403, "当前用户没有管理该角色的权限");
            }
        }

        roleRepository.delete(id);

        return cur;
    }

    /**
     * Uses the opposite sync mode test to the write methods: null or "1" passes and anything else
     * gets 400, so a null mode allows both manual edits and synchronisation. A missing or empty
     * sync URL is rejected before SyncRoleService is called.
     */
    public void syncByApplicationId(String applicationId) {

        List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();

        Application tmpApp = applicationRepository.findByApplicationId(applicationId);
        if(!manOrganizationIds.contains(tmpApp.getOrganizationId())) {
            throw new ApplicationException().newInstance(403, "当前用户没有管理该应用下角色的权限");
        }

        if (tmpApp.getSyncMode() != null && !"1".equals(tmpApp.getSyncMode())) {
            throw new ApplicationException().newInstance(400, "该应用下角色的来源为『手动添加』方式，无法同步");
        }

        String syncUrl = tmpApp.getSyncUrl();
        if(syncUrl==null || syncUrl.isEmpty()) {
            throw new ApplicationException().newInstance(400, "该应用下角色的来源接口未配置，无法同步");
        }

        syncRoleService.doSyncByApplication(tmpApp);
    }
}
