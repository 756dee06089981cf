/*
 * Answers paged audit queries about roles and role groups granted to accounts and user groups,
 * about hosted grants, and about grant operation logs. Every public method takes the same path:
 * the loadAll flag and page arguments become a PageRequest, and optional filters are read out of
 * mapBean by key through MapBeanUtils. A repository query then returns rows as raw Maps, each row
 * is converted by the matching model's convertFrom, and the list is wrapped in a PageImpl that
 * carries the caller's PageRequest and the repository's total. Two methods also fill each
 * role-group row with its role details, using one more query per row. No state is kept between
 * calls beyond the injected repositories, so the methods can be called in any order.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.service;

import com.google.common.collect.Lists;
import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditGrantOperateLog;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditGrantOperateLogConfirm;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditGrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditGrantedAccountRolegroup;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditGrantedAccountRolegroupDetail;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditGroupGrantedGroupRolegroup;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditManGrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRoleBelongRolegroup;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRoleBelongRolegroupGrantOperateLog;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRoleGrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRoleGrantedGroupRole;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRolegroupGrantedAccountRolegroup;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRolegroupGrantedGroupRolegroup;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRolegroupIncludeRole;
import com.mirario.institute.user.authorization.service.sa.grantaudit.model.AuditRolegroupIncludeRoleGrantOperateLog;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.log.model.AuditRoleOrRolegroupGrantOperateLog;
import com.mirario.institute.user.authorization.service.sa.log.repository.GrantOperateLogRepository;
import com.mirario.institute.user.authorization.service.sa.mangranted.repository.ManGrantedAccountRoleRepository;
import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;
import com.mirario.institute.user.authorization.service.sa.rolegroup.repository.RolegroupRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean so it can be injected elsewhere; the repositories below are set by
 * field injection, so an instance made with new would leave every one of them null.
 */
@Service
public class GrantAuditService {
	private static final Logger log = LoggerFactory.getLogger(GrantAuditService.class);

	/**
	 * The repository fields are only read: each query method uses the ones it needs, and no method
	 * here assigns them.
	 */
	@Autowired
	private RoleRepository roleRepository;

	@Autowired
	private RolegroupRepository rolegroupRepository;

	@Autowired
	private ManGrantedAccountRoleRepository manGrantedAccountRoleRepository;

	@Autowired
	private GrantOperateLogRepository grantOperateLogRepository;

	@Autowired
	private GrantedAccountRoleRepository grantedAccountRoleRepository;

	@Autowired
	private GrantedAccountRolegroupRepository grantedAccountRolegroupRepository;
	
	@Autowired
	private GrantedGroupRoleRepository grantedGroupRoleRepository;

	@Autowired
	private GrantedGroupRolegroupRepository grantedGroupRolegroupRepository;

	/**
	 * 查询被授权的账号-角色
	 */
	public Page<AuditGrantedAccountRole> auditGrantedAccountRoles(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		// With loadAll set, the paging arguments are overridden so that one page holds every
		// matching row; for example loadAll true with pageIndex 3 and pageSize 20 becomes page 0
		// of size Integer.MAX_VALUE. Each query method below begins with this same override.
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		// PageRequest.of throws IllegalArgumentException for a negative index or a size below one,
		// so callers that leave loadAll false must pass valid paging values.
		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		
		// Each filter is read from mapBean by key; when a key is absent, whatever MapBeanUtils
		// returns for it is passed to the repository unchanged, and the query decides how that
		// narrows the result.
		Boolean deleted = MapBeanUtils.getBoolean(mapBean, "deleted");
		String accountId = MapBeanUtils.getString(mapBean, "accountId");
		String keyword = MapBeanUtils.getString(mapBean, "keyword");
		
		// The repository returns each row as an untyped Map of column values, and convertFrom
		// turns it into the audit model, so a column renamed in the query must also be renamed in
		// convertFrom.
		Page<Map> pagedResult = grantedAccountRoleRepository.auditGrantedAccountRoles(deleted, accountId, keyword, pageRequest);
		// Conversion happens after the database has paged the rows, so the page size counts raw
		// query rows one for one with the converted objects.
		List<AuditGrantedAccountRole> groups = pagedResult.getContent().stream().map(map -> AuditGrantedAccountRole.convertFrom(map)).collect(Collectors.toList());

		// A new page is built around the converted list but keeps the repository's total, so the
		// page count the caller sees reflects the whole query and not just this slice.
		return new PageImpl<>(groups, pageRequest, pagedResult.getTotalElements());
	}
	
	/**
	 * 查询被授权的账号-角色组
	 */
	public Page<AuditGrantedAccountRolegroup> auditGrantedAccountRolegroups(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		
		Boolean deleted = MapBeanUtils.getBoolean(mapBean, "deleted");
		String accountId = MapBeanUtils.getString(mapBean, "accountId");
		String keyword = MapBeanUtils.getString(mapBean, "keyword");
		
		Page<Map> pagedResult = grantedAccountRolegroupRepository.auditGrantedAccountRolegroups(deleted, accountId, keyword, pageRequest);
		List<AuditGrantedAccountRolegroup> groups = pagedResult.getContent().stream().map(map -> AuditGrantedAccountRolegroup.convertFrom(map)).collect(Collectors.toList());

		// Every role group on the page gets its role list from a separate detail query, so a page
		// of n groups runs n plus one queries in total.
		for (AuditGrantedAccountRolegroup group : groups) {
			// The detail request is always page 0 with size Integer.MAX_VALUE, so a group's role
			// list is never cut short by the outer paging.
			PageRequest detailPageRequest = PageRequest.of(0, Integer.MAX_VALUE);
			Page<Map> detailPageResult = grantedAccountRolegroupRepository.auditGrantedAccountRolegroupsDetail(group.getRoleGroupId(), detailPageRequest);
			List<AuditGrantedAccountRolegroupDetail> list = detailPageResult.getContent().stream().map(map -> AuditGrantedAccountRolegroupDetail.convertFrom(map)).collect(Collectors.toList());
			group.setRoleGroupRoleList(list);
	    }

		// The total still comes from the outer query, so attaching the details does not change the
		// count or the paging.
		return new PageImpl<>(groups, pageRequest, pagedResult.getTotalElements());
	}
	
	/**
	 * 查询被托管授权的账号-角色
	 */
	public Page<AuditManGrantedAccountRole> auditManGrantedAccountRoles(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		
		Boolean deleted = MapBeanUtils.getBoolean(mapBean, "deleted");
		String accountId = MapBeanUtils.getString(mapBean, "accountId");
		String keyword = MapBeanUtils.getString(mapBean, "keyword");
		// Besides the deleted, accountId and keyword filters, two more Boolean flags are read,
		// canManGrant and canGrant, and passed to the repository in that order after keyword.
		Boolean canManGrant = MapBeanUtils.getBoolean(mapBean, "canManGrant");
		Boolean canGrant = MapBeanUtils.getBoolean(mapBean, "canGrant");
		
		Page<Map> pagedResult = manGrantedAccountRoleRepository.auditManGrantedAccountRoles(deleted, accountId, keyword, canManGrant, canGrant, pageRequest);
		List<AuditManGrantedAccountRole> groups = pagedResult.getContent().stream().map(map -> AuditManGrantedAccountRole.convertFrom(map)).collect(Collectors.toList());

		return new PageImpl<>(groups, pageRequest, pagedResult.getTotalElements());
	}

	/**
	 * 查询角色授权日志
	 */
	public Page<AuditGrantOperateLog> auditGrantOperateLogs(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		
		// Every filter starts as null, so a null mapBean still reaches the repository with all
		// filters unset and MapBeanUtils is never called on it.
		String operateAccount = null;
		String operateType = null;
		String grantType = null;
		String keyword = null;
		String startTime = null;
		String endTime = null;
		String userType = null;
		String userPk = null;
		
		if (mapBean != null) {
			operateAccount = MapBeanUtils.getString(mapBean, "operateAccount");
			operateType = MapBeanUtils.getString(mapBean, "operateType");
			grantType = MapBeanUtils.getString(mapBean, "grantType");
			keyword = MapBeanUtils.getString(mapBean, "keyword");
			// startTime and endTime are passed on as plain strings; any parsing or comparison of
			// the time range happens inside the repository query.
			startTime = MapBeanUtils.getString(mapBean, "startTime");
			endTime = MapBeanUtils.getString(mapBean, "endTime");
			userType = MapBeanUtils.getString(mapBean, "userType");
			userPk = MapBeanUtils.getString(mapBean, "userPk");
		}

		// The eight filters go to the repository in a fixed positional order, so adding a filter
		// means changing this call and the repository signature together.
		Page<Map> pagedResult = grantOperateLogRepository.auditGrantOperateLogs(operateAccount, operateType, grantType, keyword, startTime, endTime, userType, userPk, pageRequest);
		List<AuditGrantOperateLog> logs = pagedResult.getContent().stream().map(map -> AuditGrantOperateLog.convertFrom(map)).collect(Collectors.toList());

		return new PageImpl<>(logs, pageRequest, pagedResult.getTotalElements());
	}

	/**
	 * 查询待确认的角色授权日志
	 */
	public Page<AuditGrantOperateLogConfirm> auditGrantOperateLogConfirms(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		// Only operateAccount and grantType narrow this list; unlike auditGrantOperateLogs,
		// mapBean is handed straight to MapBeanUtils.
		String operateAccount = MapBeanUtils.getString(mapBean, "operateAccount");
		String grantType = MapBeanUtils.getString(mapBean, "grantType");
		
		Page<Map> pagedResult = grantOperateLogRepository.auditGrantOperateLogConfirms(operateAccount, grantType, pageRequest);
		List<AuditGrantOperateLogConfirm> groups = pagedResult.getContent().stream().map(map -> AuditGrantOperateLogConfirm.convertFrom(map)).collect(Collectors.toList());

		return new PageImpl<>(groups, pageRequest, pagedResult.getTotalElements());
	}
	
	/**
	 * 查询角色所属角色组
	 */
	public Page<AuditRoleBelongRolegroup> auditRoleBelongRolegroups(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		
		// Role membership is looked up through the role-group repository, filtered by roleId,
		// deleted and keyword.
		Boolean deleted = MapBeanUtils.getBoolean(mapBean, "deleted");
		String roleId = MapBeanUtils.getString(mapBean, "roleId");
		String keyword = MapBeanUtils.getString(mapBean, "keyword");
		
		Page<Map> pagedResult = rolegroupRepository.auditRoleBelongRolegroups(deleted, roleId, keyword, pageRequest);
		List<AuditRoleBelongRolegroup> groups = pagedResult.getContent().stream().map(map -> AuditRoleBelongRolegroup.convertFrom(map)).collect(Collectors.toList());

		return new PageImpl<>(groups, pageRequest, pagedResult.getTotalElements());
	}
	
	/**
	 * 查询角色组包含的角色
	 */
	public Page<AuditRolegroupIncludeRole> auditRolegroupIncludeRoles(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		
		// This mirrors the previous query: given a role group id, the role repository lists the
		// roles that the group holds, with the same deleted and keyword filters.
		Boolean deleted = MapBeanUtils.getBoolean(mapBean, "deleted");
		String roleGroupId = MapBeanUtils.getString(mapBean, "roleGroupId");
		String keyword = MapBeanUtils.getString(mapBean, "keyword");
		
		Page<Map> pagedResult = roleRepository.auditRolegroupIncludeRoles(deleted, roleGroupId, keyword, pageRequest);
		List<AuditRolegroupIncludeRole> groups = pagedResult.getContent().stream().map(map -> AuditRolegroupIncludeRole.convertFrom(map)).collect(Collectors.toList());

		return new PageImpl<>(groups, pageRequest, pagedResult.getTotalElements());
	}
	
	/**
	 * 查询角色所属角色组授权操作日志
	 */
	public Page<AuditRoleBelongRolegroupGrantOperateLog> auditRoleBelongRolegroupGrantOperateLogs(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		
		// A null mapBean returns an empty page with total 0 and makes no repository call; the
		// PageRequest is built first so that the empty page still reports the requested paging.
		if (mapBean == null) {
			return new PageImpl<>(new ArrayList<>(), pageRequest, 0);
		}
		
		// roleId is the only filter for this log query; deleted and keyword are not read here.
		String roleId= MapBeanUtils.getString(mapBean, "roleId");
		
		Page<Map> pagedResult = grantOperateLogRepository.auditRoleBelongRolegroupGrantOperateLogs(roleId, pageRequest);
		List<AuditRoleBelongRolegroupGrantOperateLog> groups = pagedResult.getContent().stream().map(map -> AuditRoleBelongRolegroupGrantOperateLog.convertFrom(map)).collect(Collectors.toList());

		return new PageImpl<>(groups, pageRequest, pagedResult.getTotalElements());
	}
	
	/**
	 * 查询角色组所包含的角色授权操作日志
	 */
	public Page<AuditRolegroupIncludeRoleGrantOperateLog> auditRolegroupIncludeRoleGrantOperateLogs(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		
		// As in the previous method, a null mapBean returns an empty page with total 0 before any
		// repository call.
		if (mapBean == null) {
			return new PageImpl<>(new ArrayList<>(), pageRequest, 0);
		}
		
		// roleGroupId is the sole filter passed to the log repository for this query.
		String roleGroupId = MapBeanUtils.getString(mapBean, "roleGroupId");
		
		Page<Map> pagedResult = grantOperateLogRepository.auditRolegroupIncludeRoleGrantOperateLogs(roleGroupId, pageRequest);
		List<AuditRolegroupIncludeRoleGrantOperateLog> groups = pagedResult.getContent().stream().map(map -> AuditRolegroupIncludeRoleGrantOperateLog.convertFrom(map)).collect(Collectors.toList());
		
		return new PageImpl<>(groups, pageRequest, pagedResult.getTotalElements());
	}
	
	/**
	 * 查询角色或角色组授权操作日志
	 */
	public Page<AuditRoleOrRolegroupGrantOperateLog> auditRoleOrRolegroupGrantOperateLogs(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		
		// rolePk is the only key read, and it is passed on as the sole filter of the log query;
		// mapBean is not checked for null first.
		String rolePk = MapBeanUtils.getString(mapBean, "rolePk");
		
		Page<Map> pagedResult = grantOperateLogRepository.auditRoleOrRolegroupGrantOperateLogs(rolePk, pageRequest);
		List<AuditRoleOrRolegroupGrantOperateLog> groups = pagedResult.getContent().stream().map(map -> AuditRoleOrRolegroupGrantOperateLog.convertFrom(map)).collect(Collectors.toList());
		
		return new PageImpl<>(groups, pageRequest, pagedResult.getTotalElements());
	}

	/**
	 * 查询角色组被授权的账号-角色组
	 */
	public Page<AuditRolegroupGrantedAccountRolegroup> auditRolegroupGrantedAccountRolegroups(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		
		// The filters are deleted, the role group id and the account id; no keyword is read for
		// this query, and the repository call takes them in that order.
		Boolean deleted = MapBeanUtils.getBoolean(mapBean, "deleted");
		String rolegroupId = MapBeanUtils.getString(mapBean, "rolegroupId");
		String accountId = MapBeanUtils.getString(mapBean, "accountId");
		
		Page<Map> pagedResult = grantedAccountRolegroupRepository.auditRolegroupGrantedAccountRolegroups(deleted, rolegroupId, accountId, pageRequest);
		List<AuditRolegroupGrantedAccountRolegroup> groups = pagedResult.getContent().stream().map(map -> AuditRolegroupGrantedAccountRolegroup.convertFrom(map)).collect(Collectors.toList());
		
		return new PageImpl<>(groups, pageRequest, pagedResult.getTotalElements());
	}
	
	/**
	 * 查询角色组被授权的用户组-角色组
	 */
	public Page<AuditRolegroupGrantedGroupRolegroup> auditRolegroupGrantedGroupRolegroups(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		
		// Here deleted is held in a primitive boolean, unlike the boxed Boolean used by most other
		// methods in this class.
		boolean deleted = MapBeanUtils.getBoolean(mapBean, "deleted");
		String rolegroupId = MapBeanUtils.getString(mapBean, "rolegroupId");
		// groupIds arrives as a string array and is passed on as a list together with its length,
		// with both null when the array is null; for example {"g1", "g2"} becomes a two-element
		// list and a count of 2.
		String[] groupIds = MapBeanUtils.getStringValues(mapBean, "groupIds");
		
		// The argument after the group count is the keyword slot, left null here;
		// auditGroupGrantedGroupRolegroups calls the same query with a keyword and a null role
		// group id instead.
		Page<Map> pagedResult = grantedGroupRolegroupRepository.auditRolegroupGrantedGroupRolegroups(
				deleted, 
				rolegroupId, 
				groupIds == null ? null : Lists.newArrayList(groupIds), 
				groupIds == null ? null : groupIds.length, 
				null, 
				pageRequest);
		
		List<AuditRolegroupGrantedGroupRolegroup> groups = pagedResult.getContent().stream().map(map -> AuditRolegroupGrantedGroupRolegroup.convertFrom(map)).collect(Collectors.toList());
		
		return new PageImpl<>(groups, pageRequest, pagedResult.getTotalElements());
	}

	/**
	 * 查询角色被授权的账号-角色
	 */
	public Page<AuditRoleGrantedAccountRole> auditRoleGrantedAccountRoles(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		
		// Same filter shape as auditRolegroupGrantedAccountRolegroups, with roleId in place of the
		// role group id, sent to the account-role repository.
		Boolean deleted = MapBeanUtils.getBoolean(mapBean, "deleted");
		String roleId = MapBeanUtils.getString(mapBean, "roleId");
		String accountId = MapBeanUtils.getString(mapBean, "accountId");

		Page<Map> pagedResult = grantedAccountRoleRepository.auditRoleGrantedAccountRoles(deleted, roleId, accountId, pageRequest);
		List<AuditRoleGrantedAccountRole> groups = pagedResult.getContent().stream().map(map -> AuditRoleGrantedAccountRole.convertFrom(map)).collect(Collectors.toList());

		return new PageImpl<>(groups, pageRequest, pagedResult.getTotalElements());
	}
	
	/**
	 * 查询角色被授权的用户组-角色
	 */
	public Page<AuditRoleGrantedGroupRole> auditRoleGrantedGroupRoles(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		
		Boolean deleted = MapBeanUtils.getBoolean(mapBean, "deleted");
		String roleId = MapBeanUtils.getString(mapBean, "roleId");
		// groupIds is passed as a list plus its length, both null when the array is null, and
		// keyword follows the count in the repository call.
		String[] groupIds = MapBeanUtils.getStringValues(mapBean, "groupIds");
		String keyword = MapBeanUtils.getString(mapBean, "keyword");
		
		Page<Map> pagedResult = grantedGroupRoleRepository.auditRoleGrantedGroupRoles(
				deleted, 
				roleId,
				groupIds == null ? null : Lists.newArrayList(groupIds), 
				groupIds == null ? null : groupIds.length,
				keyword,
				pageRequest);
		
		List<AuditRoleGrantedGroupRole> groups = pagedResult.getContent().stream().map(map -> AuditRoleGrantedGroupRole.convertFrom(map)).collect(Collectors.toList());

		return new PageImpl<>(groups, pageRequest, pagedResult.getTotalElements());
	}
	
	/**
	 * 查询用户组被授权的用户组-角色组
	 */
	public Page<AuditGroupGrantedGroupRolegroup> auditGroupGrantedGroupRolegroups(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
		if (loadAll) {
			pageIndex = 0;
			pageSize = Integer.MAX_VALUE;
		}

		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
		
		// The role-group query is reused with a null role group id, so rows are selected only by
		// deleted, the group ids and keyword.
		boolean deleted = MapBeanUtils.getBoolean(mapBean, "deleted");
		String[] groupIds = MapBeanUtils.getStringValues(mapBean, "groupIds");
		String keyword = MapBeanUtils.getString(mapBean, "keyword");
		
		Page<Map> pagedResult = grantedGroupRolegroupRepository.auditRolegroupGrantedGroupRolegroups(
				deleted, 
				null, 
				groupIds == null ? null : Lists.newArrayList(groupIds), 
				groupIds == null ? null : groupIds.length, 
				keyword, 
				pageRequest);
		
		List<AuditGroupGrantedGroupRolegroup> groups = pagedResult.getContent().stream().map(map -> AuditGroupGrantedGroupRolegroup.convertFrom(map)).collect(Collectors.toList());

		// The same enrichment as auditGrantedAccountRolegroups: each role group's roles come from
		// the account-rolegroup repository's detail query keyed by role group id, on an unbounded
		// page 0, one extra query per row.
		for (AuditGroupGrantedGroupRolegroup group : groups) {
			PageRequest detailPageRequest = PageRequest.of(0, Integer.MAX_VALUE);
			Page<Map> detailPageResult = grantedAccountRolegroupRepository.auditGrantedAccountRolegroupsDetail(group.getRoleGroupId(), detailPageRequest);
			List<AuditGrantedAccountRolegroupDetail> list = detailPageResult.getContent().stream().map(map -> AuditGrantedAccountRolegroupDetail.convertFrom(map)).collect(Collectors.toList());
			group.setRoleGroupRoleList(list);
	    }

		// The returned total is still the outer query's count, unaffected by the detail lookups.
		return new PageImpl<>(groups, pageRequest, pagedResult.getTotalElements());
	}
}
