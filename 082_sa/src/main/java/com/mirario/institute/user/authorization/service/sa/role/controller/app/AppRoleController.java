/*
 * REST endpoints under /v1/app/roles let a caller list, read, create, update and delete roles that
 * belong to one application, named by the applicationId query parameter. Each handler first
 * rejects an empty applicationId, and an empty id where a path id is used, by throwing
 * RoleException with a message key, then delegates to RoleService. Every handler checks that the
 * role's applicationId matches the request: query by forcing it into the filter map, the others by
 * comparing it with the stored role. Create, update and delete also require the application's
 * syncMode, looked up through ApplicationService, to equal "2".
 */
package com.mirario.institute.user.authorization.service.sa.role.controller.app;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.user.authorization.service.common.log.LogOperation;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.service.ApplicationService;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.exception.RoleException;
import com.mirario.institute.user.authorization.service.sa.role.service.RoleService;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.AppRoleCreateRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.AppRoleUpdateRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.RoleQueryRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleCreateResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleLoadResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleQueryResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleRemoveResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleUpdateResponse;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleCreateResponseData;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.data.RoleUpdateResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Deprecated
@Api(value = "AppRole", tags = "AppRole", description = "开放平台-应用角色的操作接口")
@RestController
@RequestMapping(value = "/v1/app/roles")
public class AppRoleController {

	private static final Logger log = LoggerFactory.getLogger(AppRoleController.class);

	private static final String MODULE = "AppRole";

	@Autowired
	private ApplicationService applicationService;

	@Autowired
	private RoleService roleService;

	/**
	 * 根据查询条件分页查询应用的角色列表
	 */
	@ApiOperation(value = "根据查询条件获取分页列表", notes = "根据查询条件获取角色分页列表", nickname = "v1AppRoleQuery")
	@ApiImplicitParams({
		// These Swagger entries only document the parameters. Binding comes from the method
		// signature, where query names such as mapBean[keyword] fill the map property of
		// RoleQueryRequest.
		@ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字(模糊，代码、名称、描述)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[ids]", value = "查询条件 - IDs(精确，多值)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
		@ApiImplicitParam(name = "mapBean[code]", value = "查询条件 - 代码(精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用(精确)", required = false, dataType = "boolean", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[externalId]", value = "查询条件 - 外部ID(精确)", required = false, dataType = "string", paramType = "query") })
	@LogOperation(value = "根据查询条件获取分页列表", module = MODULE)
	@GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public RoleQueryResponse query(@RequestParam(value = "applicationId") String applicationId, RoleQueryRequest roleQueryRequest) {

		log.debug("AppRoleController.selectPageList");

		// @RequestParam is required by default, so Spring rejects a missing applicationId before
		// this method runs; this check mainly catches an empty value such as ?applicationId=.
		if(applicationId == null || applicationId.length() == 0) {
			throw new RoleException().newInstance("exception.query.applicationId.must.not.empty");
		}
	
		// mapBean can be null when no mapBean[...] parameters are sent, and an empty map is
		// created so the two forced filters below have somewhere to go.
		if (roleQueryRequest.getMapBean() == null) {
			roleQueryRequest.setMapBean(new HashMap<String, Object>());
		}
		
		// Map.put replaces any caller-supplied entries with these keys. For example,
		// mapBean[applicationId]=other is overwritten by the query-parameter value, so the filter
		// map always carries deleted=false and the request's applicationId.
		roleQueryRequest.getMapBean().put("deleted", false);
		roleQueryRequest.getMapBean().put("applicationId", applicationId);

		// loadAll, pageIndex, pageSize, the filter map and orderBy are passed to the service
		// unchanged.
		Page<Role> page = roleService.selectPageList(roleQueryRequest.isLoadAll(), roleQueryRequest.getPageIndex(), roleQueryRequest.getPageSize(),
			roleQueryRequest.getMapBean(), roleQueryRequest.getOrderBy());

		// The response data is built from the page and then given the original request through of
		// before being wrapped.
		RoleQueryResponseData resp = RoleQueryResponseData.build(page).of(roleQueryRequest);

		return new RoleQueryResponse(resp);
	}

	/**
	 * 根据ID获取角色
	 */
	@ApiOperation(value = "根据ID获取角色详情", notes = "根据 ID获取角色详情", nickname = "v1AppRoleLoad")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "id", value = "查询条件 - ID", required = true, dataType = "string", paramType = "path")
		})
	@LogOperation(value = "根据ID获取角色详情", module = MODULE)
	@GetMapping(value = { "/{id}" }, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public RoleLoadResponse get(@RequestParam(value = "applicationId") String applicationId, @PathVariable(value = "id") String id) {

		if(applicationId == null || applicationId.length() == 0) {
			throw new RoleException().newInstance("exception.get.applicationId.must.not.empty");
		}
		
		// Same empty-value guards as query, with get-specific message keys so the caller can tell
		// which check failed.
		if(id == null || id.length() == 0) {
			throw new RoleException().newInstance("exception.get.id.must.not.empty");
		}

		Role role = roleService.selectById(id);
		// A null from selectById becomes a not-exist error rather than an empty response body.
		if(role == null) {
			throw new RoleException().newInstance("exception.get.domain.not.exist");
		}
		
		// 对于该应用来说，即使存在本条数据，但不匹配, 因此视为不存在
		if(!role.getApplicationId().equals(applicationId)) {
			throw new RoleException().newInstance("exception.get.domain.not.equals.applicationId");
		}
		
		RoleLoadResponseData resp = RoleLoadResponseData.build(role);

		return new RoleLoadResponse(resp);
	}

	/**
	 * Creates a role for the application only when its syncMode is "2", and answers 201 CREATED
	 * with data built from the inserted role.
	 */
	@ApiOperation(value = "创建角色", notes = "创建角色", nickname = "v1AppRoleCreate")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "appRoleCreateRequest", value = "角色", required = true, dataType = "AppRoleCreateRequest", paramType = "body") })
	@LogOperation(value = "创建角色", module = MODULE)
	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.CREATED)
	@ResponseBody
	public RoleCreateResponse create(@RequestParam(value = "applicationId") String applicationId, @RequestBody AppRoleCreateRequest appRoleCreateRequest) {

		if(applicationId == null || applicationId.length() == 0) {
			throw new RoleException().newInstance("exception.create.applicationId.must.not.empty");
		}

		// "2".equals(...) is called on the literal, so a null syncMode counts as unsupported and
		// raises not.support instead of failing on the null.
		Application application = applicationService.findByApplicationId(applicationId);

		if(!"2".equals(application.getSyncMode())) { // 仅支持同步模式为 2 的应用
			throw new RoleException().newInstance("exception.create.applicationId.not.support");
		}
		
		// The new entity is filled only from the request and the applicationId parameter; no id is
		// set before insert.
		Role entity = new Role();
		entity.setApplicationId(applicationId);
		entity.setCode(appRoleCreateRequest.getCode());
		entity.setName(appRoleCreateRequest.getName());
		entity.setDescription(appRoleCreateRequest.getDescription());
		entity.setEnabled(appRoleCreateRequest.getEnabled());
		entity.setExternalId(appRoleCreateRequest.getCode()); // 强制 externalId 与 code 一致

		// The response is built from the entity returned by insert, not from the one built above,
		// so any values the service sets appear in the reply.
		Role ret = roleService.insert(entity);

		RoleCreateResponseData resp = RoleCreateResponseData.build(ret);

		return new RoleCreateResponse(resp);
	}

	/**
	 * Updates code, name, description, enabled and externalId of a role owned by the application;
	 * its other fields come from the stored role through DomainUtils.merge. Requires syncMode "2".
	 */
	@ApiOperation(value = "更新角色", notes = "更新角色", nickname = "v1AppRoleUpdate")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "appRoleUpdateRequest", value = "角色", required = true, dataType = "AppRoleUpdateRequest", paramType = "body") })
	@LogOperation(value = "更新角色", module = MODULE)
	@PutMapping(value = { "/{id}" }, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public RoleUpdateResponse update(@RequestParam(value = "applicationId") String applicationId, @PathVariable(value = "id") String id, @RequestBody AppRoleUpdateRequest appRoleUpdateRequest) {

		if(applicationId == null || applicationId.length() == 0) {
			throw new RoleException().newInstance("exception.update.applicationId.must.not.empty");
		}
		
		if(id == null || id.length() == 0) {
			throw new RoleException().newInstance("exception.update.id.must.not.empty");
		}

		// The syncMode check runs before the role lookup, so an unsupported application gets
		// not.support even for an id that does not exist.
		Application application = applicationService.findByApplicationId(applicationId);

		if(!"2".equals(application.getSyncMode())) { // 仅支持同步模式为 2 的应用
			throw new RoleException().newInstance("exception.update.applicationId.not.support");
		}

		// 更新前，先获取之前的值
		Role tmp = roleService.selectById(id);
		// A missing role stops the update before any merge or write happens.
		if(tmp == null) {
			throw new RoleException().newInstance("exception.update.domain.not.exist");
		}
		
		// 对于该应用来说，即使存在本条数据，但不匹配, 因此视为不可修改
		if(!tmp.getApplicationId().equals(applicationId)) {
			throw new RoleException().newInstance("exception.update.domain.not.equals.applicationId");
		}

		// The empty Role is only the merge target. DomainUtils decides what is copied from tmp and
		// how the editAccount and editTime names are treated, and the cast result replaces this
		// object.
		Role entity = new Role();

		// 将获取之前的值，合并到要更新的对象里
		entity = (Role) DomainUtils.merge(entity, tmp, new String[] { "editAccount", "editTime" });

		// The path id is set after the merge, so the entity sent to update carries the id from the
		// URL whatever the merge produced.
		entity.setId(id);
		
		// 以下域是根据需求更新的
		entity.setApplicationId(applicationId); // 强制使用请求参数中的 applicationId
		// These request values overwrite the merged ones, nulls included. For example, a body
		// without description sets description to null on the entity passed to update rather than
		// keeping the stored text.
		entity.setCode(appRoleUpdateRequest.getCode());
		entity.setName(appRoleUpdateRequest.getName());
		entity.setDescription(appRoleUpdateRequest.getDescription());
		entity.setEnabled(appRoleUpdateRequest.getEnabled());
		entity.setExternalId(appRoleUpdateRequest.getCode()); // 强制 externalId 与 code 一致

		// update receives the whole merged entity, and the Role it returns is what the response
		// data is built from.
		Role ret = roleService.update(entity);

		RoleUpdateResponseData resp = RoleUpdateResponseData.build(ret);

		return new RoleUpdateResponse(resp);
	}

	/**
	 * Deletes a role by id after the same empty-value, syncMode and ownership checks as update.
	 */
	@ApiOperation(value = "根据ID删除角色", notes = "根据ID删除角色", nickname = "v1AppRoleRemove")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "id", value = "查询条件 - ID(精确)", required = true, dataType = "string", paramType = "path")
		})
	@LogOperation(value = "根据ID删除角色", module = MODULE)
	@DeleteMapping(value = { "/{id}" }, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public RoleRemoveResponse delete(@RequestParam(value = "applicationId") String applicationId, @PathVariable(value = "id") String id) {

		if(applicationId == null || applicationId.length() == 0) {
			throw new RoleException().newInstance("exception.delete.applicationId.must.not.empty");
		}
		
		if(id == null || id.length() == 0) {
			throw new RoleException().newInstance("exception.delete.id.must.not.empty");
		}

		Application application = applicationService.findByApplicationId(applicationId);

		if(!"2".equals(application.getSyncMode())) { // 仅支持同步模式为 2 的应用
			throw new RoleException().newInstance("exception.delete.applicationId.not.support");
		}

		Role tmp = roleService.selectById(id);
		if(tmp == null) {
			throw new RoleException().newInstance("exception.delete.domain.not.exist");
		}

		// 对于该应用来说，即使存在本条数据，但不匹配, 因此视为不可删除
		if(!applicationId.equals(tmp.getApplicationId())) {
			throw new RoleException().newInstance("exception.delete.domain.not.equals.applicationId");
		}
		
		// No response data is built here: the RoleRemoveResponse produced by roleService.delete is
		// returned as it is.
		RoleRemoveResponse resp = roleService.delete(id);

		return resp;
	}
}
