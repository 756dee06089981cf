/*
 * Reads role grants for accounts or groups through two injected repositories and maps the native
 * query rows into model objects. Each method first replaces an empty operateAccount with the
 * current user's account id. It then asks CommonUtil whether that account is a super or org admin.
 * Admins get the "BySuperOpera" queries, which take no operator argument, and everyone else gets
 * queries that take operateAccount. Every Tuple is converted with
 * NativeResultProcessUtils.processResult, passing a one-element array holding "id". The
 * repositories are the only state the methods share.
 */
package com.mirario.institute.user.authorization.service.sa.granted.service;

import com.google.common.collect.Lists;
import com.mirario.institute.common.utils.NativeResultProcessUtils;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleAccountCount;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleDetail;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleGroupCount;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRoleRepository;
import com.mirario.institute.user.authorization.service.sa.utils.CommonUtil;
import com.mirario.institute.user.authorization.service.sa.utils.CurrentUserUtil;

import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Tuple;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GrantedRoleService {
	
	@Autowired
	private GrantedGroupRoleRepository grantedGroupRoleRepository;
	@Autowired
	private GrantedAccountRoleRepository grantedAccountRoleRepository;

	
	/**
	 * Returns a fresh, unfilled GrantedRoleDetail when accountIds is null or empty, before any
	 * account lookup or repository call. accountType picks the repository: "Account" uses the
	 * account-role repository and "Group" uses the group-role repository.
	 */
	public GrantedRoleDetail findGrantedRoleDetail(String operateAccount, String roleId, List<String> accountIds, String accountType) {
		//1、receive params
		if(accountIds == null || accountIds.isEmpty()) {
			return new GrantedRoleDetail();
		}
		//2、search data
		if(StringUtils.isEmpty(operateAccount)) {
			// StringUtils.isEmpty is true only for null or "", so a value of " " is kept and used
			// as the operator as it stands.
			operateAccount = CurrentUserUtil.currentUserAccountId();
		}
		// Computed once and reused in every branch below, so each admin check runs at most once
		// per call.
		boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) 
				|| CommonUtil.isOrgAdmin(operateAccount);
		Tuple tuple = null;
		// The comparisons are case-sensitive and written on the literal, so a null accountType
		// does not throw. Any value other than exactly "Account" or "Group" matches no branch and
		// leaves tuple null for processResult. Example: "Group" with a non-admin operator calls
		// grantedGroupRoleRepository.findGrantedRoleDetail(operateAccount, roleId, accountIds).
		if("Account".equals(accountType) && isSuperOrOrgAdmin) {
			tuple = grantedAccountRoleRepository.findGrantedRoleDetailBySuperOpera(roleId, accountIds);
		}else if("Account".equals(accountType) && !isSuperOrOrgAdmin) {
			tuple = grantedAccountRoleRepository.findGrantedRoleDetail(operateAccount, roleId, accountIds);
		}else if("Group".equals(accountType) && isSuperOrOrgAdmin) {
			tuple = grantedGroupRoleRepository.findGrantedRoleDetailBySuperOpera(roleId, accountIds);
		}else if("Group".equals(accountType) && !isSuperOrOrgAdmin) {
			tuple = grantedGroupRoleRepository.findGrantedRoleDetail(operateAccount, roleId, accountIds);
		}
		return NativeResultProcessUtils.processResult(tuple, GrantedRoleDetail.class, new String [] {"id"});
	}

	/**
	 * Unlike the detail lookup, this method has no early return. A null or empty roleIds selects
	 * the repository overload that takes no role list instead of passing an empty list through.
	 */
	public List<GrantedRoleAccountCount> statGrantedRoleAccountCount(String operateAccount, List<String> roleIds) {
		//2 search data
		if(StringUtils.isEmpty(operateAccount)) {
			operateAccount = CurrentUserUtil.currentUserAccountId();
		}
		boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) 
				|| CommonUtil.isOrgAdmin(operateAccount);
		// This empty list is always replaced, because each of the four branches below assigns the
		// repository result.
		List<Tuple> positionTests = Lists.newArrayList(); 
		if(isSuperOrOrgAdmin) {
			if(roleIds == null || 0 == roleIds.size() ) 
				positionTests = grantedAccountRoleRepository.statGrantedRoleAccountCountBySuperOpera();
			else 
				positionTests = grantedAccountRoleRepository.statGrantedRoleAccountCountBySuperOpera(roleIds);
		}else {
			if(roleIds == null || 0 == roleIds.size() ) 
				positionTests = grantedAccountRoleRepository.statGrantedRoleAccountCount(operateAccount);
			else
				positionTests = grantedAccountRoleRepository.statGrantedRoleAccountCount(operateAccount, roleIds);
		}
		// Each row is converted on its own, and the list keeps the order the repository returned.
		return positionTests.stream().map(tuple -> {
			GrantedRoleAccountCount grantedRoleAccountCount = NativeResultProcessUtils.processResult(tuple, 
					GrantedRoleAccountCount.class, new String[] {"id"});
			return grantedRoleAccountCount;
		}).collect(Collectors.toList());
	}

	/**
	 * Works like statGrantedRoleAccountCount, except every branch queries the group-role
	 * repository and rows become GrantedRoleGroupCount.
	 */
	public List<GrantedRoleGroupCount> statGrantedRoleGroupCount(String operateAccount, List<String> roleIds) {
		//2 search data
		if(StringUtils.isEmpty(operateAccount)) {
			operateAccount = CurrentUserUtil.currentUserAccountId();
		}
		boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) 
				|| CommonUtil.isOrgAdmin(operateAccount);
		List<Tuple> positionTests = Lists.newArrayList(); 
		if(isSuperOrOrgAdmin) {
			if(roleIds == null || 0 == roleIds.size() ) 
				positionTests = grantedGroupRoleRepository.statGrantedRoleGroupCountBySuperOpera();
			else 
				positionTests = grantedGroupRoleRepository.statGrantedRoleGroupCountBySuperOpera(roleIds);
		}else {
			if(roleIds == null || 0 == roleIds.size() ) 
				positionTests = grantedGroupRoleRepository.statGrantedRoleGroupCount(operateAccount);
			else
				positionTests = grantedGroupRoleRepository.statGrantedRoleGroupCount(operateAccount, roleIds);
		}
		return positionTests.stream().map(tuple -> {
			GrantedRoleGroupCount grantedRoleGroupCount = NativeResultProcessUtils.processResult(tuple, 
					GrantedRoleGroupCount.class, new String[] {"id"});
			return grantedRoleGroupCount;
		}).collect(Collectors.toList());
	}

}
