/*
 * Exposes admin HTTP endpoints under /v1/admin/roles for role CRUD, batch deletion, and reading or
 * setting a role's links to accounts, groups and permissions, all through RoleService. The
 * single-id handlers, including every link endpoint, first reject an empty id and load the role,
 * so a missing role fails with a message key before any service change. Update merges the client's
 * entity into the stored role before saving. The three link-listing handlers put the role id into
 * the request's filter map before asking for a page, and the three link-setting handlers pass the
 * loaded role plus the client's list to the service and reply with a fixed success key.
 */
package com.mirario.institute.backend.base.api.v1.controller.admin;

import com.mirario.institute.backend.base.api.v1.vo.admin.request.RoleCreateRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.RoleDeleteBatchRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.RoleQueryRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.RoleRelateAccountsRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.RoleRelateGroupsRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.RoleRelatePermissionsRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.RoleRelatedAccountsRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.RoleRelatedGroupsRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.RoleRelatedPermissionsRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.RoleUpdateRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RoleCreateResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RoleDeleteBatchResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RoleLoadResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RoleQueryResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RoleRelateAccountsResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RoleRelateGroupsResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RoleRelatePermissionsResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RoleRelatedAccountsResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RoleRelatedGroupsResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RoleRelatedPermissionsResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RoleRemoveResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.RoleUpdateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.AccountRole;
import com.mirario.institute.developer.center.backend.management.domain.entity.GroupRole;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;
import com.mirario.institute.developer.center.backend.management.domain.entity.RolePermission;
import com.mirario.institute.developer.center.backend.management.domain.service.RoleService;
import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.backend.common.framework.vo.response.DefaultApiResponse;

import io.swagger.annotations.Api;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
* <p>Title: AdminRoleController</p>
* <p>Description: 角色相关操作 </p>
*/
@Api(value = "BaseAdminRole", tags = "BaseAdminRole", description = "角色的操作接口")
@RestController
@RequestMapping(value = "/v1/admin/roles")
public class AdminRoleController {

	private static final Logger log = LoggerFactory.getLogger(AdminRoleController.class);

	/**
	 * Injected service shared by every handler here; the controller holds no per-request state of
	 * its own.
	 */
	@Autowired
	private RoleService roleService;

	/**
	 * 查询角色
	 * 
	 * @param queryRequest
	 * @return
	 */
	@GetMapping(produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<RoleQueryResponseData> query(RoleQueryRequest queryRequest) {

		// The load-all flag, page index, page size, filter map and ordering from the bound query
		// go to the service as given.
		Page<Role> page = roleService.selectPageList(queryRequest.isLoadAll(), queryRequest.getPageIndex(),
				queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());

		// The query request seeds the response builder so the paging inputs are echoed next to the
		// page contents.
		RoleQueryResponseData data = RoleQueryResponseData.of(queryRequest).build(page);
		return new DefaultApiResponse<RoleQueryResponseData>(data);
	}

	/**
	 * 查询指定角色
	 * 
	 * @param id
	 * @return
	 */
	@GetMapping(path = "/{id}", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<RoleLoadResponseData> load(@PathVariable("id") String id) {

		// Null or zero-length ids fail with a RuntimeException whose message is a key string
		// rather than text.
		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}

		Role role = roleService.selectById(id);
		if (role == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}

		RoleLoadResponseData data = RoleLoadResponseData.of(role);
		return new DefaultApiResponse<RoleLoadResponseData>(data);
	}

	/**
	 * 创建角色
	 * 
	 * @param createRequest
	 * @return
	 */
	@PostMapping(consumes = "application/json", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<RoleCreateResponseData> create(@RequestBody RoleCreateRequest createRequest) {

		Role role = createRequest.getEntity();
		// The response reflects the entity returned by insert, so values the service fills in
		// appear in the reply.
		Role ret = roleService.insert(role);

		RoleCreateResponseData data = RoleCreateResponseData.build(ret);
		return new DefaultApiResponse<RoleCreateResponseData>(data);
	}

	/**
	 * 修改角色
	 * 
	 * @param id
	 * @param updateRequest
	 * @return
	 */
	@PutMapping(path = "/{id}", consumes = "application/json", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<RoleUpdateResponseData> update(@PathVariable("id") String id,
			@RequestBody RoleUpdateRequest updateRequest) {

		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.update.id.must.not.empty");
		}

		// Loading first makes a missing id fail with the not-exist key, and gives the merge below
		// its base record.
		Role tmp = roleService.selectById(id);
		if (tmp == null) {
			throw new RuntimeException("exception.update.domain.not.exist");
		}

		Role role = updateRequest.getEntity();
		// The path id replaces any id in the body before merging, so the update always targets the
		// role named in the URL.
		role.setId(id);
		// Only the merged entity is handed to update; the raw request entity is not saved
		// directly.
		role = EntityUtils.merge(tmp, role);

		Role ret = roleService.update(role);

		RoleUpdateResponseData data = RoleUpdateResponseData.build(ret);
		return new DefaultApiResponse<RoleUpdateResponseData>(data);
	}

	/**
	 * 删除角色
	 * 
	 * @param id
	 * @return
	 */
	@DeleteMapping(path = "/{id}", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<RoleRemoveResponseData> delete(@PathVariable("id") String id) {

		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.delete.id.must.not.empty");
		}

		// The role is read before deletion because the response is built from its data once
		// deleteById has run.
		Role tmp = roleService.selectById(id);
		if (tmp == null) {
			throw new RuntimeException("exception.delete.domain.not.exist");
		}

		roleService.deleteById(id);

		RoleRemoveResponseData data = RoleRemoveResponseData.build(tmp);
		return new DefaultApiResponse<RoleRemoveResponseData>(data);
	}

	/**
	 * 删除批量角色
	 * 
	 * @param deleteBatchRequest
	 * @return
	 */
	@DeleteMapping(path = "/batch", consumes = "application/json", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<RoleDeleteBatchResponseData> deleteBatch(
			@RequestBody RoleDeleteBatchRequest deleteBatchRequest) {

		// Unlike single delete, the ids get no empty or existence check in this method; the list
		// goes straight to the service.
		List<String> ids = deleteBatchRequest.getIds();

		roleService.deleteBatch(ids);

		// The response is built from the ids that were sent, not from records read back, so it
		// echoes the request.
		RoleDeleteBatchResponseData data = RoleDeleteBatchResponseData.build(ids);
		return new DefaultApiResponse<RoleDeleteBatchResponseData>(data);
	}

	/**
	 * Lists a page of account links for one role; the role must exist, and the role id is forced
	 * into the filter before paging.
	 */
	@RequestMapping(method = RequestMethod.GET, path = "/{id}/accounts", produces = "application/json")
	@ResponseBody
	public DefaultApiResponse<RoleRelatedAccountsResponseData> roleAccounts(@PathVariable("id") String id,
			RoleRelatedAccountsRequest request) {
		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}

		// Loading the role checks that it exists, and its stored id, not the raw path text, is
		// what goes into the filter.
		Role role = roleService.selectById(id);
		if (role == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}

		// A query with no filter parameters can leave the map null, so an empty map is made before
		// adding the role key.
		if (request.getMapBean() == null) {
			request.setMapBean(new HashMap<>());
		}
		// put overwrites any roleId the client sent, so for /roles/Y/accounts?roleId=X the filter
		// still uses Y's id and results stay within the path's role.
		request.getMapBean().put("roleId", role.getId());
		Page<AccountRole> page = roleService.selectRoleAccounts(request.getPageIndex(), request.getPageSize(),
				request.getMapBean());

		RoleRelatedAccountsResponseData data = RoleRelatedAccountsResponseData.of(request).build(page);
		return new DefaultApiResponse<>(data);
	}

	/**
	 * Sets the accounts linked to one role from the body's list; the role must exist first.
	 */
	@RequestMapping(method = RequestMethod.POST, path = "/{id}/accounts", consumes = "application/json", produces = "application/json")
	@ResponseBody
	public DefaultApiResponse<RoleRelateAccountsResponseData> relateAccounts(@PathVariable("id") String id,
			@RequestBody RoleRelateAccountsRequest roleAccounts) {
		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}

		Role role = roleService.selectById(id);
		if (role == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}

		// The loaded role and the client's list go to the service together; how existing links are
		// replaced or added to is decided in RoleService.
		roleService.relateRoleAccounts(role, roleAccounts.getRoleAccounts());

		// Success is a fixed message key; no count or linked data comes back.
		RoleRelateAccountsResponseData data = RoleRelateAccountsResponseData.of("info.relate.success");
		return new DefaultApiResponse<>(data);
	}

	/**
	 * Lists a page of group links for one role, scoped by the same roleId filter rule as the
	 * account listing.
	 */
	@RequestMapping(method = RequestMethod.GET, path = "/{id}/groups", produces = "application/json")
	@ResponseBody
	public DefaultApiResponse<RoleRelatedGroupsResponseData> roleGroups(@PathVariable("id") String id,
			RoleRelatedGroupsRequest request) {
		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}

		Role role = roleService.selectById(id);
		if (role == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}

		// An empty map is made when the request has no filter, so the put below cannot hit a null
		// map.
		if (request.getMapBean() == null) {
			request.setMapBean(new HashMap<>());
		}
		// Overwrites any client roleId so the page is limited to the role in the path.
		request.getMapBean().put("roleId", role.getId());
		Page<GroupRole> page = roleService.selectRoleGroups(request.getPageIndex(), request.getPageSize(),
				request.getMapBean());

		RoleRelatedGroupsResponseData data = RoleRelatedGroupsResponseData.of(request).build(page);
		return new DefaultApiResponse<>(data);
	}

	/**
	 * Sets the groups linked to one role from the body's list once the role is confirmed to exist.
	 */
	@RequestMapping(method = RequestMethod.POST, path = "/{id}/groups", consumes = "application/json", produces = "application/json")
	@ResponseBody
	public DefaultApiResponse<RoleRelateGroupsResponseData> relateGroups(@PathVariable("id") String id,
			@RequestBody RoleRelateGroupsRequest roleGroups) {
		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}

		Role role = roleService.selectById(id);
		if (role == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}

		// Role entity and requested group links are passed to the service, which owns how the
		// links are stored.
		roleService.relateRoleGroups(role, roleGroups.getRoleGroups());

		RoleRelateGroupsResponseData data = RoleRelateGroupsResponseData.of("info.relate.success");
		return new DefaultApiResponse<>(data);
	}

	/**
	 * Lists a page of permission links for one role, scoped by the roleId filter in the same way
	 * as accounts and groups.
	 */
	@RequestMapping(method = RequestMethod.GET, path = "/{id}/permissions", produces = "application/json")
	@ResponseBody
	public DefaultApiResponse<RoleRelatedPermissionsResponseData> rolePermissions(@PathVariable("id") String id,
			RoleRelatedPermissionsRequest request) {
		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}

		Role role = roleService.selectById(id);
		if (role == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}

		// A missing filter map is replaced by an empty one before the role key is added.
		if (request.getMapBean() == null) {
			request.setMapBean(new HashMap<>());
		}
		// The role key replaces any client-supplied roleId so the permission page belongs only to
		// the path role.
		request.getMapBean().put("roleId", role.getId());
		Page<RolePermission> page = roleService.selectRolePermissions(request.getPageIndex(), request.getPageSize(),
				request.getMapBean());

		RoleRelatedPermissionsResponseData data = RoleRelatedPermissionsResponseData.of(request).build(page);
		return new DefaultApiResponse<>(data);
	}

	/**
	 * Sets the permissions linked to one role from the body's list after the role is loaded.
	 */
	@RequestMapping(method = RequestMethod.POST, path = "/{id}/permissions", consumes = "application/json", produces = "application/json")
	@ResponseBody
	public DefaultApiResponse<RoleRelatePermissionsResponseData> relatePermissions(@PathVariable("id") String id,
			@RequestBody RoleRelatePermissionsRequest rolePermissions) {
		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}

		Role role = roleService.selectById(id);
		if (role == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}

		// The loaded role and requested permission links go to the service, which decides how
		// links are written.
		roleService.relateRolePermissions(role, rolePermissions.getRolePermissions());

		RoleRelatePermissionsResponseData data = RoleRelatePermissionsResponseData.of("info.relate.success");
		return new DefaultApiResponse<>(data);
	}

}
