/*
 * Exposes the admin grant-statistics HTTP API under /api/v2/admin/grantStats: summary counts for
 * roles, accounts and graded-grant accounts, paged detail lists, distribution and change charts,
 * export jobs and a report upload. Every handler writes one debug log line and then passes its
 * request object unchanged to GrantStatsService, returning whatever the service returns as the
 * JSON body. Apart from the injected service and the logger, the controller holds no state, so the
 * endpoints need no particular call order. The class-level LicenseControlSwitch annotation tags
 * the whole controller with a function code.
 */
package com.mirario.institute.authx.service.bff.controller.user.authorization.service.sa.api.grantstats;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.exportlog.ExportLog;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.grantstatistical.GrantStatsService;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsGrantOperateDetailsExportRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsGrantedAccountRoleExpiryDetailsExportRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsUnGrantedAccountDetailsExportRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsUnGrantedRoleDetailsExportRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.MapResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantstats.GrantStatsGrantOperateDetailsResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantstats.GrantStatsGrantedAccountRoleExpiryDetailsResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantstats.GrantStatsUnGrantedAccountDetailsResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantstats.GrantStatsUnGrantedRoleDetailsResponse;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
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
 * GrantStats controller
 */
@LicenseControlSwitch(funcs = "E-02-03")
@Api(value = "授权服务 -  授权统计分析管理接口", tags = {"授权服务 -  授权统计分析管理接口"}, description = "授权服务 -  授权统计分析管理接口")
@RestController
@RequestMapping(value = "/api/v2/admin/grantStats")
public class GrantStatsController {

    // Shared by all handlers and written only at debug level, so the entry traces appear only when
    // this class's logger is set to DEBUG.
    private final static Logger log = LoggerFactory.getLogger(GrantStatsController.class);

    // Field injection: Spring fills this after construction, so it is null in an instance built
    // with new outside the container. Every endpoint below depends on it.
    @Autowired
    private GrantStatsService grantStatsService;

    // The three summary GET endpoints take no parameters and return the service's
    // DefaultApiResponse wrapper as is. @ResponseBody repeats what @RestController already
    // implies. @ResponseStatus only fixes 200 for a normal return; thrown exceptions still go
    // through Spring's error handling.
    @ApiOperation(value = "授权统计分析 总角色数、已授权角色数及占比、未授权角色数及占比", notes = "授权统计分析 总角色数、已授权角色数及占比、未授权角色数及占比")
    @GetMapping(value = "/role", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<MapResponseData> role(){
        // Logs only the method entry, not request data.
        log.debug("GrantStatsController.role");
        return grantStatsService.role();
    }

    // Documented as total, granted and ungranted account counts with their shares, delivered in
    // the same MapResponseData wrapper as role().
    @ApiOperation(value = "授权统计分析 总账号数、已授权账号数及占比、未授权账号数及占比", notes = "授权统计分析 总账号数、已授权账号数及占比、未授权账号数及占比")
    @GetMapping(value = "/account", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<MapResponseData> account(){
        log.debug("GrantStatsController.account");
        return grantStatsService.account();
    }

    // Documented as counts of graded-grant accounts, accounts holding grant rights and accounts
    // holding management rights.
    @ApiOperation(value = "授权统计分析 分级授权账号数、授权权限账号数、管理权限账号数", notes = "授权统计分析 分级授权账号数、授权权限账号数、管理权限账号数")
    @GetMapping(value = "/manGrantedAccount", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<MapResponseData> manGrantedAccount(){
        log.debug("GrantStatsController.manGrantedAccount");
        return grantStatsService.manGrantedAccount();
    }

    // The ApiImplicitParam entries only feed the Swagger description. Marking one required = true
    // does not make Spring reject a request that omits it; any checking is left to the service.
    @ApiOperation(value = "授权统计分析 未授权角色明细", notes = "授权统计分析 未授权角色明细")
    @ApiImplicitParams({
            // pageIndex is documented as starting at 0 with a default page size of 20. loadAll is
            // documented as a flag for loading every row rather than one page.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 查询条件 - 关键字(模糊，角色名称)", dataType = "String", paramType = "query"),
    })
    @GetMapping(value = "/unGrantedRoleDetails", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public GrantStatsUnGrantedRoleDetailsResponse unGrantedRoleDetails(PageApiRequest pageApiRequest){
        // PageApiRequest has no annotation, so Spring binds it as a model attribute from the query
        // string. A name such as mapBean[keyword] uses the binder's bracket syntax for a map key,
        // so keyword=abc would arrive as entry "keyword" of the mapBean property.
        log.debug("GrantStatsController.unGrantedRoleDetails");
        return grantStatsService.unGrantedRoleDetails(pageApiRequest);
    }

    // Each asyncExport endpoint accepts a JSON body and returns an ExportLog rather than the
    // exported rows. Because consumes is set to JSON, Spring answers a request with a different
    // Content-Type with 415 before this method runs.
    @ApiOperation(value = "授权统计分析 未授权角色明细（异步导出）", notes = "授权统计分析 未授权角色明细（异步导出）", nickname = "v1AdminGrantStats-unGrantedRoleDetailsAsyncExport")
    @PostMapping(value = "/unGrantedRoleDetails/asyncExport", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public ExportLog unGrantedRoleDetailsAsyncExport(@RequestBody GrantStatsUnGrantedRoleDetailsExportRequest grantStatsUnGrantedRoleDetailsExportRequest){
        // The export handlers lack @ResponseBody, but @RestController still writes the returned
        // ExportLog as the response body.
        log.debug("GrantStatsController.unGrantedRoleDetailsAsyncExport");
        // The export request is passed on without checks, so any validation of its fields belongs
        // to the service.
        return grantStatsService
                .unGrantedRoleDetailsAsyncExport(grantStatsUnGrantedRoleDetailsExportRequest);
    }

    // Same paging contract as unGrantedRoleDetails. Here the keyword filter is documented as a
    // fuzzy match on account or name instead of role name.
    @ApiOperation(value = "授权统计分析 未授权账号明细", notes = "授权统计分析 未授权账号明细")
    @ApiImplicitParams({
            // These three paging parameters repeat the ones on the other detail endpoints. A
            // change to the paging contract has to be applied to each copy.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 查询条件 - 关键字(模糊，账号、姓名)", dataType = "String", paramType = "query"),
    })
    @GetMapping(value = "/unGrantedAccountDetails", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public GrantStatsUnGrantedAccountDetailsResponse unGrantedAccountDetails(PageApiRequest pageApiRequest){
        // Bound from query parameters in the same way as the other paged GET handlers.
        log.debug("GrantStatsController.unGrantedAccountDetails");
        return grantStatsService.unGrantedAccountDetails(pageApiRequest);
    }

    // Export form of unGrantedAccountDetails. Its filters travel in a typed JSON body rather than
    // mapBean query keys.
    @ApiOperation(value = "授权统计分析 未授权账号明细（异步导出）", notes = "授权统计分析 未授权账号明细（异步导出）", nickname = "v1AdminGrantStats-unGrantedAccountDetailsAsyncExport")
    @PostMapping(value = "/unGrantedAccountDetails/asyncExport", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public ExportLog unGrantedAccountDetailsAsyncExport(@RequestBody GrantStatsUnGrantedAccountDetailsExportRequest grantStatsUnGrantedAccountDetailsExportRequest){
        // Debug entry trace only.
        log.debug("GrantStatsController.unGrantedAccountDetailsAsyncExport");
        return grantStatsService
                .unGrantedAccountDetailsAsyncExport(grantStatsUnGrantedAccountDetailsExportRequest);
    }

    // Chart endpoint: it reuses PageApiRequest only to carry mapBean filters and documents no
    // paging parameters.
    @ApiOperation(value = "授权统计分析 角色分布统计", notes = "授权统计分析 角色分布统计")
    @ApiImplicitParams({
            // dimension and unit are documented as string codes. dimension 0 groups by business
            // domain and 1 by application system; unit 0 counts all roles, 1 granted roles and 2
            // ungranted roles. A caller asking for ungranted roles per system would send
            // mapBean[dimension]=1 and mapBean[unit]=2.
            @ApiImplicitParam(name = "mapBean[dimension]", value = "查询条件 - 分析维度 0 业务域 1 应用系统", required = true, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[unit]", value = "查询条件 - 统计单位 0 角色数 1 已授权角色数 2 未授权角色数", required = true, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainId]", value = "查询条件 - 业务域id", dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemId]", value = "查询条件 - 应用系统id", dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemIds]", value = "查询条件 - 应用系统ids", dataType = "String", paramType = "query"),
    })
    @GetMapping(value = "/role/findPageByQueryGraphTime", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<MapResponseData> roleFindPageByQueryGraphTime(PageApiRequest pageApiRequest){
        // This message text does not follow the class.method pattern the other handlers use, so
        // search for it by its own text when tracing logs.
        log.debug("GrantStatisticalController.statisticsRole");
        // Returns the same DefaultApiResponse<MapResponseData> wrapper as the summary endpoints,
        // not a typed detail response.
        return grantStatsService.roleFindPageByQueryGraphTime(pageApiRequest);
    }

    // Lists accounts whose role grants are close to expiry, paged in the same way as the other
    // detail endpoints.
    @ApiOperation(value = "授权统计分析 角色权限即将到期的账号明细", notes = "授权统计分析 角色权限即将到期的账号明细")
    @ApiImplicitParams({
            // mapBean[day] is documented as a required int for the remaining time of the role
            // grant. Like every binding here, it reaches the service as a value in the mapBean
            // map, and its presence is not enforced.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[day]", value = "查询条件 - 角色权限剩余时间", required = true, dataType = "int", paramType = "query"),
    })
    @GetMapping(value = "/grantedAccountRoleExpiryDetails", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public GrantStatsGrantedAccountRoleExpiryDetailsResponse grantedAccountRoleExpiryDetails(PageApiRequest pageApiRequest){
        // Bound from query parameters as a model attribute.
        log.debug("GrantStatsController.grantedAccountRoleExpiryDetails");
        return grantStatsService.grantedAccountRoleExpiryDetails(pageApiRequest);
    }

    // Export form of grantedAccountRoleExpiryDetails, with the same JSON-only consumes rule and
    // ExportLog result.
    @ApiOperation(value = "授权统计分析 角色权限即将到期的账号明细（异步导出）", notes = "授权统计分析 角色权限即将到期的账号明细（异步导出）", nickname = "v1AdminGrantStats-grantedAccountRoleExpiryDetailsAsyncExport")
    @PostMapping(value = "/grantedAccountRoleExpiryDetails/asyncExport", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public ExportLog grantedAccountRoleExpiryDetailsAsyncExport(@RequestBody GrantStatsGrantedAccountRoleExpiryDetailsExportRequest grantStatsGrantedAccountRoleExpiryDetailsExportRequest){
        // Debug entry trace only.
        log.debug("GrantStatsController.grantedAccountRoleExpiryDetailsAsyncExport");
        return grantStatsService
                .grantedAccountRoleExpiryDetailsAsyncExport(grantStatsGrantedAccountRoleExpiryDetailsExportRequest);
    }

    // Same query shape as the role distribution chart. Here dimension also allows 2 for grouping
    // by role, and unit chooses among granted accounts, accounts with grant rights and accounts
    // with management rights.
    @ApiOperation(value = "授权统计分析 授权账号分布统计", notes = "授权统计分析 授权账号分布统计")
    @ApiImplicitParams({
            // The unit codes here mean something different from those on
            // /role/findPageByQueryGraphTime, so the same number must not be reused across the two
            // endpoints.
            @ApiImplicitParam(name = "mapBean[dimension]", value = "查询条件 - 分析维度 0 业务域 1 应用系统 2 角色", required = true, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[unit]", value = "查询条件 - 统计单位 0 已授权账号数 1 分级授权中授权权限账号数 2 分级授权中管理权限账号数", required = true, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainId]", value = "查询条件 - 业务域id", dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemId]", value = "查询条件 - 应用系统id", dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemIds]", value = "查询条件 - 应用系统ids", dataType = "String", paramType = "query"),
    })
    @GetMapping(value = "/grantedAccount/findPageByQueryGraphTime", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<MapResponseData> grantedAccountFindPageByQueryGraphTime(PageApiRequest pageApiRequest){
        // Debug entry trace only.
        log.debug("GrantStatsController.grantedAccountFindPageByQueryGraphTime");
        // Delegates straight to the service, which builds the chart data.
        return grantStatsService.grantedAccountFindPageByQueryGraphTime(pageApiRequest);
    }

    // Chart of grant changes. dimension can also be 3 for grouping by user, and the range filter
    // uses date-only strings.
    @ApiOperation(value = "授权统计分析 账号授权变更统计", notes = "授权统计分析 账号授权变更统计")
    @ApiImplicitParams({
            // beginDate and endDate are documented as yyyy-MM-dd strings and bound as plain
            // strings inside mapBean. This controller parses nothing, so a bad format surfaces
            // only in the service.
            @ApiImplicitParam(name = "mapBean[dimension]", value = "查询条件 - 分析维度 0 日期 1 应用系统 2 角色 3 用户", required = true, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainId]", value = "查询条件 - 业务域id", dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemId]", value = "查询条件 - 应用系统id", dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemIds]", value = "查询条件 - 应用系统ids", dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[beginDate]", value = "查询条件 - 开始时间（yyyy-MM-dd）", dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endDate]", value = "查询条件 - 结束时间（yyyy-MM-dd）", dataType = "string", paramType = "query"),
    })
    @GetMapping(value = "/grantOperate/findPageByQueryGraphTime", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<MapResponseData> grantOperateFindPageByQueryGraphTime(PageApiRequest pageApiRequest){
        // Debug entry trace only.
        log.debug("GrantStatsController.grantOperateFindPageByQueryGraphTime");
        // Delegates straight to the service.
        return grantStatsService.grantOperateFindPageByQueryGraphTime(pageApiRequest);
    }

    // Paged list of grant changes. Its time range uses full timestamps, unlike the date-only range
    // of the change chart.
    @ApiOperation(value = "授权统计分析 账号授权变更明细", notes = "授权统计分析 账号授权变更明细")
    @ApiImplicitParams({
            // operateType is documented as 1 for granting and 2 for revoking. beginTime and
            // endTime use yyyy-MM-dd HH:mm:ss, so 2024-01-01 00:00:00 is valid here, while a bare
            // 2024-01-01 fits only the chart endpoint's beginDate.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[operateType]", value = "查询条件 - 查询条件 - 操作类型（1 授予权限、2 撤销权限）", dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间（yyyy-MM-dd HH:mm:ss）", dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间（yyyy-MM-dd HH:mm:ss）", dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 查询条件 - 关键字(模糊，账号、姓名、身份)", dataType = "String", paramType = "query"),
    })
    @GetMapping(value = "/grantOperateDetails", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public GrantStatsGrantOperateDetailsResponse grantOperateDetails(PageApiRequest pageApiRequest){
        // Bound from query parameters as a model attribute.
        log.debug("GrantStatsController.grantOperateDetails");
        return grantStatsService.grantOperateDetails(pageApiRequest);
    }

    // Export form of grantOperateDetails.
    @ApiOperation(value = "授权统计分析 账号授权变更明细（异步导出）", notes = "授权统计分析 账号授权变更明细（异步导出）", nickname = "v1AdminGrantStats-grantOperateDetailsAsyncExport")
    @PostMapping(value = "/grantOperateDetails/asyncExport", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public ExportLog grantOperateDetailsAsyncExport(@RequestBody GrantStatsGrantOperateDetailsExportRequest grantStatsGrantOperateDetailsExportRequest){
        // Debug entry trace only.
        log.debug("GrantStatsController.grantOperateDetailsAsyncExport");
        // Returns the service's ExportLog unchanged.
        return grantStatsService
                .grantOperateDetailsAsyncExport(grantStatsGrantOperateDetailsExportRequest);
    }

    // Unlike the export endpoints, this POST declares no consumes type. It expects a multipart
    // part named file and returns an ExportLog.
    @ApiOperation(value = "授权统计分析 授权统计分析报告", notes = "授权统计分析 授权统计分析报告", nickname = "v1AdminGrantStats-report")
    @PostMapping(value = "/report", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public ExportLog report(@RequestParam("file") MultipartFile file) throws Exception{
        // Logs entry only, not the file name or size.
        log.debug("GrantStatsController.report");
        // @RequestParam is required by default, so a request without a file part fails during
        // binding and never gets here. Any exception the service throws propagates through the
        // throws clause to Spring's exception handling instead of being caught here.
        return grantStatsService.report(file);
    }

}
