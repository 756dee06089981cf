/*
 * Serves one admin GET endpoint under /v1/admin/grantAccountStats that returns a page of account
 * grant statistics as JSON. Spring binds the query string into a GrantAccountStatQueryRequest. Its
 * loadAll flag, page index, page size, filter map and ordering go to GrantAccountStatService. The
 * resulting Page is turned into response data together with the request and wrapped in a
 * DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.stat.controller.admin;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.common.log.LogOperation;
import com.mirario.institute.user.authorization.service.sa.stat.entity.GrantAccountStat;
import com.mirario.institute.user.authorization.service.sa.stat.service.GrantAccountStatService;
import com.mirario.institute.user.authorization.service.sa.stat.vo.request.GrantAccountStatQueryRequest;
import com.mirario.institute.user.authorization.service.sa.stat.vo.response.GrantAccountStatQueryResponseData;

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

@Api(value = "AdminGrantAccountStat", tags = {"AdminGrantAccountStat"}, description = "帐号统计信息的操作接口")
@RestController
@RequestMapping("/v1/admin/grantAccountStats")
public class AdminGrantAccountStatController {
	private static final Logger log = LoggerFactory.getLogger(AdminGrantAccountStatController.class);

	// Module name passed to @LogOperation for the endpoint in this controller.
	private static final String MODULE = "AdminGrantAccountStat";

	@Autowired
	private GrantAccountStatService grantAccountStatService;

	// The Swagger annotations only document the parameters; filters are sent as mapBean[key] query
	// parameters, which Spring data binding places into the request's map under that key, so
	// mapBean[deleted]=true yields key deleted.
	@GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@LogOperation(value = "根据查询条件获取帐号统计分页列表", module = MODULE)
	@ApiOperation(value = "根据查询条件获取帐号统计分页列表", notes = "根据查询条件获取帐号统计分页列表", nickname = "v1AdminGrantAccountStatQuery")
	@ApiImplicitParams({
		// loadAll, pageIndex and pageSize are documented as required, with defaults false, 0 and
		// 20.
		@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[userType]", value = "查询条件 - 用户类型（精确，Account 帐号、Userscope 用户规则）", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[userPks]", value = "查询条件 - rolePks(精确，多值)", required = false, dataType = "string", paramType = "query", allowMultiple = true)
	})
	public DefaultApiResponse<GrantAccountStatQueryResponseData> selectPageList(GrantAccountStatQueryRequest request) {
		log.debug("AdminGrantAccountStatController.selectPageList");
		// The filter map goes to the service as bound, so keys not listed above still reach it.
		Page<GrantAccountStat> page = grantAccountStatService.selectPageList(request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy());
		// Response data is built from both the original request and the page.
		GrantAccountStatQueryResponseData resp = GrantAccountStatQueryResponseData.of(request).build(page);
		// On a normal return the status is 200 through @ResponseStatus, with the payload inside
		// DefaultApiResponse.
		return new DefaultApiResponse<GrantAccountStatQueryResponseData>(resp);
	}
}
