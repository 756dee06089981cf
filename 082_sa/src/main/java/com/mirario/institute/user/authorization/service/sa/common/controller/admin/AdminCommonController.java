/*
 * REST endpoints under /v1/admin/commons that return tree views of business domains, systems,
 * applications and roles as JSON. Each handler takes a filter object that Spring fills from query
 * parameters with matching names. It passes that object to CommonService and returns the service's
 * response unchanged, so all filtering and tree building happen in the service. No handler keeps
 * state between calls; the only field is the injected service.
 */
package com.mirario.institute.user.authorization.service.sa.common.controller.admin;

import com.mirario.institute.user.authorization.service.sa.common.service.CommonService;
import com.mirario.institute.user.authorization.service.sa.common.vo.request.BusinessSystemApplicationRoleTreeRequest;
import com.mirario.institute.user.authorization.service.sa.common.vo.request.BusinessSystemApplicationTreeRequest;
import com.mirario.institute.user.authorization.service.sa.common.vo.request.BusinessSystemRoleTreeRequest;
import com.mirario.institute.user.authorization.service.sa.common.vo.request.BusinessSystemTreeRequest;
import com.mirario.institute.user.authorization.service.sa.common.vo.request.GcommonBusinessSystemTreeRequest;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.BusinessSystemApplicationRoleTreeResponse;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.BusinessSystemApplicationTreeResponse;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.BusinessSystemRoleTreeResponse;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.BusinessSystemTreeResponse;
import com.mirario.institute.user.authorization.service.sa.common.vo.response.GcommonBusinessSystemTreeResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The business domain / system / application / role trees; the filters bind from query parameters.
 */
@Api(value = "AdminCommon", tags = "AdminCommon", description = "通用的操作接口")
@RestController
@RequestMapping("/v1/admin/commons")
public class AdminCommonController {

	/**
	 * Field injection: Spring sets the service after construction, so a controller made with new
	 * outside the container has a null service and every handler would fail.
	 */
	@Autowired
	private CommonService commonService;

	/**
	 * Returns domain and system nodes; businessIds and systemIds can be sent as repeated query
	 * parameters, and any parameter left out leaves its field null.
	 */
	@ApiOperation(value = "获取 业务域-系统 树", notes = "获取 业务域-系统 树", nickname = "v1AdminCommonBusinessSystemTree")
	@GetMapping(path = "/businessSystemTree", produces = "application/json")
	public BusinessSystemTreeResponse businessSystemTree(BusinessSystemTreeRequest request) {
		return commonService.businessSystemTree(request);
	}

	/**
	 * Adds a roleKey parameter to the domain and system filters of the endpoint above.
	 */
	@ApiOperation(value = "获取 业务域-系统-角色 树", notes = "获取 业务域-系统-角色 树", nickname = "v1AdminCommonBusinessSystemRoleTree")
	@GetMapping(path = "/businessSystemRoleTree", produces = "application/json")
	public BusinessSystemRoleTreeResponse businessSystemRoleTree(BusinessSystemRoleTreeRequest request) {
		return commonService.businessSystemRoleTree(request);
	}

	/**
	 * Takes the widest set of filters: domain, system and application ids and keys, plus a role
	 * key.
	 */
	@ApiOperation(value = "获取 业务域-系统-应用-角色 树", notes = "获取 业务域-系统-应用-角色 树", nickname = "v1AdminCommonBusinessSystemApplicationRoleTree")
	@GetMapping(path = "/businessSystemApplicationRoleTree", produces = "application/json")
	public BusinessSystemApplicationRoleTreeResponse businessSystemApplicationRoleTree(BusinessSystemApplicationRoleTreeRequest request) {
		return commonService.businessSystemApplicationRoleTree(request);
	}

	/**
	 * Takes the same filters as the endpoint above, without roleKey.
	 */
	@ApiOperation(value = "获取 业务域-系统-应用 树", notes = "获取 业务域-系统-应用 树", nickname = "v1AdminCommonBusinessSystemApplicationTree")
	@GetMapping(path = "/businessSystemApplicationTree", produces = "application/json")
	public BusinessSystemApplicationTreeResponse businessSystemApplicationTree(BusinessSystemApplicationTreeRequest request) {
		return commonService.businessSystemApplicationTree(request);
	}

	/**
	 * Takes the same four filters as businessSystemTree but uses separate request and response
	 * types, so the two endpoints can change independently; any difference in the result is
	 * decided in CommonService.
	 */
	@ApiOperation(value = "获取通用/业务用户组 - 业务域 - 系统树", notes = "获取通用/业务用户组 - 业务域 - 系统树", nickname = "v1AdminCommonGcommonBusinessSystemTree")
	@GetMapping(path = "/gcommonBusinessSystemTree", produces = "application/json")
	public GcommonBusinessSystemTreeResponse gcommonBusinessSystemTree(GcommonBusinessSystemTreeRequest request) {
		return commonService.gcommonBusinessSystemTree(request);
	}

}
