/*
 * Reads and changes which accounts and groups hold roles of one application. Each of the three
 * public methods first loads the organization ids the current user manages and throws an
 * ApplicationException with code 403 unless the application's organization is among them. The two
 * read methods return one page of account or group ids that match the given roles, role groups, or
 * both; when both filters are given, the two full match lists are intersected and paged in memory.
 * The write method takes each role in turn, applies the delete list and then the add list to that
 * role's account and group records, and publishes an event for each change. Every change is also
 * collected into one GrantedDetail, which it returns.
 */
package com.mirario.institute.user.authorization.service.sa.biz.service;

import com.google.common.collect.Lists;
import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.exception.ApplicationException;
import com.mirario.institute.user.authorization.service.sa.application.repository.ApplicationRepository;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAccountRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAccountRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedGroupRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedGroupRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRole;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedDetail;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleAccounts;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleGroups;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.granted.service.GrantedAccountService;
import com.mirario.institute.user.authorization.service.sa.granted.service.GrantedGroupService;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class BizAdminGrantedService {

	@Autowired
	private ApplicationEventPublisher applicationEventPublisher;
	
	/**
	 * Supplies the organization ids the current user may manage; every public method here compares
	 * the target application's organization with this list before reading or writing anything.
	 */
	@Autowired
	private ManOrganizationService manOrganizationService;//数据范围

	@Autowired
	private ApplicationRepository applicationRepository;
	
	@Autowired
	private RoleRepository roleRepository;

	@Autowired
	private GrantedAccountRoleRepository grantedAccountRoleRepository;

	@Autowired
	private GrantedAccountRolegroupRepository grantedAccountRolegroupRepository;
	
	@Autowired
	private GrantedGroupRoleRepository grantedGroupRoleRepository;
	
	@Autowired
	private GrantedGroupRolegroupRepository grantedGroupRolegroupRepository;
	
	/**
	 * Runs the paged account id queries by role or by role group; getGrantedRoleAccounts only
	 * reshapes the Page it returns into the response object.
	 */
	@Autowired
	private GrantedAccountService grantedAccountService;

	@Autowired
	private GrantedGroupService grantedGroupService;

	/**
	 * Chooses one of three paths by which filter lists are non-empty: roles only, role groups
	 * only, or both. The single-filter paths pass the caller's page straight through. The
	 * two-filter path fetches every match and pages the intersection itself. mapBean is passed
	 * unchanged to each query.
	 */
	public GrantedRoleAccounts getGrantedRoleAccounts(String applicationId, String operateAccount, boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean
			, List<String> roleIds, List<String> rolegroupIds) {
		
		
		// 检查数据管控权限
		List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();
		Application tmpApp = this.applicationRepository.findByApplicationId(applicationId);
		// The check runs before the empty-filter shortcut, so a caller without rights gets the 403
		// even when both filter lists are empty.
		if(!manOrganizationIds.contains(tmpApp.getOrganizationId())) {//不具备当前应用管理权，抛出异常。
			throw new ApplicationException().newInstance(403, "当前用户没有管理该应用下角色的权限");
		}
		
		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);

		// With no role and no role group there is nothing to match, so an empty response is
		// returned without any query.
		if((roleIds == null || roleIds.size() == 0) && (rolegroupIds == null || rolegroupIds.size() == 0)) {
			return new GrantedRoleAccounts();
		}
		
		if(rolegroupIds == null || rolegroupIds.size() == 0) {
			// 无 rolegroup 条件，通过 grantedAccountService 按角色查询数据
			Page<String> page = grantedAccountService.selectSameAccountIdsByRole(operateAccount, roleIds, mapBean, pageRequest);
	
			GrantedRoleAccounts grantedRoleAccounts = new GrantedRoleAccounts();
			// Page counts come straight from the Page that the service returns: total pages, total
			// matching ids, and the number of ids on this page.
			grantedRoleAccounts.setPageCount(page.getTotalPages());
			grantedRoleAccounts.setRecordCount(page.getTotalElements());
			grantedRoleAccounts.setCurrentItemCount(page.getNumberOfElements());
			grantedRoleAccounts.setAccountIds(page.getContent());
			
			return grantedRoleAccounts;
		} else if(roleIds == null || roleIds.size() == 0) {
			// 无 role 条件，通过 grantedAccountService 按角色组查询数据
			Page<String> page = grantedAccountService.selectSameAccountIdsByRolegroup(operateAccount, rolegroupIds, mapBean, pageRequest);
	
			// Same mapping as the role-only branch, but the ids come from the role-group query.
			GrantedRoleAccounts grantedRoleAccounts = new GrantedRoleAccounts();
			grantedRoleAccounts.setPageCount(page.getTotalPages());
			grantedRoleAccounts.setRecordCount(page.getTotalElements());
			grantedRoleAccounts.setCurrentItemCount(page.getNumberOfElements());
			grantedRoleAccounts.setAccountIds(page.getContent());
			
			return grantedRoleAccounts;			
		} else {
			//需要用内存分页做交集的数据
			PageRequest pageRequestAll = PageRequest.of(0, Integer.MAX_VALUE);
			// Page 0 with size Integer.MAX_VALUE fetches every match, so the intersection below
			// covers the full sets and not one page of each.
			Page<String> roleAccountPage = grantedAccountService.selectSameAccountIdsByRole(operateAccount, roleIds, mapBean, pageRequestAll);
			Page<String> rolegroupAccountPage = grantedAccountService.selectSameAccountIdsByRolegroup(operateAccount, rolegroupIds, mapBean, pageRequestAll);
			List<String> roleAccountIds = roleAccountPage.getContent();
			List<String> rolegroupAccountIds = rolegroupAccountPage.getContent();
			// Both sides empty means the intersection is empty, so the empty response is returned
			// at once.
			if((roleAccountIds == null || roleAccountIds.size() == 0)
					&& (rolegroupAccountIds == null || rolegroupAccountIds.size() == 0)
					) {			
				return new GrantedRoleAccounts();
			}
			List<String> accountIds = null;
			// If only one side found ids, that side is used alone rather than an empty
			// intersection, e.g. roles match [a, b] and role groups match nothing, giving [a, b].
			if(rolegroupAccountIds == null || rolegroupAccountIds.size() == 0) {
				accountIds = roleAccountIds;
			} else if(roleAccountIds == null || roleAccountIds.size() == 0) {
				accountIds = rolegroupAccountIds;
			} else {
				// getContent from a Spring Data Page is read-only, so a copy is made before
				// retainAll. The order follows the role list: [a, b, c] kept against [c, a] gives
				// [a, c].
				accountIds = new ArrayList(roleAccountIds);
				accountIds.retainAll(rolegroupAccountIds); //交集
			}
			//内存分页
			int total = accountIds.size();
			// Example: pageIndex 2, pageSize 10, 25 ids gives fromIndex 20 and toIndex 30, clamped
			// to 25, so 5 ids are returned and pageCount is 3.
			int fromIndex = pageIndex*pageSize;
			int toIndex = fromIndex + pageSize;
			if(toIndex > total) {
				toIndex = total;
			}
			// Building the page with the original request and the full total keeps pageCount and
			// recordCount tied to the whole intersection, not to the sublist.
			Page<String> page = new PageImpl<>(accountIds.subList(fromIndex, toIndex), pageRequest, total);
			GrantedRoleAccounts grantedRoleAccounts = new GrantedRoleAccounts();
			grantedRoleAccounts.setPageCount(page.getTotalPages());
			grantedRoleAccounts.setRecordCount(page.getTotalElements());
			grantedRoleAccounts.setCurrentItemCount(page.getNumberOfElements());
			grantedRoleAccounts.setAccountIds(page.getContent());
			
			return grantedRoleAccounts;
		}
	}
	
	/**
	 * Mirrors getGrantedRoleAccounts for group ids, using grantedGroupService for the role and
	 * role-group queries and the same three paths.
	 */
	public GrantedRoleGroups getGrantedRoleGroups(String applicationId, String operateAccount, boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean
			, List<String> roleIds, List<String> rolegroupIds) {
		
		
		// 检查数据管控权限
		List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();
		Application tmpApp = applicationRepository.findByApplicationId(applicationId);
		if(!manOrganizationIds.contains(tmpApp.getOrganizationId())) {//不具备当前应用管理权，抛出异常。
			throw new ApplicationException().newInstance(403, "当前用户没有管理该应用下角色的权限");
		}
		
		PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);

		if((roleIds == null || roleIds.size() == 0) && (rolegroupIds == null || rolegroupIds.size() == 0)) {
			return new GrantedRoleGroups();
		}
		
		if(rolegroupIds == null || rolegroupIds.size() == 0) {
			// 无 rolegroup 条件，通过 grantedGroupService 按角色查询数据
			Page<String> page = grantedGroupService.selectSameGroupIdsByRole(operateAccount, roleIds, mapBean, pageRequest);
	
			GrantedRoleGroups grantedRoleGroups = new GrantedRoleGroups();
			grantedRoleGroups.setPageCount(page.getTotalPages());
			grantedRoleGroups.setRecordCount(page.getTotalElements());
			grantedRoleGroups.setCurrentItemCount(page.getNumberOfElements());
			grantedRoleGroups.setGroupIds(page.getContent());
			
			return grantedRoleGroups;
		} else if(roleIds == null || roleIds.size() == 0) {
			// 无 role 条件，通过 grantedGroupService 按角色组查询数据
			Page<String> page = grantedGroupService.selectSameGroupIdsByRolegroup(operateAccount, rolegroupIds, mapBean, pageRequest);
	
			GrantedRoleGroups grantedRoleGroups = new GrantedRoleGroups();
			grantedRoleGroups.setPageCount(page.getTotalPages());
			grantedRoleGroups.setRecordCount(page.getTotalElements());
			grantedRoleGroups.setCurrentItemCount(page.getNumberOfElements());
			grantedRoleGroups.setGroupIds(page.getContent());
			
			return grantedRoleGroups;			
		} else {
			//需要用内存分页做交集的数据
			PageRequest pageRequestAll = PageRequest.of(0, Integer.MAX_VALUE);
			// Both queries fetch every match so the group id intersection is computed over the
			// full sets.
			Page<String> roleGroupPage = grantedGroupService.selectSameGroupIdsByRole(operateAccount, roleIds, mapBean, pageRequestAll);
			Page<String> rolegroupGroupPage = grantedGroupService.selectSameGroupIdsByRolegroup(operateAccount, rolegroupIds, mapBean, pageRequestAll);
			List<String> roleGroupIds = roleGroupPage.getContent();
			List<String> rolegroupGroupIds = rolegroupGroupPage.getContent();
			if((roleGroupIds == null || roleGroupIds.size() == 0)
					&& (rolegroupGroupIds == null || rolegroupGroupIds.size() == 0)
					) {			
				return new GrantedRoleGroups();
			}
			List<String> groupIds = null;
			// As with accounts, an empty side falls back to the other side's ids instead of
			// intersecting to nothing.
			if(rolegroupGroupIds == null || rolegroupGroupIds.size() == 0) {
				groupIds = roleGroupIds;
			} else if(roleGroupIds == null || roleGroupIds.size() == 0) {
				groupIds = rolegroupGroupIds;
			} else {			
				// Copied because the Page content is read-only; retainAll keeps the role-side
				// order.
				groupIds = new ArrayList(roleGroupIds);
				groupIds.retainAll(rolegroupGroupIds); //需要做 groupId 的交集
			}
			//内存分页
			int total = groupIds.size();
			int fromIndex = pageIndex*pageSize;
			int toIndex = fromIndex + pageSize;
			// Example: 7 ids, pageIndex 0, pageSize 10 gives toIndex 10, which is above 6, so it
			// becomes 7. With pageSize 5 it stays 5. An empty intersection gives toIndex 0, so
			// page 0 is empty.
			if(toIndex > (total - 1)) {
				toIndex = (total - 1>=0 ? total : 0);
			}
			// The full total is passed so the page counts describe the whole intersection.
			Page<String> page = new PageImpl<>(groupIds.subList(fromIndex, toIndex), pageRequest, total);
			GrantedRoleGroups grantedRoleGroups = new GrantedRoleGroups();
			grantedRoleGroups.setPageCount(page.getTotalPages());
			grantedRoleGroups.setRecordCount(page.getTotalElements());
			grantedRoleGroups.setCurrentItemCount(page.getNumberOfElements());
			grantedRoleGroups.setGroupIds(page.getContent());
			
			return grantedRoleGroups;
		}
	}

	/**
	 * For each role of this application, applies delAccountIds then addAccountIds, then
	 * delGroupIds then addGroupIds, all as the same lists for every role. grantExpiredDate is
	 * written only to new and revived records. The returned GrantedDetail lists the records added,
	 * revived, treated as updates and deleted across all roles.
	 */
	public GrantedDetail postGrantedRoleAccounts(String applicationId, String operateAccount, Date grantExpiredDate,
			List<String> roleIds, List<String> rolegroupIds,  
			List<String> addAccountIds, List<String> delAccountIds,
			List<String> addGroupIds, List<String> delGroupIds) {
		
		// 检查数据管控权限
		List<String> manOrganizationIds = manOrganizationService.manSelfOrganizationIds();
		Application tmpApp = applicationRepository.findByApplicationId(applicationId);
		if(!manOrganizationIds.contains(tmpApp.getOrganizationId())) {//不具备当前应用管理权，抛出异常。
			throw new ApplicationException().newInstance(403, "当前用户没有管理该应用下角色的权限");
		}

		GrantedDetail grantedDetail = new GrantedDetail();
		
		// A null role list becomes empty, so after the permission check the method returns an
		// empty GrantedDetail.
		roleIds = roleIds == null ? Lists.newArrayList() : roleIds;
		for(String roleId : roleIds) {
			Role tmpRole = roleRepository.selectById(roleId);
			// A role of another application is skipped without an error, so none of its records
			// show up in the result.
			if(!tmpRole.getApplicationId().equals(applicationId)) {
				//roleId 不属于该 applicationId，跳过
				//正常调用，不可能出现, 如确实出现，即假数据包。
				continue;
			}
			// 查出所有已存在的关联关系，后续操作不再访问 DB
			List<GrantedAccountRole> grantedAccountRoles = grantedAccountRoleRepository.selectGrantedRoleAccounts(roleId);
			// Keyed by account id. Every existing record for the role is loaded once, including
			// soft-deleted ones, so the delete and add steps look up this map instead of the
			// repository. If two records share an account id, the later one wins.
			Map<String, GrantedAccountRole> existsGrantedAccountRoles = new HashMap<>();
			for(GrantedAccountRole grantedAccountRole : grantedAccountRoles) {
				existsGrantedAccountRoles.put(grantedAccountRole.getAccountId(), grantedAccountRole);
			}
			
			//
			// 删除已存在的关联关系
			//

			if(delAccountIds != null && !delAccountIds.isEmpty()) {
				for(String delAccountId : delAccountIds) {
					// An account id with no record for this role is ignored.
					if(existsGrantedAccountRoles.containsKey(delAccountId)) {
						GrantedAccountRole grantedAccountRole = existsGrantedAccountRoles.get(delAccountId);
						// A record that is already soft-deleted is skipped, so it gets no second
						// event and no second entry in the result.
						if(grantedAccountRole.getDeleted() != null && grantedAccountRole.getDeleted()) {
							// 已删除，这里不返回有错误...?
							continue;
						}
						
						// The record goes into the result before its fields change, but it is the
						// same object, so the result also shows the deleted flag, account and time
						// set below.
						grantedDetail.getDelGrantedAccountRole().add(grantedAccountRole);
						
						grantedAccountRole.setDeleted(true);
						grantedAccountRole.setDeleteAccount(operateAccount);
						grantedAccountRole.setDeleteTime(DateUtils.now());
						
						// The delete fields are set first, so the record passed to remove and to
						// the delete event carries them.
						grantedAccountRoleRepository.remove(grantedAccountRole);
						
						// 执行事件
						applicationEventPublisher.publishEvent(new GrantedAccountRoleDelEvent(grantedAccountRole, operateAccount, DateUtils.now()));
						
						// 从 existsGrantedAccountRole 删除避免后续增加操作重复增加
						existsGrantedAccountRoles.remove(delAccountId);
					}
					
				} // for
			}
			
			
			
			//
			// 处理增加已存在的关联关系，包括：新增、或删除标志修改
			//

			if(addAccountIds != null && !addAccountIds.isEmpty()) {
				// This runs after the delete loop. An id deleted just above is no longer in the
				// map, so listing it in both lists removes the old record and inserts a new one.
				for(String addAccountId : addAccountIds) {
					if(existsGrantedAccountRoles.containsKey(addAccountId)) {
						GrantedAccountRole grantedAccountRole = existsGrantedAccountRoles.get(addAccountId);
						
						//刷新此字段为null，这俩个字段只有删除的时候才有值。
						grantedAccountRole.setDeleteAccount(null);
						// The delete fields are cleared on both branches. In the active-record
						// branch no repository call follows, so the change stays on the object
						// placed in the update list.
						grantedAccountRole.setDeleteTime(null);
						
						// Only a soft-deleted record is revived and given the new expiry date. An
						// active record keeps its old expiry date and is only reported as an
						// update.
						if(grantedAccountRole.getDeleted() != null && grantedAccountRole.getDeleted()) {
							// 已删除状态调整为生效状态即可，反之 进入 下面的 else "更新"
							grantedAccountRole.setGrantExpiredDate(grantExpiredDate);//更新到期时间
							grantedAccountRole.setDeleted(false);
							grantedAccountRole.setEditAccount(operateAccount);
							grantedAccountRole.setEditTime(DateUtils.now());
	
							// A revived record is saved, announced with an add event and reported
							// in the add list, not the update list.
							grantedAccountRoleRepository.update(grantedAccountRole);
							
							// 执行事件
							applicationEventPublisher.publishEvent(new GrantedAccountRoleAddEvent(grantedAccountRole, operateAccount, DateUtils.now()));
							
							grantedDetail.getAddGrantedAccountRole().add(grantedAccountRole);
						} else {
							// 更新
							grantedDetail.getUpdGrantedAccountRole().add(grantedAccountRole);
						}
						// Skips the insert below, since this account already has a record for the
						// role.
						continue;
					}
					
					// No existing record: a new one is built for this account and role with the
					// requested expiry date.
					GrantedAccountRole grantedAccountRole = new GrantedAccountRole();
					grantedAccountRole.setAccountId(addAccountId);
					grantedAccountRole.setRoleId(roleId);
					grantedAccountRole.setGrantExpiredDate(grantExpiredDate);
					grantedAccountRole.setAddAccount(operateAccount);
					grantedAccountRole.setAddTime(DateUtils.now());
					
					// Insert comes before the add event, the same order the delete and revive
					// paths use.
					grantedAccountRoleRepository.insert(grantedAccountRole);
					
					// 执行事件
					applicationEventPublisher.publishEvent(new GrantedAccountRoleAddEvent(grantedAccountRole, operateAccount, DateUtils.now()));
					
					grantedDetail.getAddGrantedAccountRole().add(grantedAccountRole);
				} // for
			}
			
			
			
			// ----------------以下为grantedGroupRole----------------
			
			List<GrantedGroupRole> grantedGroupRoles = grantedGroupRoleRepository.selectGrantedRoleGroups(roleId);
			// Same map pattern for groups, keyed by group id and loaded once per role after this
			// role's account changes are done.
			Map<String, GrantedGroupRole> existsGrantedGroupRoles = new HashMap<>();
			for(GrantedGroupRole grantedGroupRole : grantedGroupRoles) {
				existsGrantedGroupRoles.put(grantedGroupRole.getGroupId(), grantedGroupRole);
			}
			

			if(delGroupIds != null && !delGroupIds.isEmpty()) {
				for(String delGroupId : delGroupIds) {
					if(existsGrantedGroupRoles.containsKey(delGroupId)) {
						GrantedGroupRole grantedGroupRole = existsGrantedGroupRoles.get(delGroupId);
						// An already soft-deleted group record is skipped so it is not reported or
						// announced twice.
						if(grantedGroupRole.getDeleted() != null && grantedGroupRole.getDeleted()) {
							// 已删除，这里不返回有错误...?
							continue;
						}
						
						grantedDetail.getDelGrantedGroupRole().add(grantedGroupRole);
						
						grantedGroupRole.setDeleted(true);
						grantedGroupRole.setDeleteAccount(operateAccount);
						grantedGroupRole.setDeleteTime(DateUtils.now());
						
						// Flag, account and time are set before remove, matching the account
						// delete path.
						grantedGroupRoleRepository.remove(grantedGroupRole);
						
						// 执行事件
						applicationEventPublisher.publishEvent(new GrantedGroupRoleDelEvent(grantedGroupRole, operateAccount, DateUtils.now()));
						
						// 从 existsGrantedGroupRole 删除避免后续增加操作重复增加
						existsGrantedGroupRoles.remove(delGroupId);
					}
					
				} // for
			}
			
			

			if(addGroupIds != null && !addGroupIds.isEmpty()) {
				for(String addGroupId : addGroupIds) {
					if(existsGrantedGroupRoles.containsKey(addGroupId)) {
						GrantedGroupRole grantedGroupRole = existsGrantedGroupRoles.get(addGroupId);
						// Unlike the account path, the delete fields are cleared only when a
						// soft-deleted record is revived. An active group record is left unchanged
						// and only listed as an update.
						if(grantedGroupRole.getDeleted() != null && grantedGroupRole.getDeleted()) {
							// 已删除状态调整为生效状态即可，反之 进入 下面的 else
							grantedGroupRole.setGrantExpiredDate(grantExpiredDate);
							grantedGroupRole.setDeleted(false);
							grantedGroupRole.setEditAccount(operateAccount);
							grantedGroupRole.setEditTime(DateUtils.now());
							grantedGroupRole.setDeleteAccount(null);
							grantedGroupRole.setDeleteTime(null);
	
							grantedGroupRoleRepository.update(grantedGroupRole);
							
							// 执行事件
							applicationEventPublisher.publishEvent(new GrantedGroupRoleAddEvent(grantedGroupRole, operateAccount, DateUtils.now()));
							
							grantedDetail.getAddGrantedGroupRole().add(grantedGroupRole);
						} else {
							// 修改
							grantedDetail.getUpdGrantedGroupRole().add(grantedGroupRole);
						}
						continue;
					}
					
					// No existing record for this group and role, so a new one is inserted with
					// the requested expiry date.
					GrantedGroupRole grantedGroupRole = new GrantedGroupRole();
					grantedGroupRole.setGroupId(addGroupId);
					grantedGroupRole.setRoleId(roleId);
					grantedGroupRole.setGrantExpiredDate(grantExpiredDate);
					grantedGroupRole.setAddAccount(operateAccount);
					grantedGroupRole.setAddTime(DateUtils.now());
					
					grantedGroupRoleRepository.insert(grantedGroupRole);
					
					// 执行事件
					applicationEventPublisher.publishEvent(new GrantedGroupRoleAddEvent(grantedGroupRole, operateAccount, DateUtils.now()));
					
					grantedDetail.getAddGrantedGroupRole().add(grantedGroupRole);
				} // for
			}
		
		}//for
		
		

		// Results from all roles build up in one GrantedDetail, so an account added under two
		// roles appears twice in its add list.
		return grantedDetail;
	}

}
