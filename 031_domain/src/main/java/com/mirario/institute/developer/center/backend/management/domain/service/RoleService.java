/*
 * Spring service for roles and their account-role, group-role and role-permission rows. The three
 * relate methods share one pattern: load the role's current rows keyed by the other side's id,
 * keep those requested again, insert new ones stamped with the role's company and id, and delete
 * the rest.
 */
package com.mirario.institute.developer.center.backend.management.domain.service;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.service.ABaseService;
import com.mirario.institute.developer.center.backend.management.domain.entity.AccountRole;
import com.mirario.institute.developer.center.backend.management.domain.entity.GroupRole;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;
import com.mirario.institute.developer.center.backend.management.domain.entity.RolePermission;
import com.mirario.institute.developer.center.backend.management.domain.repository.AccountRoleRepository;
import com.mirario.institute.developer.center.backend.management.domain.repository.GroupRoleRepository;
import com.mirario.institute.developer.center.backend.management.domain.repository.RolePermissionRepository;
import com.mirario.institute.developer.center.backend.management.domain.repository.RoleRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * 角色服务：角色及其账号、用户组、权限关联
 */
@Service
public class RoleService extends ABaseService<Role, RoleRepository> {

    @Autowired
    private RoleRepository roleRepository;
    @Autowired
    private AccountRoleRepository accountRoleRepository;
    @Autowired
    private GroupRoleRepository groupRoleRepository;
    @Autowired
    private RolePermissionRepository rolePermissionRepository;

    @Override
    public RoleRepository getRepo() {
        return this.roleRepository;
    }

    /**
     * Calls the inherited delete for each id in list order. An exception stops the loop and leaves
     * later ids untried.
     */
    public void deleteBatch(List<String> ids) {
        ids.forEach(this::delete);
    }

    /**
     * 账号直接拥有的与经用户组拥有的角色，去重
     */
    public List<Role> selectByUsername(String username) {
        // The result is copied into a new list before appending, since the repository's list may
        // not allow add. Direct roles come before group-derived ones.
        List<Role> roles = new ArrayList<>(roleRepository.selectAccountRoleByUsername(username));
        roles.addAll(roleRepository.selectAccountGroupRoleByUsername(username));
        return EntityUtils.distinctList(roles);
    }

    /**
     * Returns raw association rows. mapBean is the only filter and is passed on with a fixed false
     * and a null final argument.
     */
    public Page<AccountRole> selectRoleAccounts(int pageIndex, int pageSize, Map<String, Object> mapBean) {
        return accountRoleRepository.selectPageList(false, pageIndex, pageSize, mapBean, null);
    }

    public Page<GroupRole> selectRoleGroups(int pageIndex, int pageSize, Map<String, Object> mapBean) {
        return groupRoleRepository.selectPageList(false, pageIndex, pageSize, mapBean, null);
    }

    public Page<RolePermission> selectRolePermissions(int pageIndex, int pageSize, Map<String, Object> mapBean) {
        return rolePermissionRepository.selectPageList(false, pageIndex, pageSize, mapBean, null);
    }

    /**
     * 使角色的账号恰为给定的集合：已有的保留，新的插入，其余删除
     */
    public void relateRoleAccounts(Role role, List<AccountRole> accountRoles) {
        // LinkedHashMap keeps selection order for the deletes. Two current rows with the same
        // account id collapse to the later one, so the earlier row is neither matched nor deleted.
        Map<String, AccountRole> exists = new LinkedHashMap<>();
        for (AccountRole accountRole : accountRoleRepository.selectList(roleMapBean(role), null)) {
            exists.put(accountRole.getAccountId(), accountRole);
        }
        for (AccountRole accountRole : accountRoles) {
            // With current {A,B} and requested {B,C}, B is removed and skipped, C is inserted, and
            // A is left for deletion. Once an id has been removed, or if it was never present,
            // later repeats of it are inserted.
            if (exists.remove(accountRole.getAccountId()) != null) {
                continue;
            }
            // Stamps the caller's object in place. Matched existing rows are not updated from the
            // request.
            accountRole.setCompanyId(role.getCompanyId());
            accountRole.setRoleId(role.getId());
            accountRoleRepository.insert(accountRole);
        }
        // This must follow the loop, because only then are the leftovers known. An empty request
        // list deletes all of the role's accounts.
        for (AccountRole accountRole : exists.values()) {
            accountRoleRepository.deleteById(accountRole.getId());
        }
    }

    /**
     * 使角色的用户组恰为给定的集合：已有的保留，新的插入，其余删除
     */
    public void relateRoleGroups(Role role, List<GroupRole> groupRoles) {
        // Same synchronisation as relateRoleAccounts, keyed by group id.
        Map<String, GroupRole> exists = new LinkedHashMap<>();
        for (GroupRole groupRole : groupRoleRepository.selectList(roleMapBean(role), null)) {
            exists.put(groupRole.getGroupId(), groupRole);
        }
        for (GroupRole groupRole : groupRoles) {
            if (exists.remove(groupRole.getGroupId()) != null) {
                continue;
            }
            groupRole.setCompanyId(role.getCompanyId());
            groupRole.setRoleId(role.getId());
            groupRoleRepository.insert(groupRole);
        }
        for (GroupRole groupRole : exists.values()) {
            groupRoleRepository.deleteById(groupRole.getId());
        }
    }

    /**
     * 使角色的权限恰为给定的集合：已有的保留，新的插入，其余删除
     */
    public void relateRolePermissions(Role role, List<RolePermission> rolePermissions) {
        // Keyed by permission id: current {P1} with requested {P1,P2} inserts only P2 and deletes
        // nothing.
        Map<String, RolePermission> exists = new LinkedHashMap<>();
        for (RolePermission rolePermission : rolePermissionRepository.selectList(roleMapBean(role), null)) {
            exists.put(rolePermission.getPermissionId(), rolePermission);
        }
        for (RolePermission rolePermission : rolePermissions) {
            if (exists.remove(rolePermission.getPermissionId()) != null) {
                continue;
            }
            rolePermission.setCompanyId(role.getCompanyId());
            rolePermission.setRoleId(role.getId());
            rolePermissionRepository.insert(rolePermission);
        }
        for (RolePermission rolePermission : exists.values()) {
            rolePermissionRepository.deleteById(rolePermission.getId());
        }
    }

    /**
     * Builds a fresh map on each call. A role with a null id yields a null roleId filter value.
     */
    private Map<String, Object> roleMapBean(Role role) {
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("roleId", role.getId());
        return mapBean;
    }
}
