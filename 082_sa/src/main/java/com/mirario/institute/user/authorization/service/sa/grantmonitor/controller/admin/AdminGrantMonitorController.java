/*
 * Exposes the admin grant-monitoring statistics as GET endpoints under /v1/admin/grantMonitors.
 * Each endpoint logs its entry at debug level and delegates to GrantMonitorService, which is the
 * only collaborator and the only shared state. The chart-style endpoints pass their plain query
 * strings through and return the service's List<List> untouched. The change-details endpoint
 * forwards the paging fields and a filter map from PageApiRequest and wraps the returned Page with
 * a builder. The count endpoints read only the request's mapBean and wrap either a counts model or
 * a string-keyed map, and no endpoint depends on another being called first.
 */
package com.mirario.institute.user.authorization.service.sa.grantmonitor.controller.admin;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.model.MonitorStatisticalGrantChangeDatails;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.model.MonitorStatisticalGrantCounts;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.service.GrantMonitorService;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.vo.response.MonitorStatisticalGrantCountsResponse;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.vo.response.data.MapResponseData;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.vo.response.data.MonitorStatisticalGrantChangeDetailsResponseData;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.vo.response.data.MonitorStatisticalGrantCountsResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * 授权统计监控的操作接口
 */

@LicenseControlSwitch(funcs = {"E-02-03"})
@Api(value = "AdminGrantMonitor", tags = {"AdminGrantMonitor"}, description = "授权统计监控的操作接口")
@RestController
@RequestMapping("/v1/admin/grantMonitors")
public class AdminGrantMonitorController {
	// Used only for one debug line at the start of each handler, so tracing requests depends on
	// the debug level set for this class.
	private static final Logger log = LoggerFactory.getLogger(AdminGrantMonitorController.class);
	// Injected by Spring through the field, and every handler forwards to it, so the controller
	// keeps no per-request state of its own.
	@Autowired
	private GrantMonitorService grantMonitorService;

	// Returns the service's nested lists as the JSON body with no envelope, unlike the details and
	// count endpoints, which wrap their results in a response object; the two dates arrive as bare
	// strings and are neither parsed nor checked here.
	@ApiOperation(value = "授权统计监控 时间段内账号授权变更次数", notes = "账号授权审计 时间段内账号授权变更次数", nickname = "v1AdminGrantMonitors-monitorStatisticalGrantChange")
	@ApiImplicitParams({
			// The method parameters carry no @RequestParam, so Spring matches these query names by
			// parameter name and passes null when one is absent; the required flags here only
			// document the API.
			@ApiImplicitParam(name = "startTime", value = "操作时间(开始时间) (yyyy-MM-dd)", required=true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "endTime", value = "操作时间(结束时间) (yyyy-MM-dd)", required=true, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantChange", produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	public @ResponseBody
    List<List> monitorStatisticalGrantChange(String startTime,String endTime) {
		log.debug("AdminGrantMonitorController.monitorStatisticalGrantChange");
		// Both strings go to the service as given; the Swagger notes ask for yyyy-MM-dd here but
		// yyyy-MM-dd HH:mm:ss on the details endpoint, so callers must send each endpoint its own
		// format.
		return grantMonitorService.monitorStatisticalGrantChange(startTime,endTime);
	}

	// PageApiRequest is bound from the query string as a form object, not a JSON body, so nested
	// names such as mapBean[startTime] fill entries of its map property.
	@ApiOperation(value = "授权统计监控 账号授权变更详情", notes = "授权统计监控 账号授权变更详情", nickname = "v1AdminGrantMonitors-monitorStatisticalGrantChangeDetails")
	@ApiImplicitParams({
			// The defaults shown, pageIndex 0 and pageSize 20, describe the first page of twenty
			// records; how loadAll interacts with paging is decided by the service, not here.
			@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
			@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0",example="0"),
			@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20",example="20"),
			@ApiImplicitParam(name = "mapBean[startTime]", value = "操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", required=true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[endTime]", value = "操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", required=true, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantChangeDetails", produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	public @ResponseBody
    DefaultApiResponse<MonitorStatisticalGrantChangeDetailsResponseData> monitorStatisticalGrantChangeDetails(PageApiRequest request) {
		log.debug("AdminGrantMonitorController.monitorStatisticalGrantChangeDetails");
		// Arguments follow the service signature: the load-all flag, page index, page size, the
		// filter map holding the time range, and the sort order, which is also read from the
		// request and forwarded.
		Page<MonitorStatisticalGrantChangeDatails> page = grantMonitorService.monitorStatisticalGrantChangeDetails(
				request.isLoadAll(),
				request.getPageIndex(),
				request.getPageSize(),
				request.getMapBean(),
				request.getOrderBy()
				);
		// The builder is seeded with the incoming request first and then given the page, so the
		// response data is built from both the paging request and the returned page contents.
		MonitorStatisticalGrantChangeDetailsResponseData data = MonitorStatisticalGrantChangeDetailsResponseData.of(request).build(page);
		// Wrapped in the shared DefaultApiResponse envelope, unlike the List<List> endpoints in
		// this controller.
		return new DefaultApiResponse<MonitorStatisticalGrantChangeDetailsResponseData>(data);
	}

	// The business domain is required and the system is optional; a missing systemId reaches the
	// service as null, and any narrowing by system is left to the service.
	@ApiOperation(value = "授权统计监控 已授权角色数 - 业务域下系统", notes = "账号授权审计 已授权角色数 - 业务域下系统", nickname = "v1AdminGrantMonitors-monitorStatisticalGrantRoleCount")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "businessDomainId", value = "业务域id", required=true, dataType = "string",paramType = "query"),
			@ApiImplicitParam(name = "systemId", value = "系统id", required=false, dataType = "string",paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantRoleCount", produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	public @ResponseBody
    List<List> monitorStatisticalGrantRoleCount(String businessDomainId, String systemId) {
		log.debug("AdminGrantMonitorController.monitorStatisticalGrantRoleCount");
		return grantMonitorService.monitorStatisticalGrantRoleCount(businessDomainId, systemId);
	}

	// Needs no parameters; the totals across all business domains come back in the same
	// nested-list shape as the per-domain variant above.
	@ApiOperation(value = "授权统计监控 已授权角色数 - 全部业务域", notes = "授权统计监控 已授权角色数 - 全部业务域", nickname = "v1AdminGrantMonitors-monitorStatisticalGrantRoleCountAll")
	@RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantRoleCountAll", produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	public @ResponseBody
    List<List> monitorStatisticalGrantRoleCountAll() {
		log.debug("AdminGrantMonitorController.monitorStatisticalGrantRoleCountAll");
		return grantMonitorService.monitorStatisticalGrantRoleCountAll();
	}

	// Takes no input at all, so any grouping of role-to-account counts by business domain happens
	// entirely in the service.
	@ApiOperation(value = "授权统计监控 角色授权账号数 - 按业务域", notes = "账号授权审计 角色授权账号数 - 按业务域", nickname = "v1AdminGrantMonitors-monitorStatisticalGrantAccountRoleCountPartBusinessDomain")
	@RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantAccountRoleCountPartBusinessDomain", produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	public @ResponseBody
    List<List> monitorStatisticalGrantAccountRoleCountPartBusinessDomain() {
		log.debug("AdminGrantMonitorController.monitorStatisticalGrantAccountRoleCountPartBusinessDomain");
		return grantMonitorService.monitorStatisticalGrantAccountRoleCountPartBusinessDomain();
	}

	// Narrows the same role-to-account breakdown to one business domain, identified by its id.
	@ApiOperation(value = "授权统计监控 角色授权账号数 - 按应用系统", notes = "账号授权审计 角色授权账号数 - 按应用系统", nickname = "v1AdminGrantMonitors-monitorStatisticalGrantAccountRoleCountPartSystem")
	@ApiImplicitParams(value={
			@ApiImplicitParam(name = "businessDomainId", value = "业务域id", required=true, dataType = "string",paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantAccountRoleCountPartSystem", produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	public @ResponseBody
    List<List> monitorStatisticalGrantAccountRoleCountPartSystem(String businessDomainId) {
		// A missing businessDomainId is passed on as null, because nothing in this handler checks
		// it.
		log.debug("AdminGrantMonitorController.monitorStatisticalGrantAccountRoleCountPartSystem");
		return grantMonitorService.monitorStatisticalGrantAccountRoleCountPartSystem(businessDomainId);
	}

	// Needs both the domain id and the system id to break the counts down per role.
	@ApiOperation(value = "授权统计监控 角色授权账号数 - 按应用角色", notes = "账号授权审计 角色授权账号数 - 按应用角色", nickname = "v1AdminGrantMonitors-monitorStatisticalGrantAccountRoleCountPartRole")
	@ApiImplicitParams(value={
			@ApiImplicitParam(name = "businessDomainId", value = "业务域id", required=true, dataType = "string",paramType = "query"),
			@ApiImplicitParam(name = "systemId", value = "应用系统id", required=true, dataType = "string",paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantAccountRoleCountPartRole", produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	public @ResponseBody
    List<List> monitorStatisticalGrantAccountRoleCountPartRole(String businessDomainId, String systemId) {
		log.debug("AdminGrantMonitorController.monitorStatisticalGrantAccountRoleCountPartRole");
		return grantMonitorService.monitorStatisticalGrantAccountRoleCountPartRole(businessDomainId, systemId);
	}

	// Reads only the mapBean of the PageApiRequest, so the paging, loadAll and orderBy fields are
	// ignored here; the optional start and end times stay as strings in the map for the service to
	// interpret.
	@ApiOperation(value = "授权统计监控 时间段内 总账号数、已授权账号数、未授权账号数、总角色数、已授权角色数、未授权角色数", notes = "授权统计监控 时间段内 总账号数、已授权账号数、未授权账号数、总角色数、已授权角色数、未授权角色数", nickname = "v1AdminGrantMonitors-monitorStatisticalGrantCounts")
	@ApiImplicitParams(value={
			@ApiImplicitParam(name = "mapBean[startTime]", value = "操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[endTime]", value = "操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantCounts", produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	public @ResponseBody
    MonitorStatisticalGrantCountsResponse monitorStatisticalGrantCounts(PageApiRequest pageApiRequest) {
		log.debug("AdminGrantMonitorController.monitorStatisticalGrantCounts");
		MonitorStatisticalGrantCounts model = grantMonitorService.monitorStatisticalGrantCounts(
				pageApiRequest.getMapBean());
		// The counts model is converted by a builder created with no arguments and then wrapped in
		// the endpoint-specific MonitorStatisticalGrantCountsResponse instead of
		// DefaultApiResponse.
		MonitorStatisticalGrantCountsResponseData data = MonitorStatisticalGrantCountsResponseData.of().build(model);
		return new MonitorStatisticalGrantCountsResponse(data);
	}

	// Each of the four single-figure endpoints below follows one pattern: forward the optional
	// time range in mapBean to a dedicated service method, then copy the returned string-keyed map
	// into a MapResponseData.
	@ApiOperation(value = "授权统计监控 时间段内 总账号数", notes = "授权统计监控 时间段内 总账号数")
	@ApiImplicitParams(value={
			@ApiImplicitParam(name = "mapBean[startTime]", value = "操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[endTime]", value = "操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantCounts/accountCount", produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	public @ResponseBody
    DefaultApiResponse<MapResponseData> monitorStatisticalGrantCountsAccountCount(PageApiRequest pageApiRequest) {
		log.debug("AdminGrantMonitorController.monitorStatisticalGrantCounts.accountCount");
		// The keys and values come straight from the service; this handler adds, renames or drops
		// none of them.
		Map<String,Object> result = grantMonitorService.monitorStatisticalGrantCountsAccountCount(pageApiRequest.getMapBean());
		// A new MapResponseData is built for each request and receives every entry through putAll,
		// so the JSON fields mirror the service map exactly.
		MapResponseData data = new MapResponseData();
		data.putAll(result);
		return new DefaultApiResponse<MapResponseData>(data);
	}

	// Same pattern as the account-count endpoint, calling the service method for accounts that
	// have grants in the range.
	@ApiOperation(value = "授权统计监控 时间段内 已授权账号数", notes = "授权统计监控 时间段内 已授权账号数")
	@ApiImplicitParams(value={
			@ApiImplicitParam(name = "mapBean[startTime]", value = "操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[endTime]", value = "操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantCounts/grantedAccountCount", produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	public @ResponseBody
    DefaultApiResponse<MapResponseData> monitorStatisticalGrantCountsGrantedAccountCount(PageApiRequest pageApiRequest) {
		log.debug("AdminGrantMonitorController.monitorStatisticalGrantCounts.grantedAccountCount");
		// Only the mapBean is used, so an empty map means no time range is sent to the service.
		Map<String,Object> result = grantMonitorService.monitorStatisticalGrantCountsGrantedAccountCount(pageApiRequest.getMapBean());
		MapResponseData data = new MapResponseData();
		data.putAll(result);
		return new DefaultApiResponse<MapResponseData>(data);
	}

	// Same pattern, for the total number of roles in the chosen time range.
	@ApiOperation(value = "授权统计监控 时间段内 总角色数", notes = "授权统计监控 时间段内 总角色数")
	@ApiImplicitParams(value={
			@ApiImplicitParam(name = "mapBean[startTime]", value = "操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[endTime]", value = "操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantCounts/roleCount", produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	public @ResponseBody
    DefaultApiResponse<MapResponseData> monitorStatisticalGrantCountsRoleCount(PageApiRequest pageApiRequest) {
		log.debug("AdminGrantMonitorController.monitorStatisticalGrantCounts.roleCount");
		// As with the other single-figure endpoints, the paging fields of the request play no part
		// here.
		Map<String,Object> result = grantMonitorService.monitorStatisticalGrantCountsRoleCount(pageApiRequest.getMapBean());
		MapResponseData data = new MapResponseData();
		data.putAll(result);
		return new DefaultApiResponse<MapResponseData>(data);
	}

	// Same pattern, for the roles that have grants within the range.
	@ApiOperation(value = "授权统计监控 时间段内 已授权角色数", notes = "授权统计监控 时间段内 已授权角色数")
	@ApiImplicitParams(value={
			@ApiImplicitParam(name = "mapBean[startTime]", value = "操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[endTime]", value = "操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType = "string", paramType = "query")
	})
	@RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantCounts/grantedRoleCount", produces = { "application/json" })
	@ResponseStatus(HttpStatus.OK)
	public @ResponseBody
    DefaultApiResponse<MapResponseData> monitorStatisticalGrantCountsGrantedRoleCount(PageApiRequest pageApiRequest) {
		log.debug("AdminGrantMonitorController.monitorStatisticalGrantCounts.grantedRoleCount");
		// The result map is copied as a whole, so the response shape changes only if the service
		// changes its keys.
		Map<String,Object> result = grantMonitorService.monitorStatisticalGrantCountsGrantedRoleCount(pageApiRequest.getMapBean());
		MapResponseData data = new MapResponseData();
		data.putAll(result);
		return new DefaultApiResponse<MapResponseData>(data);
	}

}
