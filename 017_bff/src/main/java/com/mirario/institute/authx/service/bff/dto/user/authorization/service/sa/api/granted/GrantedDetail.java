/*
 * Carries one batch of grant changes, split into added, updated and deleted entries for six
 * pairings: an account, user scope or group, each paired with a role or a role group.
 * wrapperACData turns the whole batch into the ac-package GrantedDetail by passing each of the
 * eighteen lists to the private converter for its pairing. Each converter first fetches its two
 * services from the Spring context by bean name. Then, for every entry, it copies the grant expiry
 * date and replaces the two stored ids with the objects loaded for them. A lookup that returns
 * null or a nonzero code leaves that part of the output entry unset instead of failing the
 * conversion.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted.GrantedAccountRole;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted.GrantedAccountRolegroup;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted.GrantedGroupRole;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted.GrantedGroupRolegroup;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted.GrantedUserscopeRole;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted.GrantedUserscopeRolegroup;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.role.RoleService;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.rolegroup.RolegroupService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.AccountService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.group.GroupService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.system.UserScopeService;
import com.mirario.institute.authx.service.bff.utils.SpringContextHolder;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group.GroupLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.UserScopeLoadResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Groups grant changes by operation and pairing. The getters and setters hand over the list
 * objects themselves, so changing a list read from a getter also changes what wrapperACData will
 * later convert.
 */
public class GrantedDetail extends ABaseModal {

	private static final long serialVersionUID = -546617321121126879L;

	/**
	 * Account-to-role grants to add. Every list field starts as an empty ArrayList, so a fresh
	 * instance converts to eighteen empty lists without any setter being called. The fields have
	 * no access modifier, so classes in this package can replace them without going through the
	 * setters.
	 */
	List<GrantedAccountRole> addGrantedAccountRole = new ArrayList<>();

	/**
	 * Account-to-role grants to update; they are converted with the same account and role lookups
	 * as the add and delete lists.
	 */
	List<GrantedAccountRole> updGrantedAccountRole = new ArrayList<>();

	List<GrantedAccountRole> delGrantedAccountRole = new ArrayList<>();

	/**
	 * Account-to-role-group grants, kept in add, update and delete lists that
	 * wrapperGrantedAccountRolegroup converts.
	 */
	List<GrantedAccountRolegroup> addGrantedAccountRolegroup = new ArrayList<>();

	List<GrantedAccountRolegroup> updGrantedAccountRolegroup = new ArrayList<>();

	List<GrantedAccountRolegroup> delGrantedAccountRolegroup = new ArrayList<>();

	/**
	 * User-scope-to-role grants; the scope is loaded with userScopeService.findByKey and the role
	 * with roleService.get.
	 */
	List<GrantedUserscopeRole> addGrantedUserscopeRole = new ArrayList<>();

	List<GrantedUserscopeRole> updGrantedUserscopeRole = new ArrayList<>();

	List<GrantedUserscopeRole> delGrantedUserscopeRole = new ArrayList<>();

	/**
	 * User-scope-to-role-group grants, converted with userScopeService.findByKey and
	 * rolegroupService.get.
	 */
	List<GrantedUserscopeRolegroup> addGrantedUserscopeRolegroup = new ArrayList<>();

	List<GrantedUserscopeRolegroup> updGrantedUserscopeRolegroup = new ArrayList<>();

	List<GrantedUserscopeRolegroup> delGrantedUserscopeRolegroup = new ArrayList<>();

	/**
	 * Group-to-role grants; unlike the account and user-scope kinds, the group side is loaded with
	 * groupService.load.
	 */
	List<GrantedGroupRole> addGrantedGroupRole = new ArrayList<>();

	List<GrantedGroupRole> updGrantedGroupRole = new ArrayList<>();

	List<GrantedGroupRole> delGrantedGroupRole = new ArrayList<>();

	/**
	 * Group-to-role-group grants, converted with groupService.load and rolegroupService.get.
	 */
	List<GrantedGroupRolegroup> addGrantedGroupRolegroup = new ArrayList<>();

	List<GrantedGroupRolegroup> updGrantedGroupRolegroup = new ArrayList<>();

	List<GrantedGroupRolegroup> delGrantedGroupRolegroup = new ArrayList<>();

	/**
	 * wrapper granted detail
	 * 
	 * @return
	 */
	public com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.dto.GrantedDetail wrapperACData(){
		// The target is a separate class with the same simple name in the ac package, which is why
		// the fully qualified name is used. A fresh instance is built on every call, and this
		// object's lists are only read.
		com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.dto.GrantedDetail grantedDetail=new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.dto.GrantedDetail();

		// Each setter receives a new list from Collectors.toList, in the same order and of the
		// same length as its source list. For example, two add entries and one delete entry give
		// output add and delete lists of sizes two and one. Every source list must be non-null
		// here, because the converters call stream() on it without a check.
		grantedDetail.setAddGrantedAccountRole(wrapperGrantedAccountRole(this.addGrantedAccountRole));
		grantedDetail.setUpdGrantedAccountRole(wrapperGrantedAccountRole(this.updGrantedAccountRole));
		grantedDetail.setDelGrantedAccountRole(wrapperGrantedAccountRole(this.delGrantedAccountRole));

		grantedDetail.setAddGrantedAccountRolegroup(wrapperGrantedAccountRolegroup(this.addGrantedAccountRolegroup));
		grantedDetail.setUpdGrantedAccountRolegroup(wrapperGrantedAccountRolegroup(this.updGrantedAccountRolegroup));
		grantedDetail.setDelGrantedAccountRolegroup(wrapperGrantedAccountRolegroup(this.delGrantedAccountRolegroup));

		grantedDetail.setAddGrantedUserscopeRole(wrapperGrantedUserscopeRole(this.addGrantedUserscopeRole));
		grantedDetail.setUpdGrantedUserscopeRole(wrapperGrantedUserscopeRole(this.updGrantedUserscopeRole));
		grantedDetail.setDelGrantedUserscopeRole(wrapperGrantedUserscopeRole(this.delGrantedUserscopeRole));

		grantedDetail.setAddGrantedUserscopeRolegroup(wrapperGrantedUserscopeRolegroup(this.addGrantedUserscopeRolegroup));
		grantedDetail.setUpdGrantedUserscopeRolegroup(wrapperGrantedUserscopeRolegroup(this.updGrantedUserscopeRolegroup));
		grantedDetail.setDelGrantedUserscopeRolegroup(wrapperGrantedUserscopeRolegroup(this.delGrantedUserscopeRolegroup));

		// Each converter makes two service calls per entry, so one call to this method costs two
		// lookups for every entry across all eighteen lists; five entries in total mean ten
		// lookups.
		grantedDetail.setAddGrantedGroupRole(wrapperGrantedGroupRole(this.addGrantedGroupRole));
		grantedDetail.setUpdGrantedGroupRole(wrapperGrantedGroupRole(this.updGrantedGroupRole));
		grantedDetail.setDelGrantedGroupRole(wrapperGrantedGroupRole(this.delGrantedGroupRole));

		grantedDetail.setAddGrantedGroupRolegroup(wrapperGrantedGroupRolegroup(this.addGrantedGroupRolegroup));
		grantedDetail.setUpdGrantedGroupRolegroup(wrapperGrantedGroupRolegroup(this.updGrantedGroupRolegroup));
		grantedDetail.setDelGrantedGroupRolegroup(wrapperGrantedGroupRolegroup(this.delGrantedGroupRolegroup));

		return grantedDetail;
	}

	/**
	 * Converts user-scope-to-role-group grants. Both services are fetched once per call and shared
	 * by every entry; an empty input list yields an empty list and no lookup runs.
	 */
	private List<com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedUserscopeRolegroup> wrapperGrantedUserscopeRolegroup(
			List<GrantedUserscopeRolegroup> grantedUserscopeRolegroups) {
		// Beans are looked up by name and cast, so these names must match the registered bean
		// names. Both lookups happen before the stream, even when the input list is empty.
		UserScopeService userScopeService = (UserScopeService) SpringContextHolder.getBean("userScopeService");
		RolegroupService rolegroupService = (RolegroupService) SpringContextHolder.getBean("rolegroupService");

		return grantedUserscopeRolegroups.stream().map(grantedUserscopeRolegroup -> {
			com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedUserscopeRolegroup grrg = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedUserscopeRolegroup();
			// Only the expiry date is copied as is; the source ids are not carried over, only the
			// objects loaded for them.
			grrg.setGrantExpiredDate(grantedUserscopeRolegroup.getGrantExpiredDate());

			UserScopeLoadResponse userScopeLoadResponse = userScopeService
					.findByKey(grantedUserscopeRolegroup.getUserscopeId());
			// Code 0 counts as a successful load. A null response or any other code leaves the
			// user scope unset, but the entry still stays in the result.
			if (userScopeLoadResponse != null && userScopeLoadResponse.getCode() == 0) {
				grrg.setUserscope(userScopeLoadResponse.getData());
			}

			RolegroupLoadResponse rolegroupLoadResponse = rolegroupService
					.get(grantedUserscopeRolegroup.getRolegroupId());
			// The role group load does not depend on the scope load, so an entry can end up with
			// only one of the two filled.
			if (rolegroupLoadResponse != null && rolegroupLoadResponse.getCode() == 0) {
				grrg.setRolegroup(rolegroupLoadResponse.getData());
			}

			return grrg;
		}).collect(Collectors.toList());
	}

	/**
	 * Converts user-scope-to-role grants with the same pattern: one scope lookup and one role
	 * lookup per entry, each applied only on a non-null response with code 0.
	 */
	private List<com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedUserscopeRole> wrapperGrantedUserscopeRole(
			List<GrantedUserscopeRole> grantedUserscopeRoles) {
		UserScopeService userScopeService = (UserScopeService) SpringContextHolder.getBean("userScopeService");
		RoleService roleService = (RoleService) SpringContextHolder.getBean("roleService");

		return grantedUserscopeRoles.stream().map(grantedUserscopeRole -> {
			com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedUserscopeRole gur = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedUserscopeRole();
			gur.setGrantExpiredDate(grantedUserscopeRole.getGrantExpiredDate());

			UserScopeLoadResponse userScopeLoadResponse = userScopeService
					.findByKey(grantedUserscopeRole.getUserscopeId());
			if (userScopeLoadResponse != null && userScopeLoadResponse.getCode() == 0) {
				gur.setUserscope(userScopeLoadResponse.getData());
			}

			// roleService.get loads the role side here, as it does in the account-role and
			// group-role converters.
			RoleLoadResponse roleLoadResponse = roleService.get(grantedUserscopeRole.getRoleId());
			if (roleLoadResponse != null && roleLoadResponse.getCode() == 0) {
				gur.setRole(roleLoadResponse.getData());
			}

			return gur;
		}).collect(Collectors.toList());
	}

	/**
	 * Converts account-to-role-group grants, loading the account with accountService.findByKey and
	 * the role group with rolegroupService.get, two calls per entry.
	 */
	private List<com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedAccountRolegroup> wrapperGrantedAccountRolegroup(
			List<GrantedAccountRolegroup> grantedAccountRolegroups) {
		AccountService accountService = (AccountService) SpringContextHolder.getBean("accountService");
		RolegroupService rolegroupService = (RolegroupService) SpringContextHolder.getBean("rolegroupService");

		return grantedAccountRolegroups.stream().map(grantedAccountRolegroup -> {
			com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedAccountRolegroup garg = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedAccountRolegroup();
			garg.setGrantExpiredDate(grantedAccountRolegroup.getGrantExpiredDate());

			AccountLoadResponse accountLoadResponse = accountService.findByKey(grantedAccountRolegroup.getAccountId());
			// A missing account response or a nonzero code only skips setAccount; the role group
			// lookup below still runs for the entry.
			if (accountLoadResponse != null && accountLoadResponse.getCode() == 0) {
				garg.setAccount(accountLoadResponse.getData());
			}

			RolegroupLoadResponse rolegroupLoadResponse = rolegroupService
					.get(grantedAccountRolegroup.getRolegroupId());
			if (rolegroupLoadResponse != null && rolegroupLoadResponse.getCode() == 0) {
				garg.setRolegroup(rolegroupLoadResponse.getData());
			}

			return garg;
		}).collect(Collectors.toList());
	}

	/**
	 * Converts account-to-role grants. Output order follows input order, because the sequential
	 * stream maps and collects in encounter order.
	 */
	private List<com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedAccountRole> wrapperGrantedAccountRole(
			List<GrantedAccountRole> grantedAccountRoles) {
		AccountService accountService = (AccountService) SpringContextHolder.getBean("accountService");
		RoleService roleService = (RoleService) SpringContextHolder.getBean("roleService");

		return grantedAccountRoles.stream().map(grantedAccountRole -> {
			com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedAccountRole gar = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedAccountRole();
			gar.setGrantExpiredDate(grantedAccountRole.getGrantExpiredDate());

			AccountLoadResponse accountLoadResponse = accountService.findByKey(grantedAccountRole.getAccountId());
			if (accountLoadResponse != null && accountLoadResponse.getCode() == 0) {
				gar.setAccount(accountLoadResponse.getData());
			}

			RoleLoadResponse roleLoadResponse = roleService.get(grantedAccountRole.getRoleId());
			if (roleLoadResponse != null && roleLoadResponse.getCode() == 0) {
				gar.setRole(roleLoadResponse.getData());
			}

			return gar;
		}).collect(Collectors.toList());
	}

	/**
	 * Converts group-to-role grants, loading the group with groupService.load and the role with
	 * roleService.get for each entry.
	 */
	private List<com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedGroupRole> wrapperGrantedGroupRole(
			List<GrantedGroupRole> grantedGroupRoles) {
		GroupService groupService = (GroupService) SpringContextHolder.getBean("groupService");
		RoleService roleService = (RoleService) SpringContextHolder.getBean("roleService");

		List<String> groupIds = grantedGroupRoles.stream().map(grantedGroupRole -> {
			return grantedGroupRole.getGroupId();
		}).collect(Collectors.toList());

		List<String> roleIds = grantedGroupRoles.stream().map(grantedGroupRole -> {
			return grantedGroupRole.getRoleId();
		}).collect(Collectors.toList());

		// Each entry's group and role are loaded one at a time, so an id that appears in several
		// entries is looked up again for each of them.
		return grantedGroupRoles.stream().map(grantedGroupRole -> {
			com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedGroupRole ggr = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedGroupRole();
			ggr.setGrantExpiredDate(grantedGroupRole.getGrantExpiredDate());

			// The group result follows the same code-0 rule; if it fails, ggr has no group, but
			// the role may still be set.
			GroupLoadResponse groupLoadResponse = groupService.load(grantedGroupRole.getGroupId());
			if (groupLoadResponse != null && groupLoadResponse.getCode() == 0) {
				ggr.setGroup(groupLoadResponse.getData());
			}
			RoleLoadResponse roleLoadResponse = roleService.get(grantedGroupRole.getRoleId());
			if (roleLoadResponse != null && roleLoadResponse.getCode() == 0) {
				ggr.setRole(roleLoadResponse.getData());
			}

			return ggr;
		}).collect(Collectors.toList());
	}

	/**
	 * Converts group-to-role-group grants with one group load and one role group load per entry,
	 * keeping input order.
	 */
	private List<com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedGroupRolegroup> wrapperGrantedGroupRolegroup(
			List<GrantedGroupRolegroup> grantedGroupRolegroups) {
		GroupService groupService = (GroupService) SpringContextHolder.getBean("groupService");
		RolegroupService rolegroupService = (RolegroupService) SpringContextHolder.getBean("rolegroupService");

		return grantedGroupRolegroups.stream().map(grantedGroupRolegroup -> {
			com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedGroupRolegroup ggr = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.GrantedGroupRolegroup();
			ggr.setGrantExpiredDate(grantedGroupRolegroup.getGrantExpiredDate());

			GroupLoadResponse groupLoadResponse = groupService.load(grantedGroupRolegroup.getGroupId());
			if (groupLoadResponse != null && groupLoadResponse.getCode() == 0) {
				ggr.setGroup(groupLoadResponse.getData());
			}

			RolegroupLoadResponse RolegroupLoadResponse = rolegroupService
					.get(grantedGroupRolegroup.getRolegroupId());
			// Same success rule as elsewhere: the role group is set only when the response exists
			// and its code is 0.
			if (RolegroupLoadResponse != null && RolegroupLoadResponse.getCode() == 0) {
				ggr.setRolegroup(RolegroupLoadResponse.getData());
			}

			return ggr;
		}).collect(Collectors.toList());
	}

	/**
	 * Returns the stored list itself, not a copy, so callers can add entries to it directly before
	 * conversion.
	 */
	public List<GrantedAccountRole> getAddGrantedAccountRole() {
		return this.addGrantedAccountRole;
	}

	/**
	 * Stores the given list without copying it; passing null makes wrapperACData throw a
	 * NullPointerException when it streams this list.
	 */
	public void setAddGrantedAccountRole(final List<GrantedAccountRole> addGrantedAccountRole) {
		this.addGrantedAccountRole = addGrantedAccountRole;
	}

	public List<GrantedAccountRole> getUpdGrantedAccountRole() {
		return this.updGrantedAccountRole;
	}

	public void setUpdGrantedAccountRole(final List<GrantedAccountRole> updGrantedAccountRole) {
		this.updGrantedAccountRole = updGrantedAccountRole;
	}

	public List<GrantedAccountRole> getDelGrantedAccountRole() {
		return this.delGrantedAccountRole;
	}

	public void setDelGrantedAccountRole(final List<GrantedAccountRole> delGrantedAccountRole) {
		this.delGrantedAccountRole = delGrantedAccountRole;
	}

	public List<GrantedAccountRolegroup> getAddGrantedAccountRolegroup() {
		return this.addGrantedAccountRolegroup;
	}

	public void setAddGrantedAccountRolegroup(final List<GrantedAccountRolegroup> addGrantedAccountRolegroup) {
		this.addGrantedAccountRolegroup = addGrantedAccountRolegroup;
	}

	public List<GrantedAccountRolegroup> getUpdGrantedAccountRolegroup() {
		return this.updGrantedAccountRolegroup;
	}

	public void setUpdGrantedAccountRolegroup(final List<GrantedAccountRolegroup> updGrantedAccountRolegroup) {
		this.updGrantedAccountRolegroup = updGrantedAccountRolegroup;
	}

	public List<GrantedAccountRolegroup> getDelGrantedAccountRolegroup() {
		return this.delGrantedAccountRolegroup;
	}

	public void setDelGrantedAccountRolegroup(final List<GrantedAccountRolegroup> delGrantedAccountRolegroup) {
		this.delGrantedAccountRolegroup = delGrantedAccountRolegroup;
	}

	/**
	 * Like every getter here, returns the live field; inside this class the user-scope-role lists
	 * are read only by wrapperACData.
	 */
	public List<GrantedUserscopeRole> getAddGrantedUserscopeRole() {
		return this.addGrantedUserscopeRole;
	}

	public void setAddGrantedUserscopeRole(final List<GrantedUserscopeRole> addGrantedUserscopeRole) {
		this.addGrantedUserscopeRole = addGrantedUserscopeRole;
	}

	public List<GrantedUserscopeRole> getUpdGrantedUserscopeRole() {
		return this.updGrantedUserscopeRole;
	}

	public void setUpdGrantedUserscopeRole(final List<GrantedUserscopeRole> updGrantedUserscopeRole) {
		this.updGrantedUserscopeRole = updGrantedUserscopeRole;
	}

	public List<GrantedUserscopeRole> getDelGrantedUserscopeRole() {
		return this.delGrantedUserscopeRole;
	}

	public void setDelGrantedUserscopeRole(final List<GrantedUserscopeRole> delGrantedUserscopeRole) {
		this.delGrantedUserscopeRole = delGrantedUserscopeRole;
	}

	public List<GrantedUserscopeRolegroup> getAddGrantedUserscopeRolegroup() {
		return this.addGrantedUserscopeRolegroup;
	}

	/**
	 * Replaces the whole user-scope-to-role-group add list; entries from the list it replaces are
	 * no longer converted.
	 */
	public void setAddGrantedUserscopeRolegroup(final List<GrantedUserscopeRolegroup> addGrantedUserscopeRolegroup) {
		this.addGrantedUserscopeRolegroup = addGrantedUserscopeRolegroup;
	}

	public List<GrantedUserscopeRolegroup> getUpdGrantedUserscopeRolegroup() {
		return this.updGrantedUserscopeRolegroup;
	}

	public void setUpdGrantedUserscopeRolegroup(final List<GrantedUserscopeRolegroup> updGrantedUserscopeRolegroup) {
		this.updGrantedUserscopeRolegroup = updGrantedUserscopeRolegroup;
	}

	public List<GrantedUserscopeRolegroup> getDelGrantedUserscopeRolegroup() {
		return this.delGrantedUserscopeRolegroup;
	}

	public void setDelGrantedUserscopeRolegroup(final List<GrantedUserscopeRolegroup> delGrantedUserscopeRolegroup) {
		this.delGrantedUserscopeRolegroup = delGrantedUserscopeRolegroup;
	}

	/**
	 * The group-role lists go through wrapperGrantedGroupRole, which loads groups with
	 * groupService.load rather than a findByKey call.
	 */
	public List<GrantedGroupRole> getAddGrantedGroupRole() {
		return this.addGrantedGroupRole;
	}

	public void setAddGrantedGroupRole(final List<GrantedGroupRole> addGrantedGroupRole) {
		this.addGrantedGroupRole = addGrantedGroupRole;
	}

	public List<GrantedGroupRole> getUpdGrantedGroupRole() {
		return this.updGrantedGroupRole;
	}

	public void setUpdGrantedGroupRole(final List<GrantedGroupRole> updGrantedGroupRole) {
		this.updGrantedGroupRole = updGrantedGroupRole;
	}

	public List<GrantedGroupRole> getDelGrantedGroupRole() {
		return this.delGrantedGroupRole;
	}

	public void setDelGrantedGroupRole(final List<GrantedGroupRole> delGrantedGroupRole) {
		this.delGrantedGroupRole = delGrantedGroupRole;
	}

	public List<GrantedGroupRolegroup> getAddGrantedGroupRolegroup() {
		return this.addGrantedGroupRolegroup;
	}

	public void setAddGrantedGroupRolegroup(final List<GrantedGroupRolegroup> addGrantedGroupRolegroup) {
		this.addGrantedGroupRolegroup = addGrantedGroupRolegroup;
	}

	public List<GrantedGroupRolegroup> getUpdGrantedGroupRolegroup() {
		return this.updGrantedGroupRolegroup;
	}

	public void setUpdGrantedGroupRolegroup(final List<GrantedGroupRolegroup> updGrantedGroupRolegroup) {
		this.updGrantedGroupRolegroup = updGrantedGroupRolegroup;
	}

	public List<GrantedGroupRolegroup> getDelGrantedGroupRolegroup() {
		return this.delGrantedGroupRolegroup;
	}

	/**
	 * As with the other setters, the assigned list must be non-null for wrapperACData to convert
	 * it.
	 */
	public void setDelGrantedGroupRolegroup(final List<GrantedGroupRolegroup> delGrantedGroupRolegroup) {
		this.delGrantedGroupRolegroup = delGrantedGroupRolegroup;
	}

}
