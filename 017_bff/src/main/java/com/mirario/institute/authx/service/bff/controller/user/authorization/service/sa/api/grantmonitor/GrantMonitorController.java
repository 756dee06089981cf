/*
 * Exposes grant-monitoring statistics over HTTP. Each handler answers a GET under
 * /api/v2/admin/grantMonitors with JSON, hands its query input straight to the injected
 * GrantMonitorService, and returns that service's result unchanged. Date ranges, domain and system
 * ids, and paging fields arrive either as raw strings or as a bound PageApiRequest, and nothing
 * here parses, validates or defaults them. The only shared state is the service reference, and no
 * handler depends on another being called first.
 */
package com.mirario.institute.authx.service.bff.controller.user.authorization.service.sa.api.grantmonitor;

import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.grantmonitor.GrantMonitorService;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantmonitor.MonitorStatisticalGrantChangeDetailsResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantmonitor.MonitorStatisticalGrantCountsResponse;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class-level mapping is prefixed to every handler path below, so for example
 * /monitorStatisticalGrantChange is served at
 * /api/v2/admin/grantMonitors/monitorStatisticalGrantChange.
 */
@LicenseControlSwitch(funcs = { "E-02-03" })
@Api(value="授权服务 -  授权统计监控管理接口", tags = {"授权服务 -  授权统计监控管理接口"}, description = "授权服务 -  授权统计监控管理接口")
@RestController
@RequestMapping(value="/api/v2/admin/grantMonitors")
public class GrantMonitorController {

    // Shared by all handlers. Each writes a fixed debug message naming its endpoint and no request
    // values, so enabling debug here shows which endpoint was hit but not with what arguments.
    private static final Logger log = LoggerFactory.getLogger(GrantMonitorController.class);

    // Spring sets this field after construction, so the controller only works when the container
    // creates it. Every handler dereferences the field without a null check.
    @Autowired
    private GrantMonitorService grantMonitorService;

    /**
     * 时间段内授权变更次数
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    @ApiOperation(value="授权统计监控 时间段内授权变更次数", notes="账号授权审计 时间段内授权变更次数", nickname="v1AdminGrantMonitors-monitorStatisticalGrantChange")
    @ApiImplicitParams({
            // Required here only documents the parameter. The method parameters carry no
            // @RequestParam, so Spring binds them by name and a missing one arrives as null. This
            // endpoint documents a day-only format, while the other endpoints document date plus
            // time.
            @ApiImplicitParam(name="startTime", value="操作时间(开始时间) (yyyy-MM-dd)", dataType="string", paramType = "query", required = true),
            @ApiImplicitParam(name="endTime", value="操作时间(结束时间) (yyyy-MM-dd)", dataType="string", paramType = "query", required = true),
    })
    @RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantChange", produces = { "application/json" })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public List<List> monitorStatisticalGrantChange(String startTime, String endTime) {
        log.debug("GrantMonitorController.monitorStatisticalGrantChange");
        // startTime and endTime are passed as raw strings in that order. The list of lists is
        // serialized as nested JSON arrays, and the service decides the shape of each row.
        return grantMonitorService.monitorStatisticalGrantChange(startTime,endTime);
    }

    /**
     * 账号授权变更详情
     * @param request
     * @return
     */
    @ApiOperation(value="授权统计监控 账号授权变更详情", notes="授权统计监控 账号授权变更详情", nickname="v1AdminGrantMonitors-monitorStatisticalGrantChangeDetails")
    @ApiImplicitParams({
            // These query names bind onto PageApiRequest through Spring data binding. The
            // mapBean[...] form addresses keys of a map property, so a query key
            // mapBean[startTime] lands in that map under the key startTime. The defaultValue
            // entries only feed the API docs, and the controller applies no default itself.
            @ApiImplicitParam(name="loadAll", value="是否加载全部", dataType="boolean", paramType = "query", required = true, defaultValue = "false"),
            @ApiImplicitParam(name="pageIndex", value="分页 - 页码", dataType="int", paramType = "query", required = true, defaultValue="0", example = "0"),
            @ApiImplicitParam(name="pageSize", value="分页 - 每页记录数", dataType="int", paramType = "query", required = true, defaultValue="20", example = "20"),
            @ApiImplicitParam(name="mapBean[startTime]", value="操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", dataType="string", paramType = "query", required = true),
            @ApiImplicitParam(name="mapBean[endTime]", value="操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", dataType="string", paramType = "query", required = true),
    })
    @RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantChangeDetails", produces = { "application/json" })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public MonitorStatisticalGrantChangeDetailsResponse monitorStatisticalGrantChangeDetails(PageApiRequest request) {
        log.debug("GrantMonitorController.monitorStatisticalGrantChangeDetails");
        // The whole bound request, including loadAll and the paging fields, is passed through. Any
        // paging or load-all behavior happens in the service, not here.
        return grantMonitorService.monitorStatisticalGrantChangeDetails(request);
    }

    /**
     * 已授权角色数 - 业务域下系统
     */
    @ApiOperation(value="授权统计监控 已授权角色数 - 业务域下系统", notes="账号授权审计 已授权角色数 - 业务域下系统", nickname="v1AdminGrantMonitors-monitorStatisticalGrantRoleCount")
    @ApiImplicitParams({
            // systemId is documented as optional, so the service must accept null for it.
            // businessDomainId is marked required, but it equally arrives as null when absent
            // because nothing here enforces it.
            @ApiImplicitParam(name="businessDomainId", value="业务域id", dataType="string", paramType = "query", required = true),
            @ApiImplicitParam(name="systemId", value="系统id", dataType="string", paramType = "query", required = false),

    })
    @RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantRoleCount", produces = { "application/json" })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public List<List> monitorStatisticalGrantRoleCount(String businessDomainId,String systemId) {
        log.debug("GrantMonitorController.monitorStatisticalGrantRoleCount");
        // The domain id goes first and the system id second, matching the service method's
        // parameter order.
        return grantMonitorService.monitorStatisticalGrantRoleCount(businessDomainId,systemId);
    }

    /**
     * 已授权角色数 - 全部业务域
     */
    @ApiOperation(value="授权统计监控 已授权角色数 - 全部业务域", notes="授权统计监控 已授权角色数 - 全部业务域", nickname="v1AdminGrantMonitors-monitorStatisticalGrantRoleCountAll")
    @RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantRoleCountAll", produces = { "application/json" })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public List<List> monitorStatisticalGrantRoleCountAll() {
        // Takes no input, so every call asks the service for the same all-domain figures. Only the
        // data behind them can change between calls.
        log.debug("GrantMonitorController.monitorStatisticalGrantRoleCountAll");
        return grantMonitorService.monitorStatisticalGrantRoleCountAll();
    }

    /**
     * 授权统计监控 角色授权账号数 - 按业务域
     * @return
     */
    @ApiOperation(value="授权统计监控 角色授权账号数 - 按业务域", notes="账号授权审计 角色授权账号数 - 按业务域", nickname="v1AdminGrantMonitors-monitorStatisticalGrantAccountRoleCountPartBusinessDomain")
    @RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantAccountRoleCountPartBusinessDomain", produces = { "application/json" })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public List<List> monitorStatisticalGrantAccountRoleCountPartBusinessDomain() {
        // Like the all-domain role count, this endpoint has no parameters. It is the top level of
        // the three role-account endpoints, which narrow step by step from no filter, to a domain,
        // to a domain plus a system.
        log.debug("GrantMonitorController.monitorStatisticalGrantAccountRoleCountPartBusinessDomain");
        return grantMonitorService.monitorStatisticalGrantAccountRoleCountPartBusinessDomain();
    }

    /**
     * 授权统计监控 角色授权账号数 - 按应用系统
     * @param businessDomainId 业务域id
     * @return
     */
    @ApiOperation(value="授权统计监控 角色授权账号数 - 按应用系统", notes="账号授权审计 角色授权账号数 - 按应用系统", nickname="v1AdminGrantMonitors-monitorStatisticalGrantAccountRoleCountPartSystem")
    @ApiImplicitParams({
            // Only the domain id narrows this breakdown. The per-role endpoint below needs a
            // system id as well.
            @ApiImplicitParam(name="businessDomainId", value="业务域id", dataType="string", paramType = "query", required = true),

    })
    @RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantAccountRoleCountPartSystem", produces = { "application/json" })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public List<List> monitorStatisticalGrantAccountRoleCountPartSystem(String businessDomainId) {
        log.debug("GrantMonitorController.monitorStatisticalGrantAccountRoleCountPartSystem");
        // The domain id is forwarded as the raw query string, or as null if the request omits it.
        return grantMonitorService.monitorStatisticalGrantAccountRoleCountPartSystem(businessDomainId);
    }

    /**
     * 授权统计监控 角色授权账号数 - 按应用角色
     * @param businessDomainId 业务域id
     * @param systemId 应用系统id
     * @return
     */
    @ApiOperation(value="授权统计监控 角色授权账号数 - 按应用角色", notes="账号授权审计 角色授权账号数 - 按应用角色", nickname="v1AdminGrantMonitors-monitorStatisticalGrantAccountRoleCountPartRole")
    @ApiImplicitParams({
            // Both ids are documented as required because this is the narrowest of the three
            // role-account queries. As elsewhere, an omitted id reaches the service as null rather
            // than being rejected.
            @ApiImplicitParam(name="businessDomainId", value="业务域id", dataType="string", paramType = "query", required = true),
            @ApiImplicitParam(name="systemId", value="应用系统id", dataType="string", paramType = "query", required = true),

    })
    @RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantAccountRoleCountPartRole", produces = { "application/json" })
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public List<List> monitorStatisticalGrantAccountRoleCountPartRole(String businessDomainId,String systemId) {
        log.debug("GrantMonitorController.monitorStatisticalGrantAccountRoleCountPartRole");
        // The argument order is domain then system, the same as in
        // monitorStatisticalGrantRoleCount, so the two can be kept in step when changed.
        return grantMonitorService.monitorStatisticalGrantAccountRoleCountPartRole(businessDomainId,systemId);
    }

    /**
     * 授权统计监控  总账号数、已授权账号数、未授权账号数、总角色数、已授权角色数、未授权角色数
     * @param request
     * @return
     */
    @ApiOperation(value ="授权统计监控 总账号数、已授权账号数、未授权账号数、总角色数、已授权角色数、未授权角色数",
            notes = "授权统计监控 总账号数、已授权账号数、未授权账号数、总角色数、已授权角色数、未授权角色数",
            nickname = "v1AdminGrantMonitors-monitorStatisticalGrantCounts")
    @ApiImplicitParams({
            // Here both time bounds are optional, so a request with no mapBean keys is still
            // served. How an absent range is treated is decided in the service.
            @ApiImplicitParam(name="mapBean[startTime]", value="操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", dataType = "string", paramType = "query", required =false),
            @ApiImplicitParam(name="mapBean[endTime]", value="操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", dataType = "string", paramType = "query", required =false),
    })
    @RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantCounts", produces = {"application/json"})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public MonitorStatisticalGrantCountsResponse monitorStatisticalGrantCounts(
            PageApiRequest request) {
        log.debug("GrantMonitorController.monitorStatisticalGrantCounts");

        // The combined figures come back as one typed response object. The four handlers below
        // take the same kind of request, but each returns a single figure inside a
        // DefaultApiResponse.
        MonitorStatisticalGrantCountsResponse response = grantMonitorService.monitorStatisticalGrantCounts(request);
        // Returned as is; no field of the response is read or adjusted here.
        return response;
    }

    /**
     * 授权统计监控 总账号数
     * @param request
     * @return
     */
    @ApiOperation(value ="授权统计监控 总账号数",
            notes = "授权统计监控 总账号数")
    @ApiImplicitParams({
            // Takes the same optional range as the combined counts endpoint. This handler and the
            // three after it each fetch one figure through their own service method, under
            // sub-paths of /monitorStatisticalGrantCounts.
            @ApiImplicitParam(name="mapBean[startTime]", value="操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", dataType = "string", paramType = "query", required =false),
            @ApiImplicitParam(name="mapBean[endTime]", value="操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", dataType = "string", paramType = "query", required =false),
    })
    @RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantCounts/accountCount", produces = {"application/json"})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse monitorStatisticalGrantCountsAccountCount(
            PageApiRequest request) {
        // The dot-separated suffix matches the sub-path, which keeps these four debug lines apart
        // from the combined endpoint's line.
        log.debug("GrantMonitorController.monitorStatisticalGrantCounts.accountCount");

        // The status stays 200 on a normal return because of the annotation above. Any exception
        // the service throws propagates to Spring's error handling instead.
        DefaultApiResponse response = grantMonitorService.monitorStatisticalGrantCountsAccountCount(request);
        return response;
    }

    /**
     * 授权统计监控 已授权账号数
     * @param request
     * @return
     */
    @ApiOperation(value ="授权统计监控 已授权账号数",
            notes = "授权统计监控 已授权账号数")
    @ApiImplicitParams({
            // The range parameters are the same optional pair as on the sibling count endpoints.
            // They bind into the request's mapBean.
            @ApiImplicitParam(name="mapBean[startTime]", value="操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", dataType = "string", paramType = "query", required =false),
            @ApiImplicitParam(name="mapBean[endTime]", value="操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", dataType = "string", paramType = "query", required =false),
    })
    @RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantCounts/grantedAccountCount", produces = {"application/json"})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse monitorStatisticalGrantCountsGrantedAccountCount(
            PageApiRequest request) {
        log.debug("GrantMonitorController.monitorStatisticalGrantCounts.grantedAccountCount");

        // Delegates with the unchanged request. Any filtering by the optional range is the
        // service's concern.
        DefaultApiResponse response = grantMonitorService.monitorStatisticalGrantCountsGrantedAccountCount(request);
        return response;
    }

    /**
     * 授权统计监控 总角色数
     * @param request
     * @return
     */
    @ApiOperation(value ="授权统计监控 总角色数",
            notes = "授权统计监控 总角色数")
    @ApiImplicitParams({
            // The range parameters are documented as for the account counts, even though this
            // figure counts roles. Whether the range applies to it is up to the service.
            @ApiImplicitParam(name="mapBean[startTime]", value="操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", dataType = "string", paramType = "query", required =false),
            @ApiImplicitParam(name="mapBean[endTime]", value="操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", dataType = "string", paramType = "query", required =false),
    })
    @RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantCounts/roleCount", produces = {"application/json"})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse monitorStatisticalGrantCountsRoleCount(
            PageApiRequest request) {
        log.debug("GrantMonitorController.monitorStatisticalGrantCounts.roleCount");

        // Passed through exactly like the other single-figure handlers, differing only in the
        // service method called.
        DefaultApiResponse response = grantMonitorService.monitorStatisticalGrantCountsRoleCount(request);
        return response;
    }

    /**
     * 授权统计监控 已授权角色数
     * @param request
     * @return
     */
    @ApiOperation(value ="授权统计监控 已授权角色数",
            notes = "授权统计监控 已授权角色数")
    @ApiImplicitParams({
            // This is the same figure as one part of the combined response. Clients needing
            // several figures can make one call to the combined endpoint instead of several calls
            // here.
            @ApiImplicitParam(name="mapBean[startTime]", value="操作时间(开始时间) (yyyy-MM-dd HH:mm:ss)", dataType = "string", paramType = "query", required =false),
            @ApiImplicitParam(name="mapBean[endTime]", value="操作时间(结束时间) (yyyy-MM-dd HH:mm:ss)", dataType = "string", paramType = "query", required =false),
    })
    @RequestMapping(method = RequestMethod.GET, path = "/monitorStatisticalGrantCounts/grantedRoleCount", produces = {"application/json"})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse monitorStatisticalGrantCountsGrantedRoleCount(
            PageApiRequest request) {
        log.debug("GrantMonitorController.monitorStatisticalGrantCounts.grantedRoleCount");

        // The last single-figure delegation. Like its siblings, it does no processing before
        // returning the service's response.
        DefaultApiResponse response = grantMonitorService.monitorStatisticalGrantCountsGrantedRoleCount(request);
        return response;
    }
}
