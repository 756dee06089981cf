/*
 * Exposes the admin grant-statistics REST endpoints under /v1/admin/grantStats and forwards each
 * request to one of two injected services. Summary and chart endpoints call GrantStatsService and
 * wrap its maps in MapResponseData. Detail endpoints unpack a PageApiRequest into paging and
 * filter arguments and build a typed response data object from the returned rows. Export endpoints
 * hand a type key, a display name and a query map to ExportLogService and return its ExportLog
 * unchanged. The controller keeps no state beyond the two services and a logger, so the endpoints
 * need no particular call order.
 */
package com.mirario.institute.user.authorization.service.sa.grantstats.controller.admin;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.user.authorization.service.sa.exportlog.entity.ExportLog;
import com.mirario.institute.user.authorization.service.sa.exportlog.service.ExportLogService;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;
import com.mirario.institute.user.authorization.service.sa.grantstats.service.GrantStatsService;
import com.mirario.institute.user.authorization.service.sa.grantstats.vo.request.GrantStatsGrantOperateDetailsExportRequest;
import com.mirario.institute.user.authorization.service.sa.grantstats.vo.request.GrantStatsGrantedAccountRoleExpiryDetailsExportRequest;
import com.mirario.institute.user.authorization.service.sa.grantstats.vo.request.GrantStatsUnGrantedAccountDetailsExportRequest;
import com.mirario.institute.user.authorization.service.sa.grantstats.vo.request.GrantStatsUnGrantedRoleDetailsExportRequest;
import com.mirario.institute.user.authorization.service.sa.grantstats.vo.response.data.GrantStatsGrantOperateDetailsResponseData;
import com.mirario.institute.user.authorization.service.sa.grantstats.vo.response.data.GrantStatsGrantedAccountRoleExpiryDetailsResponseData;
import com.mirario.institute.user.authorization.service.sa.grantstats.vo.response.data.GrantStatsUnGrantedAccountDetailsResponseData;
import com.mirario.institute.user.authorization.service.sa.grantstats.vo.response.data.GrantStatsUnGrantedRoleDetailsResponseData;
import com.mirario.institute.user.authorization.service.sa.grantstats.vo.response.data.MapResponseData;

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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Class-level annotations cover every handler below. The RequestMapping prefix is joined to each
 * method path, so the full route of role() is /v1/admin/grantStats/role. Because of
 * RestController, every return value is written as the response body, including the bare ExportLog
 * returns that carry no ResponseBody annotation.
 */
@LicenseControlSwitch(funcs = {"E-02-03",})
@Api(value = "AdminGrantStats", tags = "AdminGrantStats", description = "授权统计分析的操作接口")
@RestController
@RequestMapping("/v1/admin/grantStats")
public class AdminGrantStatsController {

    // Used only for a debug line on entry to each handler; nothing logs results or failures, so
    // exceptions from the services reach Spring's error handling without a log entry here.
    private static final Logger log = LoggerFactory.getLogger(AdminGrantStatsController.class);


    // Field injection means the controller cannot be built with a plain constructor in a unit
    // test; a test has to set these fields by reflection or run inside a Spring context.
    @Autowired
    private GrantStatsService grantStatsService;

    // Used only by the export endpoints and report(); read-only endpoints never touch it.
    @Autowired
    private ExportLogService exportLogService;

    @ApiOperation(value = "授权统计分析 总角色数、已授权角色数及占比、未授权角色数及占比",
        notes = "授权统计分析 总角色数、已授权角色数及占比、未授权角色数及占比",
        nickname = "v1AdminGrantStats-role")
    @GetMapping(path = "/role", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<MapResponseData> role() {
        log.debug("AdminGrantStatsController.role");

        // The service returns the totals and ratios as a loose map, so the keys the client sees
        // are decided entirely by GrantStatsService and not by this controller.
        Map<String, Object> result = grantStatsService.role();

        MapResponseData data = new MapResponseData();
        // Copying with putAll places the service's keys directly in the data object instead of
        // nesting them under a field, so the response shape matches the service map one to one.
        data.putAll(result);

        // Wrapped with DefaultApiResponse.build here, while the detail endpoints use the
        // constructor; both forms occur in this class and are kept as they stand.
        return DefaultApiResponse.build(data);
    }

    @ApiOperation(value = "授权统计分析 总账号数、已授权账号数及占比、未授权账号数及占比",
        notes = "授权统计分析 总账号数、已授权账号数及占比、未授权账号数及占比",
        nickname = "v1AdminGrantStats-account")
    @GetMapping(path = "/account", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<MapResponseData> account() {
        log.debug("AdminGrantStatsController.account");

        // Same flow as role(): the account totals map is copied unchanged into the response data.
        Map<String, Object> result = grantStatsService.account();

        MapResponseData data = new MapResponseData();
        data.putAll(result);

        return DefaultApiResponse.build(data);
    }

    @ApiOperation(value = "授权统计分析 分级授权账号数、授权权限账号数、管理权限账号数",
        notes = "授权统计分析 分级授权账号数、授权权限账号数、管理权限账号数",
        nickname = "v1AdminGrantStats-manGrantedAccount")
    @GetMapping(path = "/manGrantedAccount", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<MapResponseData> manGrantedAccount() {
        log.debug("AdminGrantStatsController.manGrantedAccount");

        // Same flow as role(), for the graded-grant account counts.
        Map<String, Object> result = grantStatsService.manGrantedAccount();

        MapResponseData data = new MapResponseData();
        data.putAll(result);

        return DefaultApiResponse.build(data);
    }

    @ApiOperation(value = "授权统计分析 未授权角色明细",
        notes = "授权统计分析 未授权角色明细",
        nickname = "v1AdminGrantStats-unGrantedRoleDetails")
    @ApiImplicitParams({
        // Swagger implicit params only describe the query string for the API docs; required and
        // defaultValue are not enforced at runtime, so the service may receive unset paging fields
        // or a null filter map if the client omits them. Keys written as mapBean[keyword] bind
        // into the map property of PageApiRequest through Spring's indexed property binding.
        @ApiImplicitParam(name = "loadAll", required = true, dataType = "boolean", paramType = "query", defaultValue = "false", value = "是否加载全部"),
        @ApiImplicitParam(name = "pageIndex", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0", value = "分页 - 页码"),
        @ApiImplicitParam(name = "pageSize", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20", value = "分页 - 每页记录数"),
        @ApiImplicitParam(name = "mapBean[keyword]", dataType = "String", paramType = "query", value = "查询条件 - 查询条件 - 关键字(模糊，角色名称)"),
    })
    @GetMapping(path = "/unGrantedRoleDetails", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<GrantStatsUnGrantedRoleDetailsResponseData> unGrantedRoleDetails(PageApiRequest request) {
        // PageApiRequest has no RequestBody annotation, so Spring binds it from query parameters;
        // orderBy is read from the request too, although the docs do not list it.
        log.debug("AdminGrantStatsController.unGrantedRoleDetails");

        // The paging flags and filters are passed as separate arguments, and the service returns a
        // plain List rather than a Page, so no total count comes back from this call.
        List<Map> items = grantStatsService.unGrantedRoleDetails(
            request.isLoadAll(),
            request.getPageIndex(),
            request.getPageSize(),
            request.getMapBean(),
            request.getOrderBy()
        );

        // The response data is seeded with the original request through of(request) before the
        // rows are added with build(items), so paging details from the request can travel
        // alongside a list that carries none of its own.
        GrantStatsUnGrantedRoleDetailsResponseData data = GrantStatsUnGrantedRoleDetailsResponseData.of(request).build(items);
        // A new service call is made on every request; nothing is cached between calls.
        return new DefaultApiResponse<GrantStatsUnGrantedRoleDetailsResponseData>(data);
    }

    @ApiOperation(value = "授权统计分析 未授权角色明细（异步导出）",
        notes = "授权统计分析 未授权角色明细（异步导出）",
        nickname = "v1AdminGrantStats-unGrantedRoleDetailsAsyncExport")
    @PostMapping(path = "/unGrantedRoleDetails/asyncExport", consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public ExportLog unGrantedRoleDetailsAsyncExport(@RequestBody GrantStatsUnGrantedRoleDetailsExportRequest request) {
        log.debug("AdminGrantStatsController.unGrantedRoleDetailsAsyncExport");

        // exportType is the key passed to ExportLogService to identify which export to run, so it
        // must stay in step with whatever that service matches it against; exportName is the
        // human-readable label passed alongside it.
        String exportType = "unGrantedRoleDetails";
        String exportName = "未授权角色明细";
        // The export request turns its own fields into a query map, so the export receives filters
        // shaped by that request class rather than by PageApiRequest.
        Map<String, Object> exportParams = request.toQuerys();
        // The handler returns as soon as export() returns and sends back the ExportLog it
        // produced; the client uses that record rather than receiving the exported rows in this
        // response.
        ExportLog exportLog = exportLogService.export(exportType, exportName, exportParams);
        return exportLog;
    }

    @ApiOperation(value = "授权统计分析 未授权账号明细",
        notes = "授权统计分析 未授权账号明细",
        nickname = "v1AdminGrantStats-unGrantedAccountDetails")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "loadAll", required = true, dataType = "boolean", paramType = "query", defaultValue = "false", value = "是否加载全部"),
        @ApiImplicitParam(name = "pageIndex", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0", value = "分页 - 页码"),
        @ApiImplicitParam(name = "pageSize", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20", value = "分页 - 每页记录数"),
        @ApiImplicitParam(name = "mapBean[keyword]", dataType = "String", paramType = "query", value = "查询条件 - 查询条件 - 关键字(模糊，账号、姓名)"),
    })
    @GetMapping(path = "/unGrantedAccountDetails", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<GrantStatsUnGrantedAccountDetailsResponseData> unGrantedAccountDetails(PageApiRequest request) {
        log.debug("AdminGrantStatsController.unGrantedAccountDetails");

        // Same argument order as unGrantedRoleDetails; despite the variable name the service
        // returns a List, not a Page.
        List<Map> page = grantStatsService.unGrantedAccountDetails(
            request.isLoadAll(),
            request.getPageIndex(),
            request.getPageSize(),
            request.getMapBean(),
            request.getOrderBy()
        );

        // Built the same way as the role details response: request first through of(request), then
        // the row list.
        GrantStatsUnGrantedAccountDetailsResponseData data = GrantStatsUnGrantedAccountDetailsResponseData.of(request).build(page);
        return new DefaultApiResponse<GrantStatsUnGrantedAccountDetailsResponseData>(data);
    }

    @ApiOperation(value = "授权统计分析 未授权账号明细（异步导出）",
        notes = "授权统计分析 未授权账号明细（异步导出）",
        nickname = "v1AdminGrantStats-unGrantedAccountDetailsAsyncExport")
    @PostMapping(path = "/unGrantedAccountDetails/asyncExport", consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public ExportLog unGrantedAccountDetailsAsyncExport(@RequestBody GrantStatsUnGrantedAccountDetailsExportRequest request) {
        log.debug("AdminGrantStatsController.unGrantedAccountDetailsAsyncExport");

        // Export key and label for the ungranted-account details; the flow is the same as the
        // ungranted-role export.
        String exportType = "unGrantedAccountDetails";
        String exportName = "未授权账号明细";
        Map<String, Object> exportParams = request.toQuerys();
        ExportLog exportLog = exportLogService.export(exportType, exportName, exportParams);
        return exportLog;
    }

    @ApiOperation(value = "授权统计分析 角色分布统计",
        notes = "账号授权审计 角色分布统计",
        nickname = "v1AdminGrantStats-roleFindPageByQueryGraphTime")
    @ApiImplicitParams({
        // dimension and unit are codes sent as strings and read by the service from the filter
        // map; for example dimension 1 with unit 2 asks for ungranted role counts grouped by
        // application system, per the documented meanings.
        @ApiImplicitParam(name = "mapBean[dimension]", required = true, dataType = "string", paramType = "query", value = "查询条件 - 分析维度 0 业务域 1 应用系统"),
        @ApiImplicitParam(name = "mapBean[unit]", required = true, dataType = "string", paramType = "query", value = "查询条件 - 统计单位 0 角色数 1 已授权角色数 2 未授权角色数"),
        @ApiImplicitParam(name = "mapBean[businessDomainId]", dataType = "String", paramType = "query", value = "查询条件 - 业务域id"),
        @ApiImplicitParam(name = "mapBean[systemId]", dataType = "String", paramType = "query", value = "查询条件 - 应用系统id"),
        @ApiImplicitParam(name = "mapBean[systemIds]", dataType = "String", paramType = "query", value = "查询条件 - 应用系统ids"),
    })
    @GetMapping(path = "/role/findPageByQueryGraphTime", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<MapResponseData> roleFindPageByQueryGraphTime(PageApiRequest request) {
        log.debug("AdminGrantStatsController.roleFindPageByQueryGraphTime");

        // Unlike the detail endpoints, the whole PageApiRequest is handed to the service, which
        // reads the dimension, unit and scope filters from it itself.
        Map<String, List> stats = grantStatsService.roleFindPageByQueryGraphTime(request);

        MapResponseData data = new MapResponseData();
        // The series map is nested under the single key stats instead of being flattened like
        // role(), so clients read the chart data one level deeper.
        data.put("stats", stats);
        return DefaultApiResponse.build(data);
    }

    @ApiOperation(value = "授权统计分析 角色权限即将到期的账号明细",
        notes = "授权统计分析 角色权限即将到期的账号明细",
        nickname = "v1AdminGrantStats-grantedAccountRoleExpiryDetails")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "loadAll", required = true, dataType = "boolean", paramType = "query", defaultValue = "false", value = "是否加载全部"),
        @ApiImplicitParam(name = "pageIndex", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0", value = "分页 - 页码"),
        @ApiImplicitParam(name = "pageSize", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20", value = "分页 - 每页记录数"),
        @ApiImplicitParam(name = "mapBean[day]", required = true, dataType = "int", paramType = "query", value = "查询条件 - 角色权限剩余时间"),
    })
    @GetMapping(path = "/grantedAccountRoleExpiryDetails", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<GrantStatsGrantedAccountRoleExpiryDetailsResponseData> grantedAccountRoleExpiryDetails(PageApiRequest request) {
        log.debug("AdminGrantStatsController.grantedAccountRoleExpiryDetails");

        // This endpoint gets a Spring Data Page back from the service, so a total count and page
        // metadata are available to the response builder, unlike the two ungranted-details
        // endpoints.
        Page<Map> page = grantStatsService.grantedAccountRoleExpiryDetails(
            request.isLoadAll(),
            request.getPageIndex(),
            request.getPageSize(),
            request.getMapBean(),
            request.getOrderBy()
        );

        // The same of(request).build(...) pattern is used here, but build takes the Page rather
        // than a List.
        GrantStatsGrantedAccountRoleExpiryDetailsResponseData data = GrantStatsGrantedAccountRoleExpiryDetailsResponseData.of(request).build(page);
        return new DefaultApiResponse<GrantStatsGrantedAccountRoleExpiryDetailsResponseData>(data);
    }

    @ApiOperation(value = "授权统计分析 角色权限即将到期的账号明细（异步导出）",
        notes = "授权统计分析 角色权限即将到期的账号明细（异步导出）",
        nickname = "v1AdminGrantStats-grantedAccountRoleExpiryDetailsAsyncExport")
    @PostMapping(path = "/grantedAccountRoleExpiryDetails/asyncExport", consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public ExportLog grantedAccountRoleExpiryDetailsAsyncExport(@RequestBody GrantStatsGrantedAccountRoleExpiryDetailsExportRequest request) {
        log.debug("AdminGrantStatsController.grantedAccountRoleExpiryDetailsAsyncExport");

        // Export key and label for the accounts whose role grants are about to expire; the query
        // map comes from the matching export request class.
        String exportType = "grantedAccountRoleExpiryDetails";
        String exportName = "角色权限即将到期的账号明细";
        Map<String, Object> exportParams = request.toQuerys();
        ExportLog exportLog = exportLogService.export(exportType, exportName, exportParams);
        return exportLog;
    }

    @ApiOperation(value = "授权统计分析 授权账号分布统计",
        notes = "账号授权审计 授权账号分布统计",
        nickname = "v1AdminGrantStats-grantedAccountFindPageByQueryGraphTime")
    @ApiImplicitParams({
        // Accepts a third dimension, role (2), beyond the two that the role distribution endpoint
        // offers, and its unit codes count granted accounts instead of roles.
        @ApiImplicitParam(name = "mapBean[dimension]", required = true, dataType = "string", paramType = "query", value = "查询条件 - 分析维度 0 业务域 1 应用系统 2 角色"),
        @ApiImplicitParam(name = "mapBean[unit]", required = true, dataType = "string", paramType = "query", value = "查询条件 - 统计单位 0 已授权账号数 1 分级授权中授权权限账号数 2 分级授权中管理权限账号数"),
        @ApiImplicitParam(name = "mapBean[businessDomainId]", dataType = "String", paramType = "query", value = "查询条件 - 业务域id"),
        @ApiImplicitParam(name = "mapBean[systemId]", dataType = "String", paramType = "query", value = "查询条件 - 应用系统id"),
        @ApiImplicitParam(name = "mapBean[systemIds]", dataType = "String", paramType = "query", value = "查询条件 - 应用系统ids"),
    })
    @GetMapping(path = "/grantedAccount/findPageByQueryGraphTime", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<MapResponseData> grantedAccountFindPageByQueryGraphTime(PageApiRequest request) {
        log.debug("AdminGrantStatsController.grantedAccountFindPageByQueryGraphTime");

        // As with the role chart, the service reads all filters from the full request and returns
        // named series lists.
        Map<String, List> stats = grantStatsService.grantedAccountFindPageByQueryGraphTime(request);

        MapResponseData data = new MapResponseData();
        data.put("stats", stats);
        return DefaultApiResponse.build(data);
    }

    @ApiOperation(value = "授权统计分析 账号授权变更统计",
        notes = "账号授权审计 账号授权变更统计",
        nickname = "v1AdminGrantStats-grantOperateFindPageByQueryGraphTime")
    @ApiImplicitParams({
        // The date range here uses yyyy-MM-dd, while the grant operation details endpoint filters
        // with yyyy-MM-dd HH:mm:ss; clients must send the format each endpoint documents.
        @ApiImplicitParam(name = "mapBean[dimension]", required = true, dataType = "string", paramType = "query", value = "查询条件 - 分析维度 0 日期 1 应用系统 2 角色 3 用户"),
        @ApiImplicitParam(name = "mapBean[businessDomainId]", dataType = "String", paramType = "query", value = "查询条件 - 业务域id"),
        @ApiImplicitParam(name = "mapBean[systemId]", dataType = "String", paramType = "query", value = "查询条件 - 应用系统id"),
        @ApiImplicitParam(name = "mapBean[systemIds]", dataType = "String", paramType = "query", value = "查询条件 - 应用系统ids"),
        @ApiImplicitParam(name = "mapBean[beginDate]", dataType = "string", paramType = "query", value = "查询条件 - 开始时间（yyyy-MM-dd）"),
        @ApiImplicitParam(name = "mapBean[endDate]", dataType = "string", paramType = "query", value = "查询条件 - 结束时间（yyyy-MM-dd）")
    })
    @GetMapping(path = "/grantOperate/findPageByQueryGraphTime", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<MapResponseData> grantOperateFindPageByQueryGraphTime(PageApiRequest request) {
        log.debug("AdminGrantStatsController.grantOperateFindPageByQueryGraphTime");

        // Result shape matches the other chart endpoints: a map of lists placed under stats.
        Map<String, List> stats = grantStatsService.grantOperateFindPageByQueryGraphTime(request);

        MapResponseData data = new MapResponseData();
        data.put("stats", stats);
        return DefaultApiResponse.build(data);
    }

    @ApiOperation(value = "授权统计分析 账号授权变更明细",
        notes = "授权统计分析 账号授权变更明细",
        nickname = "v1AdminGrantStats-grantOperateDetails")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "loadAll", required = true, dataType = "boolean", paramType = "query", defaultValue = "false", value = "是否加载全部"),
        @ApiImplicitParam(name = "pageIndex", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0", value = "分页 - 页码"),
        @ApiImplicitParam(name = "pageSize", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20", value = "分页 - 每页记录数"),
        @ApiImplicitParam(name = "mapBean[operateType]", dataType = "String", paramType = "query", value = "查询条件 - 查询条件 - 操作类型（1 授予权限、2 撤销权限）"),
        @ApiImplicitParam(name = "mapBean[beginTime]", dataType = "string", paramType = "query", value = "查询条件 - 开始时间（yyyy-MM-dd HH:mm:ss）"),
        @ApiImplicitParam(name = "mapBean[endTime]", dataType = "string", paramType = "query", value = "查询条件 - 结束时间（yyyy-MM-dd HH:mm:ss）"),
        @ApiImplicitParam(name = "mapBean[keyword]", dataType = "String", paramType = "query", value = "查询条件 - 查询条件 - 关键字(模糊，账号、姓名、身份)"),
    })
    @GetMapping(path = "/grantOperateDetails", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<GrantStatsGrantOperateDetailsResponseData> grantOperateDetails(PageApiRequest request) {
        log.debug("AdminGrantStatsController.grantOperateDetails");

        // Paged like the expiry details endpoint; operateType, the time range and keyword all
        // travel inside the filter map.
        Page<Map> page = grantStatsService.grantOperateDetails(
            request.isLoadAll(),
            request.getPageIndex(),
            request.getPageSize(),
            request.getMapBean(),
            request.getOrderBy()
        );

        // The response data is seeded with the request and then built from the Page, as in the
        // other paged details endpoint.
        GrantStatsGrantOperateDetailsResponseData data = GrantStatsGrantOperateDetailsResponseData.of(request).build(page);
        return new DefaultApiResponse<GrantStatsGrantOperateDetailsResponseData>(data);
    }

    @ApiOperation(value = "授权统计分析 账号授权变更明细（异步导出）",
        notes = "授权统计分析 账号授权变更明细（异步导出）",
        nickname = "v1AdminGrantStats-grantOperateDetailsAsyncExport")
    @PostMapping(path = "/grantOperateDetails/asyncExport", consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public ExportLog grantOperateDetailsAsyncExport(@RequestBody GrantStatsGrantOperateDetailsExportRequest request) {
        log.debug("AdminGrantStatsController.grantOperateDetailsAsyncExport");

        // Export key and label for the grant operation history, passed with the filters from the
        // export request.
        String exportType = "grantOperateDetails";
        String exportName = "账号授权变更明细";
        Map<String, Object> exportParams = request.toQuerys();
        ExportLog exportLog = exportLogService.export(exportType, exportName, exportParams);
        return exportLog;
    }

    @ApiOperation(value = "授权统计分析 授权统计分析报告",
        notes = "授权统计分析 授权统计分析报告",
        nickname = "v1AdminGrantStats-report")
    @PostMapping(path = "/report", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public ExportLog report(@RequestParam("file") MultipartFile file) throws Exception {
        // Takes a multipart form field named file instead of a JSON body; a request without that
        // part fails Spring's binding before this method runs.
        log.debug("AdminGrantStatsController.report");

        // The report export uses its own type key, grantStatsReport, and passes the uploaded file
        // to a different export overload that takes the file first.
        String exportType = "grantStatsReport";
        String exportName = "授权统计分析报告";
        // The declared throws Exception lets any failure from the upload or the export call
        // propagate to Spring's exception handling unchanged.
        ExportLog exportLog = exportLogService.export(file, exportType, exportName);
        return exportLog;
    }

}
