/*
 * Resolves roles for applications, accounts and groups by combining a role repository, two Redis
 * templates, a remote group client and an in-memory cache. cacheApplicationRoles loads the
 * non-deleted roles grouped by application into the static mapApplicationRoles, and
 * loadApplicationRoles reads that map before falling back to the repository. The scheduled timer
 * refills the map by calling cacheApplicationRoles again. loadApplicationRolesByAccountGroup
 * merges an account's role ids with its groups' role ids, reading Redis first and the database
 * only for what Redis lacks. The remaining methods page account ids by role or fetch the group
 * details bound to a role.
 */
package com.mirario.institute.user.authorization.service.poa.role.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.redis.model.SecurityAccountApplicationRolesRedisModel;
import com.mirario.institute.common.redis.model.SecurityGroupApplicationRolesRedisModel;
import com.mirario.institute.common.redis.utils.RedisUtils;
import com.mirario.institute.user.authorization.service.poa.role.entity.Role;
import com.mirario.institute.user.authorization.service.poa.role.repository.RoleRepository;
import com.mirario.institute.user.authorization.service.poa.role.repository.RoleUserRepository;
import com.mirario.institute.user.authorization.service.poa.user.model.GroupModel;
import com.mirario.institute.user.authorization.service.poa.user.remote.UserDataServiceGroupFeiginClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * User's Role Service
 * All User's Role data get from this Service
 */
@Service
public class RoleService {

    private static final Logger log = LoggerFactory.getLogger(RoleService.class);

    /**
     * Plain concatenation, so the prefix must carry its own separator: for example,
     * "USER_AUTHZ_SECURITY_GROUP_ROLES:groupId:" plus "g1" gives
     * "USER_AUTHZ_SECURITY_GROUP_ROLES:groupId:g1".
     */
    private static String getRedisKey(String prefix, String key) { return prefix + key; }

    @Autowired
    private RoleRepository roleRepository;

    @Autowired
    private RoleUserRepository roleUserRepository;

    @Autowired
    private RedisTemplate<String, SecurityAccountApplicationRolesRedisModel> accountRolesRedisTemplate;

    @Autowired
    private RedisTemplate<String, SecurityGroupApplicationRolesRedisModel> groupRolesRedisTemplate;

    /**
     * Shared, static cache of roles keyed by application id, written by cacheApplicationRoles and
     * read by loadApplicationRoles. It is empty until the first refresh runs, so early reads go to
     * the repository.
     */
    public static volatile Map<String, List<Role>> mapApplicationRoles = new ConcurrentHashMap<>();

    /**
     * Builds the complete grouping in a local map first and then merges it into the shared map, so
     * readers never see a half-filled role list. Keys from this query overwrite the old ones, and
     * keys the query does not return keep their previous lists.
     */
    public void cacheApplicationRoles() {
        Map<String,Object> mapBean = new LinkedHashMap<>();
        mapBean.put("deleted", false);
        Map<String, String> orderBy = new LinkedHashMap<>();
        // Sorting by application and then by code groups rows by application, so each cached list
        // comes out ordered by role code.
        orderBy.put("applicationId", "asc");
        orderBy.put("code", "asc");
        List<Role> roles = roleRepository.selectList(mapBean, orderBy);
        Map<String, List<Role>> newMapApplicationRoles = new LinkedHashMap<>();
        for(Role role : roles) {
            String applicationId = role.getApplicationId();
            if(!newMapApplicationRoles.containsKey(applicationId)) {
                newMapApplicationRoles.put(applicationId, new ArrayList<>());
            }
            newMapApplicationRoles.get(applicationId).add(role);
        }
        mapApplicationRoles.putAll(newMapApplicationRoles);
    }

    /**
     * Tries the value as a role code within the application first. If that finds nothing, it looks
     * the same value up again through getOne and keeps the result only when its application id
     * matches, so a role belonging to another application yields null.
     */
    public Role loadRole(String applicationId, String rolecode) {
        Role role = roleRepository.getOneByRolecode(applicationId, rolecode);
        if(role == null) {
            role = roleRepository.getOne(rolecode);
            if(!role.getApplicationId().equals(applicationId)) {
                role = null;
            }
        }
        return role;
    }

    public Role loadRoleByExternalId(String applicationId, String externalId) {
        Role role = roleRepository.getOneByExternalId(applicationId, externalId);
        return role;
    }

    /**
     * On a cache hit this returns the cached list object itself, not a copy, so changes a caller
     * makes to it show up in the shared cache.
     */
    public List<Role> loadApplicationRoles(String applicationId) {
        if(mapApplicationRoles.containsKey(applicationId)) {
            return mapApplicationRoles.get(applicationId);
        }
        return roleRepository.findAllByApplicationId(applicationId);
    }

    @Autowired
    private UserDataServiceGroupFeiginClient groupFeiginClient;


    /**
     * load user role of application
     */
    @Deprecated
    public List<String> loadAccountApplicationRoles(String accountId, String applicationId) {

        List<String> roleIds = roleUserRepository.findRoleIdByAccountApplication(accountId, applicationId);

        return roleIds;
    }

    /**
     * Pages the account ids that hold a single role by wrapping roleId in a one-element list and
     * using the same repository query as loadAccountsByApplicationRoles.
     */
    public List<String> loadApplicationRoleAccountIds(boolean loadAll, int pageIndex, int pageSize, String applicationId, String roleId) {

        // loadAll replaces the paging arguments with page 0 of size Integer.MAX_VALUE, which
        // effectively returns every match. Otherwise pageIndex is zero-based, so index 2 with size
        // 50 asks for the third block of 50.
        if(loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        // PageRequest.of rejects a negative page index or a page size below 1, so callers that
        // pass loadAll false must supply valid values.
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        List<String> roleIds = new ArrayList<>();
        roleIds.add(roleId);
        List<String> accountIds = roleUserRepository.findAccountIdsByApplicationRoles(applicationId, roleIds, pageRequest);

        return accountIds;
    }

    public List<String> loadAccountsByApplicationRoles(boolean loadAll, int pageIndex, int pageSize, String applicationId, List<String> roleIds) {

        if(loadAll) {
            pageIndex = 0;
            pageSize = Integer.MAX_VALUE;
        }
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        List<String> accountIds = roleUserRepository.findAccountIdsByApplicationRoles(applicationId, roleIds, pageRequest);

        return accountIds;
    }

    /**
     * Returns the ids of the groups bound to the role. As a side effect, it appends each matching
     * GroupModel to the caller's groups list, so that list must be mutable. Every failure path
     * returns an immutable empty list.
     */
    public List<String> loadGroupIdsByApplicationRole(String applicationId,
                                                      String roleId,
                                                      String groupType,
                                                      List<GroupModel> groups) {

        List<String> roleIds = new ArrayList<>();
        roleIds.add(roleId);
        List<String> groupIds = roleUserRepository.findGroupIdsByApplicationRoles(applicationId, roleIds);
        if(groupIds != null && groupIds.size() != 0) {

            String applicationIds = applicationId;
            // The group ids are sent as one comma-joined string, so ["g1","g2"] becomes "g1,g2",
            // and the application id is sent as the applicationIds argument.
            JSONObject jsonObject = groupFeiginClient.query( true,
                    0,
                    0,
                    false,
                    groupType,
                    true,
                    applicationIds,
                    StringUtils.join(groupIds, ","));
            if(jsonObject == null) {
                return Collections.emptyList();
            }
            log.debug(jsonObject.toJSONString());
            // A missing code, or any code other than 0, is treated as failure. On success the ids
            // come from data.items in the reply, not from groupIds.
            if(jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray items = data.getJSONArray("items");
                List<GroupModel> listGroups = items.toJavaList(GroupModel.class);
                List<String> gIds = new ArrayList<>();
                for(GroupModel g : listGroups) {
                    gIds.add(g.getId());
                    groups.add(g);
                }
                return gIds;
            } else {
                return Collections.emptyList();
            }

        } else {
            return Collections.emptyList();
        }
    }

    /**
     * The Redis entry is keyed by account id only and holds the roles for every application.
     * Callers pick the application from getApplicationRoles. A null result means nothing is cached
     * for the account.
     */
    public SecurityAccountApplicationRolesRedisModel findRoleIdsByApplicationAccountFromRedis(String applicationId, String accountId) {

        String redisKey = RoleService.getRedisKey("USER_AUTHZ_SECURITY_ACCOUNT_ROLES:accountId:", accountId);
        log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationAccount from redis start at {}", applicationId, accountId, System.currentTimeMillis());
        SecurityAccountApplicationRolesRedisModel accountRolesModel = RedisUtils.redisTemplate(this.accountRolesRedisTemplate).getValue(redisKey);
        log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationAccount from redis end   at {}", applicationId, accountId, System.currentTimeMillis());

        return accountRolesModel;
    }

    /**
     * Builds one key per group id in input order and fetches them all with a single multi-get.
     * Callers treat null elements as groups with no cached entry.
     */
    public List<SecurityGroupApplicationRolesRedisModel> findRoleIdsByApplicationGroupsFromRedis(String applicationId, String accountId, List<String> groupIds) {

        List<String> redisKeys = new ArrayList<String>();
        for(String groupId : groupIds) {
            String redisKey = RoleService.getRedisKey("USER_AUTHZ_SECURITY_GROUP_ROLES:groupId:", groupId);
            redisKeys.add(redisKey);
        }
        log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationGroup from redis start at {}", applicationId, accountId, System.currentTimeMillis());
        List<SecurityGroupApplicationRolesRedisModel> groupRolesModelList = RedisUtils.redisTemplate(this.groupRolesRedisTemplate).multiGetValue(redisKeys);
        log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationGroup from redis end   at {}", applicationId, accountId, System.currentTimeMillis());

        return groupRolesModelList;
    }

    /**
     * Returns null only when there is neither an account id nor any group id. Otherwise it returns
     * a list that can be empty. The role ids are deduplicated in first-seen order: account roles
     * first, then group roles from Redis, then group roles from the database.
     */
    public List<String> loadApplicationRolesByAccountGroup(String applicationId, String accountId, List<String> groupIds) {

        if(StringUtils.isBlank(accountId) && (groupIds == null || groupIds.size() == 0)) {
            return null;
        }

        // A LinkedHashSet is used so that duplicates collapse while insertion order is kept for
        // the returned list.
        HashSet<String> set = new LinkedHashSet<>();

        if(StringUtils.isNotBlank(accountId)) {
                SecurityAccountApplicationRolesRedisModel accountRolesModel = findRoleIdsByApplicationAccountFromRedis(applicationId, accountId);
                // The database is queried only when Redis has no entry for the account. If an
                // entry exists but has no roles for this application, nothing is added, and the
                // database is not consulted.
                if(accountRolesModel == null) {
                    log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationAccount from db start at {}", applicationId, accountId, System.currentTimeMillis());
                    List<String> roleIdsOfAccount = roleUserRepository.findRoleIdsByApplicationAccount(applicationId, accountId);
                    log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationAccount from db end   at {}", applicationId, accountId, System.currentTimeMillis());
                    if(roleIdsOfAccount != null && roleIdsOfAccount.size() > 0) {
                        set.addAll(roleIdsOfAccount);
                    }
                } else {
                    List<String> roleIdsOfAccount = accountRolesModel.getApplicationRoles().get(applicationId);
                    if(roleIdsOfAccount != null && roleIdsOfAccount.size() > 0) {
                        set.addAll(roleIdsOfAccount);
                    }
            }
        }

        // groups missing from redis are resolved from the database
        List<String> groupIds4DB = new ArrayList<>();
        // Starts with every requested group and removes those answered by Redis. For example, with
        // [g1,g2] and only g1 cached, the database is asked about g2 alone.
        if(groupIds != null) {
            groupIds4DB.addAll(groupIds);
        }
        if(groupIds != null && groupIds.size() > 0) {
            log.debug("loadApplicationRolesByAccountGroup, groupIds size {}", groupIds.size());

            List<SecurityGroupApplicationRolesRedisModel> groupRolesModelList = findRoleIdsByApplicationGroupsFromRedis(applicationId, accountId, groupIds);

            for(SecurityGroupApplicationRolesRedisModel groupRolesModel : groupRolesModelList) {
                // A null element means the group has no Redis entry, so it stays in groupIds4DB.
                if(groupRolesModel == null) {
                    continue;
                }
                // The removal uses the group id stored in the cached model, so the model's group
                // id must match the requested id for the group to be dropped from the database
                // query.
                groupIds4DB.remove(groupRolesModel.getGroupId());

                List<String> roleIdsOfGroup = groupRolesModel.getApplicationRoles().get(applicationId);
                if(roleIdsOfGroup != null && roleIdsOfGroup.size() > 0) {
                    set.addAll(roleIdsOfGroup);
                }
            }

            if(groupIds4DB != null && groupIds4DB.size() > 0) {
                log.debug("loadApplicationRolesByAccountGroup, groupIds4DB size {}", groupIds4DB.size());
                log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationGroup db start at {}", applicationId, accountId, System.currentTimeMillis());
                List<String> roleIdsOfGroups = roleUserRepository.findRoleIdsByApplicationGroups(applicationId, groupIds4DB);
                log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationGroup db end   at {}", applicationId, accountId, System.currentTimeMillis());
                    set.addAll(roleIdsOfGroups);
            }
        }
        // The result is a fresh ArrayList copy of the set, in insertion order.
        List<String> roleIds = new ArrayList<>();
        roleIds.addAll(set);
        return roleIds;
    }
}
