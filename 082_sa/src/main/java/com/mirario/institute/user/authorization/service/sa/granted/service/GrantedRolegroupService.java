/*
 * Reads role-group grants for accounts or groups through two injected repositories and turns
 * native Tuple rows into model objects. Every method starts the same way: an empty operateAccount
 * becomes the current user's account id. A super or org admin is then routed to the "BySuperOpera"
 * queries, which take no operator, and anyone else to queries scoped by operateAccount. Each
 * resulting Tuple goes through NativeResultProcessUtils.processResult with a one-element array
 * holding "id". The two repositories are the only shared state.
 */
package com.mirario.institute.user.authorization.service.sa.granted.service;

import com.google.common.collect.Lists;
import com.mirario.institute.common.utils.NativeResultProcessUtils;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRolegroupAccountCount;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRolegroupDetail;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRolegroupGroupCount;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.utils.CommonUtil;
import com.mirario.institute.user.authorization.service.sa.utils.CurrentUserUtil;

import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Tuple;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GrantedRolegroupService {
	
	@Autowired
	private GrantedGroupRolegroupRepository grantedGroupRolegroupRepository;
	@Autowired
	private GrantedAccountRolegroupRepository grantedAccountRolegroupRepository;

	
	/**
	 * A null or empty accountIds returns a new, unfilled GrantedRolegroupDetail with no repository
	 * call. Otherwise accountType selects between the account and group repositories.
	 */
	public GrantedRolegroupDetail findGrantedRolegroupDetail(String operateAccount, String rolegroupId,  List<String> accountIds, String accountType) {
		//1、receive params
		if(accountIds == null || accountIds.isEmpty()) {
			return new GrantedRolegroupDetail();
		}
		//2、search data
		if(StringUtils.isEmpty(operateAccount)) {
			// Only null or "" triggers the fallback; whitespace-only values are passed on
			// unchanged.
			operateAccount = CurrentUserUtil.currentUserAccountId();
		}
		boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) 
				|| CommonUtil.isOrgAdmin(operateAccount);
		Tuple tuple = null;
		// The equals checks are case-sensitive and null-tolerant. An accountType that is neither
		// "Account" nor "Group" leaves tuple null when it reaches processResult. Example:
		// "Account" with an admin operator calls
		// findGrantedRolegroupDetailBySuperOpera(rolegroupId, accountIds), and operateAccount is
		// not passed.
		if("Account".equals(accountType) && isSuperOrOrgAdmin) {
			tuple = grantedAccountRolegroupRepository.findGrantedRolegroupDetailBySuperOpera(rolegroupId, accountIds);
		}else if("Account".equals(accountType) && !isSuperOrOrgAdmin) {
			tuple = grantedAccountRolegroupRepository.findGrantedRolegroupDetail(operateAccount, rolegroupId, accountIds);
		}else if("Group".equals(accountType) && isSuperOrOrgAdmin) {
			tuple = grantedGroupRolegroupRepository.findGrantedRolegroupDetailBySuperOpera(rolegroupId, accountIds);
		}else if("Group".equals(accountType) && !isSuperOrOrgAdmin) {
			tuple = grantedGroupRolegroupRepository.findGrantedRolegroupDetail(operateAccount, rolegroupId, accountIds);
		}
		return NativeResultProcessUtils.processResult(tuple, GrantedRolegroupDetail.class, new String [] {"id"});
	}

	/**
	 * There is no empty-input shortcut here. The admin flag and whether rolegroupIds is null or
	 * empty together choose one of four repository calls.
	 */
	public List<GrantedRolegroupAccountCount> statGrantedRolegroupAccountCount(String operateAccount, List<String> rolegroupIds) {
		//2 search data
		if(StringUtils.isEmpty(operateAccount)) {
			operateAccount = CurrentUserUtil.currentUserAccountId();
		}
		boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) 
				|| CommonUtil.isOrgAdmin(operateAccount);
		List<Tuple> positionTests = Lists.newArrayList(); 
		if(isSuperOrOrgAdmin) {
			// Null and an empty list behave the same way: both select the overload with no
			// role-group argument rather than sending an empty list to the query.
			if(rolegroupIds == null || 0 == rolegroupIds.size() ) 
				positionTests = grantedAccountRolegroupRepository.statGrantedRolegroupAccountCountBySuperOpera();
			else 
				positionTests = grantedAccountRolegroupRepository.statGrantedRolegroupAccountCountBySuperOpera(rolegroupIds);
		}else {
			if(rolegroupIds == null || 0 == rolegroupIds.size() ) 
				positionTests = grantedAccountRolegroupRepository.statGrantedRolegroupAccountCount(operateAccount);
			else
				positionTests = grantedAccountRolegroupRepository.statGrantedRolegroupAccountCount(operateAccount, rolegroupIds);
		}
		// Rows map one to one into GrantedRolegroupAccountCount, in the order the repository
		// returned them.
		return positionTests.stream().map(tuple -> {
			GrantedRolegroupAccountCount grantedRolegroupAccountCount = NativeResultProcessUtils.processResult(tuple, 
					GrantedRolegroupAccountCount.class, new String[] {"id"});
			return grantedRolegroupAccountCount;
		}).collect(Collectors.toList());
		
	}

	/**
	 * Same branching as statGrantedRolegroupAccountCount, but against the group-rolegroup
	 * repository, producing GrantedRolegroupGroupCount rows.
	 */
	public List<GrantedRolegroupGroupCount> statGrantedRolegroupGroupCount(String operateAccount, List<String> rolegroupIds) {
		//2 search data
		if(StringUtils.isEmpty(operateAccount)) {
			operateAccount = CurrentUserUtil.currentUserAccountId();
		}
		boolean isSuperOrOrgAdmin = CommonUtil.isSuperAdmin(operateAccount) 
				|| CommonUtil.isOrgAdmin(operateAccount);
		List<Tuple> positionTests = Lists.newArrayList(); 
		if(isSuperOrOrgAdmin) {
			// Example: an admin with rolegroupIds ["a","b"] takes the else branch and calls
			// statGrantedRolegroupGroupCountBySuperOpera(["a","b"]).
			if(rolegroupIds == null || 0 == rolegroupIds.size() ) 
				positionTests = grantedGroupRolegroupRepository.statGrantedRolegroupGroupCountBySuperOpera();
			else 
				positionTests = grantedGroupRolegroupRepository.statGrantedRolegroupGroupCountBySuperOpera(rolegroupIds);
		}else {
			if(rolegroupIds == null || 0 == rolegroupIds.size() ) 
				positionTests = grantedGroupRolegroupRepository.statGrantedRolegroupGroupCount(operateAccount);
			else
				positionTests = grantedGroupRolegroupRepository.statGrantedRolegroupGroupCount(operateAccount, rolegroupIds);
		}
		// The starting empty list is never what gets streamed, because one of the four branches
		// above always reassigns it.
		return positionTests.stream().map(tuple -> {
			GrantedRolegroupGroupCount grantedRolegroupGroupCount = NativeResultProcessUtils.processResult(tuple, 
					GrantedRolegroupGroupCount.class, new String[] {"id"});
			return grantedRolegroupGroupCount;
		}).collect(Collectors.toList());
	}

}
