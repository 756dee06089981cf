/*
 * Declares the role-group service operations. They cover reading, inserting, updating and deleting
 * a single group, and several paged group lists driven by filter and sort maps. They also cover
 * paging and changing the roles linked to a group, and loading the groups granted to a user.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.service;

import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.Rolegroup;
import com.mirario.institute.user.authorization.service.sa.rolegroup.modal.RolegroupRoleDetail;
import com.mirario.institute.user.authorization.service.sa.rolegroup.modal.RolegroupRoles;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request.GrantedRolegroupsLoadRequest;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.request.RolegroupRolesGetRequest;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.GrantedRolegroupsLoadResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.RolegroupRemoveResponse;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public interface IRolegroupService {
	
	Rolegroup selectById(String id);

	Rolegroup update(Rolegroup rolegroup);

	Rolegroup insert(Rolegroup rolegroup);
	
	/**
	 * Paging takes a page number and a page size, and filtering and sorting come in maps keyed by
	 * name.
	 */
	Page<Rolegroup> selectPageList(boolean containAppRolegroup, int pageNum, int pageSize, Map<String, Object> filters, Map<String, String> sorts);
	
	/**
	 * Here deleted is a primitive boolean, so callers always pass a value.
	 */
	Page<Rolegroup> selectGrantedPageList(String roleId, boolean deleted, int pageNum, int pageSize, Map<String, Object> filters, Map<String, String> sorts);
	
	Page<Rolegroup> selectManGrantedPageList(String roleId, boolean containAppRolegroup, int pageNum, int pageSize, Map<String, Object> filters, Map<String, String> sorts);
	
	Page<RolegroupRoles> getRolesByRolegroupId(String rolegroupId, RolegroupRolesGetRequest request);
	
	/**
	 * A single call takes two lists, one of role ids to grant to the group and one to revoke from
	 * it.
	 */
	RolegroupRoleDetail associateRolesByRolegroupId(String rolegroupId, List<String> grantRoleIds, List<String> revokeRoleIds);
	
	RolegroupRemoveResponse delete(Rolegroup rolegroup);

	/**
	 * Looks up the role groups granted to the given user, shaped by the request object.
	 */
	GrantedRolegroupsLoadResponse findGrantedRolegroups(String userId, GrantedRolegroupsLoadRequest request);
}
