/*
 * Refreshes role data for the account or group named in a grant, driven by Spring application
 * events for grant additions and removals. Both handlers unwrap the event's payload, parse its
 * originData JSON, and choose a branch by comparing originType with an entity class's simple name.
 * Account role and account role-group grants send the accountId to
 * RedisAccountRolesRefreshService. Group role and group role-group grants send the groupId to
 * RedisGroupRolesRefreshService. Added and removed events take identical paths, so the refresh
 * services are never told which kind of change happened.
 */
package com.mirario.institute.user.authorization.service.sa.security.event.listener;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.rabbitmq.events.GrantedAdded;
import com.mirario.institute.common.rabbitmq.events.GrantedRemoved;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAddedEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedRemovedEvent;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedLabelRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedLabelRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRolegroup;
import com.mirario.institute.user.authorization.service.sa.security.autorefresh.accountrole.RedisAccountRolesRefreshService;
import com.mirario.institute.user.authorization.service.sa.security.autorefresh.grouprole.RedisGroupRolesRefreshService;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class SecurityEventListener {

	private static final Logger log = LoggerFactory.getLogger(SecurityEventListener.class);

	/**
	 * Refresh service keyed by account id; in both handlers the two account-related grant types
	 * call it.
	 */
	@Autowired
	private RedisAccountRolesRefreshService redisAccountRolesRefreshServiceImpl;
	
	/**
	 * Refresh service keyed by group id; in both handlers the two group-related grant types call
	 * it.
	 */
	@Autowired
	private RedisGroupRolesRefreshService redisGroupRolesRefreshServiceImpl;
	
	@Async
    @EventListener
    public void handleGrantedAddedEvent(GrantedAddedEvent event) {
    	
    	GrantedAdded grantedAdded = event.getGrantedAdded();
    	// The payload is parsed before its type is checked, so malformed originData makes fastjson
    	// throw even when originType matches no branch.
    	JSONObject jsonObject = JSONObject.parseObject(grantedAdded.getOriginData());
    	// originType must equal the simple class name exactly, for example "GrantedAccountRole".
    	// The match is case-sensitive, and a type that matches no branch ends the method with
    	// nothing refreshed.
    	if (GrantedAccountRole.class.getSimpleName().equals(grantedAdded.getOriginType())) {
    		GrantedAccountRole entity = (GrantedAccountRole)jsonObject.toJavaObject(GrantedAccountRole.class);
    		String accountId = entity.getAccountId();
    		Map<String, Object> mapBean = new HashMap<>();
    		// The refresh criteria hold only this one key, so for accountId "x" the map is {id=x}.
    		mapBean.put("id", accountId);
    		// Passes page index 0 and page size 1 together with the single-id criteria map.
    		redisAccountRolesRefreshServiceImpl.refreshByPage(0, 1, mapBean);
    	} else if (GrantedAccountRolegroup.class.getSimpleName().equals(grantedAdded.getOriginType())) {
    		// A role-group grant on an account is handled like a direct role grant: only its
    		// accountId is read, and the same account refresh is called.
    		GrantedAccountRolegroup entity = (GrantedAccountRolegroup)jsonObject.toJavaObject(GrantedAccountRolegroup.class);
    		String accountId = entity.getAccountId();
    		Map<String, Object> mapBean = new HashMap<>();
    		mapBean.put("id", accountId);
    		redisAccountRolesRefreshServiceImpl.refreshByPage(0, 1, mapBean);
    	} else if (GrantedGroupRole.class.getSimpleName().equals(grantedAdded.getOriginType())) {
    		// Group grants put groupId under the same "id" key but go to the group refresh
    		// service.
    		GrantedGroupRole entity = (GrantedGroupRole)jsonObject.toJavaObject(GrantedGroupRole.class);
    		String groupId = entity.getGroupId();
    		Map<String, Object> mapBean = new HashMap<>();
    		mapBean.put("id", groupId);
    		redisGroupRolesRefreshServiceImpl.refreshByPage(0, 1, mapBean);
    	} else if (GrantedGroupRolegroup.class.getSimpleName().equals(grantedAdded.getOriginType())) {
    		GrantedGroupRolegroup entity = (GrantedGroupRolegroup)jsonObject.toJavaObject(GrantedGroupRolegroup.class);
    		String groupId = entity.getGroupId();
    		Map<String, Object> mapBean = new HashMap<>();
    		mapBean.put("id", groupId);
    		redisGroupRolesRefreshServiceImpl.refreshByPage(0, 1, mapBean);
    	} else if (GrantedLabelRole.class.getSimpleName().equals(grantedAdded.getOriginType())) {
    		GrantedLabelRole role = (GrantedLabelRole)jsonObject.toJavaObject(GrantedLabelRole.class);
    	} else if (GrantedLabelRolegroup.class.getSimpleName().equals(grantedAdded.getOriginType())) {
    		GrantedLabelRolegroup rolegroup = (GrantedLabelRolegroup)jsonObject.toJavaObject(GrantedLabelRolegroup.class);
    	} else if (GrantedUserscopeRole.class.getSimpleName().equals(grantedAdded.getOriginType())) {
    		GrantedUserscopeRole role = (GrantedUserscopeRole)jsonObject.toJavaObject(GrantedUserscopeRole.class);
    	} else if (GrantedUserscopeRolegroup.class.getSimpleName().equals(grantedAdded.getOriginType())) {
    		GrantedUserscopeRolegroup rolegroup = (GrantedUserscopeRolegroup)jsonObject.toJavaObject(GrantedUserscopeRolegroup.class);
    	}
    	
    	return;
	}
	
	/**
	 * Matches handleGrantedAddedEvent branch for branch, including async dispatch. An added grant
	 * and a removed grant for the same account or group trigger the same refresh call.
	 */
	@Async
	@EventListener
    public void handleGrantedRemovedEvent(GrantedRemovedEvent event) {
    	
		GrantedRemoved grantedRemoved = event.getGrantedRemoved();
    	// Same order as the added handler: the JSON is parsed once, then converted to whichever
    	// entity class originType names.
    	JSONObject jsonObject = JSONObject.parseObject(grantedRemoved.getOriginData());
    	if (GrantedAccountRole.class.getSimpleName().equals(grantedRemoved.getOriginType())) {
    		GrantedAccountRole entity = (GrantedAccountRole)jsonObject.toJavaObject(GrantedAccountRole.class);
    		String accountId = entity.getAccountId();
    		Map<String, Object> mapBean = new HashMap<>();
    		mapBean.put("id", accountId);
    		redisAccountRolesRefreshServiceImpl.refreshByPage(0, 1, mapBean);
    	} else if (GrantedAccountRolegroup.class.getSimpleName().equals(grantedRemoved.getOriginType())) {
    		GrantedAccountRolegroup entity = (GrantedAccountRolegroup)jsonObject.toJavaObject(GrantedAccountRolegroup.class);
    		String accountId = entity.getAccountId();
    		Map<String, Object> mapBean = new HashMap<>();
    		mapBean.put("id", accountId);
    		redisAccountRolesRefreshServiceImpl.refreshByPage(0, 1, mapBean);
    	} else if (GrantedGroupRole.class.getSimpleName().equals(grantedRemoved.getOriginType())) {
    		GrantedGroupRole entity = (GrantedGroupRole)jsonObject.toJavaObject(GrantedGroupRole.class);
    		String groupId = entity.getGroupId();
    		Map<String, Object> mapBean = new HashMap<>();
    		mapBean.put("id", groupId);
    		redisGroupRolesRefreshServiceImpl.refreshByPage(0, 1, mapBean);
    	} else if (GrantedGroupRolegroup.class.getSimpleName().equals(grantedRemoved.getOriginType())) {
    		GrantedGroupRolegroup entity = (GrantedGroupRolegroup)jsonObject.toJavaObject(GrantedGroupRolegroup.class);
    		String groupId = entity.getGroupId();
    		Map<String, Object> mapBean = new HashMap<>();
    		mapBean.put("id", groupId);
    		redisGroupRolesRefreshServiceImpl.refreshByPage(0, 1, mapBean);
    	} else if (GrantedLabelRole.class.getSimpleName().equals(grantedRemoved.getOriginType())) {
    		GrantedLabelRole role = (GrantedLabelRole)jsonObject.toJavaObject(GrantedLabelRole.class);
    	} else if (GrantedLabelRolegroup.class.getSimpleName().equals(grantedRemoved.getOriginType())) {
    		GrantedLabelRolegroup rolegroup = (GrantedLabelRolegroup)jsonObject.toJavaObject(GrantedLabelRolegroup.class);
    	} else if (GrantedUserscopeRole.class.getSimpleName().equals(grantedRemoved.getOriginType())) {
    		GrantedUserscopeRole role = (GrantedUserscopeRole)jsonObject.toJavaObject(GrantedUserscopeRole.class);
    	} else if (GrantedUserscopeRolegroup.class.getSimpleName().equals(grantedRemoved.getOriginType())) {
    		GrantedUserscopeRolegroup rolegroup = (GrantedUserscopeRolegroup)jsonObject.toJavaObject(GrantedUserscopeRolegroup.class);
    	}
    	
    	return;
	}
	
}
