/*
 * Serves one admin GET endpoint under /v1/admin/grantRoleStats that returns a page of role grant
 * statistics as JSON. Query parameters are bound into a GrantRoleStatQueryRequest. Its loadAll
 * flag, page index, page size, filter map and ordering go to GrantRoleStatService. The returned
 * Page is combined with the request into response data and wrapped in a DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.stat.controller.admin;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.common.log.LogOperation;
import com.mirario.institute.user.authorization.service.sa.stat.entity.GrantRoleStat;
import com.mirario.institute.user.authorization.service.sa.stat.service.GrantRoleStatService;
import com.mirario.institute.user.authorization.service.sa.stat.vo.request.GrantRoleStatQueryRequest;
import com.mirario.institute.user.authorization.service.sa.stat.vo.response.GrantRoleStatQueryResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "AdminGrantRoleStat", tags = {"AdminGrantRoleStat"}, description = "角色统计信息的操作接口")
@RestController
@RequestMapping("/v1/admin/grantRoleStats")
public class AdminGrantRoleStatController {
	private static final Logger log = LoggerFactory.getLogger(AdminGrantRoleStatController.class);

	// Module name passed to @LogOperation for the endpoint in this controller.
	private static final String MODULE = "AdminGrantRoleStat";

	@Autowired
	private GrantRoleStatService grantRoleStatService;

	// The Swagger annotations only describe the parameters; filters arrive as mapBean[key] query
	// parameters that Spring data binding stores in the request's map, so mapBean[roleType]=Role
	// yields key roleType with value Role.
	@GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@LogOperation(value = "根据查询条件获取角色统计分页列表", module = MODULE)
	@ApiOperation(value = "根据查询条件获取角色统计分页列表", notes = "根据查询条件获取角色统计分页列表", nickname = "v1AdminGrantRoleStatQuery")
	@ApiImplicitParams({
		// loadAll, pageIndex and pageSize are documented as required, with defaults false, 0 and
		// 20.
		@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[roleType]", value = "查询条件 - 角色类型（精确，Role 角色、Rolegroup 角色组）", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[rolePks]", value = "查询条件 - rolePks(精确，多值)", required = false, dataType = "string", paramType = "query", allowMultiple = true)
	})
	public DefaultApiResponse<GrantRoleStatQueryResponseData> selectPageList(GrantRoleStatQueryRequest request) {
		log.debug("AdminGrantRoleStatController.selectPageList");
		// The filter map is forwarded unchanged, so any bound key reaches the service, not only
		// the documented ones.
		Page<GrantRoleStat> page = grantRoleStatService.selectPageList(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy());
		// Response data is built from both the original request and the page.
		GrantRoleStatQueryResponseData resp = GrantRoleStatQueryResponseData.of(request).build(page);
		// On a normal return the status is 200 through @ResponseStatus, with the payload inside
		// DefaultApiResponse.
		return new DefaultApiResponse<GrantRoleStatQueryResponseData>(resp);
	}
}
