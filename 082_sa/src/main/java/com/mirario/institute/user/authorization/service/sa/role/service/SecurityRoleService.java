/*
 * Serves role lookups for the authorization service, reading roles and their account and group
 * links from RoleRepository. For role ids held by an account, it first asks the remote user-data
 * client for the account's group ids. It then merges the roles granted to the account directly
 * with those granted through its groups, dropping duplicates but keeping the order in which ids
 * were first seen. Roles per application are cached under "sa-application-roles"; every other read
 * goes to the repository on each call.
 */
package com.mirario.institute.user.authorization.service.sa.role.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;
import com.mirario.institute.user.authorization.service.sa.security.remote.user.feign.UserDataServiceSecurityAccountFeignClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class SecurityRoleService {

    private static final Logger log = LoggerFactory.getLogger(SecurityRoleService.class);

    @Autowired
    private RoleRepository roleRepository;

    @Autowired
    private UserDataServiceSecurityAccountFeignClient userDataServiceSecurityAccountFeignClient;

    /**
     * Tries the application-and-code lookup first; only when that yields null is the code passed
     * to getOne as if it were an id, so a caller may pass either form.
     */
    public Role loadRole(String applicationId, String rolecode) {
        Role role = roleRepository.findByCode(applicationId, rolecode, false);
        if (role == null) {
            role = roleRepository.getOne(rolecode);
        }
        return role;
    }

    /**
     * Builds a single-entry filter map of deleted=false and hands it to selectList with a null
     * second argument, so the result holds only roles not flagged deleted.
     */
    public List<Role> loadRoles() {
        Map<String, Object> mapBean = new HashMap<String, Object>();
        mapBean.put("deleted", false);
        return roleRepository.selectList(mapBean, null);
    }

    /**
     * The result is cached per applicationId, so a repeat call with the same id returns the cached
     * list without querying the repository until that cache entry is replaced.
     */
    @Cacheable(cacheNames = "sa-application-roles")
    public List<Role> loadRolesByApplication(String applicationId) {
        return roleRepository.findByApplicationId(applicationId);
    }

    /**
     * Reads the remote reply shaped as data.groupIds. It returns null, not an empty list, when the
     * reply is null, has no "data" key, has a null data object, lacks "groupIds" or holds a null
     * array; both callers treat null as having no groups.
     */
    private List<String> findGroupIdsByAccountId(String accountId) {
        JSONObject jsonObject = userDataServiceSecurityAccountFeignClient.loadSecurityAccountGroupIdsByAccountId(accountId);
        if (jsonObject == null) {
            return null;
        }

        if (!jsonObject.containsKey("data")) {
            return null;
        }
        JSONObject jsonData = jsonObject.getJSONObject("data");
        if (jsonData != null && jsonData.containsKey("groupIds")) {
            JSONArray groupIds = jsonData.getJSONArray("groupIds");
            if (groupIds != null) {
                return groupIds.toJavaList(String.class);
            }
        }
        return null;
    }

    /**
     * The group lookup runs before the direct-role query, but the group-role query is skipped when
     * the account has no groups. The LinkedHashSet merges both lists in insertion order; for
     * example, direct [r1, r2] plus group [r2, r3] gives [r1, r2, r3]. The trace lines record
     * start and end times around each repository query.
     */
    public List<String> loadRoleIdsByAccount(String accountId) {
        List<String> groupIds = findGroupIdsByAccountId(accountId);

        List<String> roleIds = new ArrayList<String>();

        HashSet<String> set = new LinkedHashSet<String>();
        log.trace("loadRoleIdsByAccount, findRoleIdsByAccount start at {}", System.currentTimeMillis());
        List<String> roleIdsOfAccount = roleRepository.findRoleIdsByAccount(accountId);
        log.trace("loadRoleIdsByAccount, findRoleIdsByAccount end   at {}", System.currentTimeMillis());
        set.addAll(roleIdsOfAccount);
        if (groupIds != null && groupIds.size() > 0) {
            log.trace("loadRoleIdsByAccount, findRoleIdsByGroups start at {}", System.currentTimeMillis());
            List<String> roleIdsOfGroups = roleRepository.findRoleIdsByGroups(groupIds);
            log.trace("loadRoleIdsByAccount, findRoleIdsByGroups end   at {}", System.currentTimeMillis());
            set.addAll(roleIdsOfGroups);
        }
        roleIds.addAll(set);

        return roleIds;
    }

    /**
     * Works the same way as loadRoleIdsByAccount, but both repository queries are limited to one
     * application. The group query runs only when the remote lookup returned at least one group
     * id.
     */
    public List<String> loadRoleIdsByAccountApplication(String accountId, String applicationId) {
        List<String> groupIds = findGroupIdsByAccountId(accountId);

        List<String> roleIds = new ArrayList<String>();

        HashSet<String> set = new LinkedHashSet<String>();
        log.trace("loadRoleIdsByAccountApplication, findRoleIdsByApplicationAccount start at {}", System.currentTimeMillis());
        List<String> roleIdsOfAccount = roleRepository.findRoleIdsByApplicationAccount(applicationId, accountId);
        log.trace("loadRoleIdsByAccountApplication, findRoleIdsByApplicationAccount end   at {}", System.currentTimeMillis());
        set.addAll(roleIdsOfAccount);
        if (groupIds != null && groupIds.size() > 0) {
            log.trace("loadRoleIdsByAccountApplication, findRoleIdsByApplicationGroups start at {}", System.currentTimeMillis());
            List<String> roleIdsOfGroups = roleRepository.findRoleIdsByApplicationGroups(applicationId, groupIds);
            log.trace("loadRoleIdsByAccountApplication, findRoleIdsByApplicationGroups end   at {}", System.currentTimeMillis());
            set.addAll(roleIdsOfGroups);
        }
        roleIds.addAll(set);

        return roleIds;
    }

    /**
     * Passes straight through to the repository with no filtering, merging or caching.
     */
    public List<String> loadAccountIdsByApplicationRole(String applicationId, String roleId) {
        List<String> accountIds = roleRepository.findAccountIdsByApplicationRole(applicationId, roleId);
        return accountIds;
    }

    /**
     * Passes straight through to the repository, giving the groups linked to a role within one
     * application.
     */
    public List<String> loadGroupIdsByApplicationRole(String applicationId, String roleId) {
        List<String> groupIds = roleRepository.findGroupIdsByApplicationRole(applicationId, roleId);
        return groupIds;
    }

}
