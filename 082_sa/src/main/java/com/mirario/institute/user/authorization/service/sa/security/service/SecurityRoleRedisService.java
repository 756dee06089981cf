/*
 * Resolves the role ids an account holds in one application by merging roles granted directly to
 * the account with roles granted to each of its groups. Group ids come from user-data-service over
 * Feign. Role ids are read first from Redis models keyed by account or group id, and
 * RoleRepository is queried for whatever Redis lacks. A LinkedHashSet collects the results, so
 * each role id appears once, in the order it was first found.
 */
package com.mirario.institute.user.authorization.service.sa.security.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.redis.model.SecurityAccountApplicationRolesRedisModel;
import com.mirario.institute.common.redis.model.SecurityGroupApplicationRolesRedisModel;
import com.mirario.institute.common.redis.utils.RedisUtils;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;
import com.mirario.institute.user.authorization.service.sa.security.remote.user.feign.UserDataServiceSecurityAccountFeignClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class SecurityRoleRedisService {
	private static final Logger log = LoggerFactory.getLogger(SecurityRoleRedisService.class);

	@Autowired
	private RoleRepository roleRepository;

	@Autowired
	private RedisTemplate<String, SecurityAccountApplicationRolesRedisModel> accountRolesRedisTemplate;

	@Autowired
	private RedisTemplate<String, SecurityGroupApplicationRolesRedisModel> groupRolesRedisTemplate;

	@Autowired
	private UserDataServiceSecurityAccountFeignClient userDataServiceSecurityAccountFeignClient;

	private static String getRedisKey(String prefix, String key) {
		return prefix + key;
	}

	/**
	 * Returns null, not an empty list, when the response, its data object or its groupIds array is
	 * missing, so callers treat null as no groups.
	 */
	private List<String> findGroupIdsByAccountId(String accountId) {
		// fetch all group ids from user-data-service
		JSONObject jsonObject = userDataServiceSecurityAccountFeignClient.loadSecurityAccountGroupIdsByAccountId(accountId);
		if (jsonObject == null) return null;
		if (!jsonObject.containsKey("data")) return null;
		JSONObject jsonData = jsonObject.getJSONObject("data");
		if (jsonData == null || !jsonData.containsKey("groupIds")) return null;
		JSONArray groupIds = jsonData.getJSONArray("groupIds");
		if (groupIds == null) return null;

		return groupIds.toJavaList(String.class);
	}

	/**
	 * Returns null only when the account id is blank and no group ids were found; otherwise it
	 * returns a list, possibly empty. The group lookup runs before the blank check, so it happens
	 * even for a blank account id.
	 */
	public List<String> loadApplicationRolesByAccountGroup(String applicationId, String accountId) {
		List<String> groupIds = findGroupIdsByAccountId(accountId);
		if (StringUtils.isBlank(accountId) && (groupIds == null || groupIds.size() == 0)) {
			return null;
		}
		HashSet<String> set = new LinkedHashSet<>();
		//表示用户
		if (StringUtils.isNotBlank(accountId)) {
			{
				//fetch user's role from redis
				log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationAccount from redis start at {}", applicationId, accountId, System.currentTimeMillis());
				// The key holds only the account id; the cached model maps application ids to role
				// id lists, and this application's list is picked out below.
				String redisKey = SecurityRoleRedisService.getRedisKey("USER_AUTHZ_SECURITY_ACCOUNT_ROLES:accountId:", accountId);
				SecurityAccountApplicationRolesRedisModel accountRolesModel = RedisUtils.redisTemplate(accountRolesRedisTemplate).getValue(redisKey);
				log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationAccount from redis end   at {}", applicationId, accountId, System.currentTimeMillis());

				//fetch user's role from database
				if (accountRolesModel == null) {
					log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationAccount from db start at {}", applicationId, accountId, System.currentTimeMillis());
					// Only a Redis miss reaches the database; a cached model without an entry for
					// this application yields no account roles and no database query.
					List<String> roleIdsOfAccount = roleRepository.findRoleIdsByApplicationAccount(applicationId, accountId);
					log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationAccount from db end   at {}", applicationId, accountId, System.currentTimeMillis());
					if (roleIdsOfAccount != null && roleIdsOfAccount.size() > 0) {
						set.addAll(roleIdsOfAccount);
					}
				} else {
					List<String> roleIdsOfAccount = accountRolesModel.getApplicationRoles().get(applicationId);
					if (roleIdsOfAccount != null && roleIdsOfAccount.size() > 0) {
						set.addAll(roleIdsOfAccount);
					}
				}
			}
		}

		// Starts as a copy of every group id and shrinks as Redis hits are found, leaving only the
		// groups that must be loaded from the database.
		List<String> groupIds4DB = new ArrayList<>();
		if (groupIds != null) {
			groupIds4DB.addAll(groupIds);
		}
		if (groupIds != null && groupIds.size() > 0) {
			log.debug("loadApplicationRolesByAccountGroup, groupIds size {}", groupIds.size());
			{
				//fetch roles by group
				List<String> redisKeys = new ArrayList<>();

				for (String groupId : groupIds) {
					String redisKey = SecurityRoleRedisService.getRedisKey("USER_AUTHZ_SECURITY_GROUP_ROLES:groupId:", groupId);
					redisKeys.add(redisKey);
				}

				//fetch group's role from redis
				log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationGroup redis start at {}", applicationId, accountId, System.currentTimeMillis());
				// Fetches all group models in one batched call rather than one read per group;
				// null entries are skipped below.
				List<SecurityGroupApplicationRolesRedisModel> groupRolesModelList = RedisUtils.redisTemplate(groupRolesRedisTemplate).multiGetValue(redisKeys);
				{
					for (SecurityGroupApplicationRolesRedisModel groupRolesModel : groupRolesModelList) {
						// Removal uses the group id stored in the model, so groupIds [g1, g2, g3]
						// with only g1 cached leaves [g2, g3] for the database query.
						if (groupRolesModel == null) continue;
						// 清空已经从redis中找到的groupId, 剩下的就会在数据库中查找
						groupIds4DB.remove(groupRolesModel.getGroupId());

						List<String> roleIdsOfGroup = groupRolesModel.getApplicationRoles().get(applicationId);
						if (roleIdsOfGroup != null && roleIdsOfGroup.size() > 0) {
							set.addAll(roleIdsOfGroup);
						}
					}
				}
				log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationGroup redis end   at {}", applicationId, accountId, System.currentTimeMillis());
			}
			{
				if (groupIds4DB != null && groupIds4DB.size() > 0) {
					log.debug("loadApplicationRolesByAccountGroup, groupIds4DB size {}", groupIds4DB.size());
					//fetch group's role from database
					log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationGroup db start at {}", applicationId, accountId, System.currentTimeMillis());
					// One query covers all groups not found in Redis, for this application only.
					List<String> roleIdsOfGroups = roleRepository.findRoleIdsByApplicationGroups(applicationId, groupIds4DB);
					log.trace("loadApplicationRolesByAccountGroup, applicationId {}, accountId {}, findRoleIdsByApplicationGroup db end   at {}", applicationId, accountId, System.currentTimeMillis());
					set.addAll(roleIdsOfGroups);
				}
			}
		}
		//排除重复
		List<String> roleIds = new ArrayList<>();
		// Copying the set keeps first-found order, so account roles [r1, r2] followed by group
		// roles [r2, r3] give [r1, r2, r3].
		roleIds.addAll(set);
		return roleIds;
	}

	/**
	 * Both finders below delegate straight to RoleRepository without consulting Redis or taking an
	 * application id.
	 */
	public List<Role> findRolesByAccount(String accountId) {
		return roleRepository.findRolesByAccount(accountId);
	}

	public List<Role> findRolesByGroups(List<String> groupIds) {
		return roleRepository.findRolesByGroups(groupIds);
	}
}
