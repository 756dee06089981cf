/*
 * Exposes HTTP GET endpoints under /api/v2/admin/abnormalAuthnLogs that query
 * abnormal-authentication log data and export it as an Excel workbook. Each endpoint lets Spring
 * bind the query string into a request object and passes that object unchanged to
 * AbnormalAuthnLogService. The controller holds no state of its own beyond that injected service.
 * Three endpoints return the service's IApiResponse as JSON, while the export endpoint writes a
 * file straight into the servlet response. Filters arrive as mapBean[name] query parameters, so
 * Spring stores them as entries of a map property on the request object rather than as separate
 * fields.
 */
package com.mirario.institute.authx.service.bff.controller.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.IApiResponse;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.AbnormalAuthnLogModel;
import com.mirario.institute.authx.service.bff.service.cas.server.sa.api.AbnormalAuthnLogService;
import com.mirario.institute.authx.service.bff.utils.DateUtils;
import com.mirario.institute.authx.service.bff.utils.excel.ExportExcel;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogAccountQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogAccountTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AbnormalAuthnLogGraphTypeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AbnormalAuthnLogAccountQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AbnormalAuthnLogAccountTimeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AbnormalAuthnLogGraphTypeQueryResponseData;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Date;

import javax.naming.AuthenticationException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Base path for the four mappings below; each method path is appended to it, e.g. /export becomes
 * /api/v2/admin/abnormalAuthnLogs/export.
 */
@LicenseControlSwitch(funcs = "E-01-01")
@RestController
@RequestMapping(value = "/api/v2/admin/abnormalAuthnLogs")
@Api(value = "认证服务 - 异常登录日志管理", tags = "认证服务 - 异常登录日志管理接口")
public class AbnormalAuthnLogController {

    private static final Logger log = LoggerFactory.getLogger(AbnormalAuthnLogController.class);

    @Autowired
    private AbnormalAuthnLogService abnormalAuthnLogService;

    @Deprecated
    @RequestMapping(value = "/findTimePageByQuery", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiOperation(value = "异常登录日志(钻取数据)", notes = "异常登录日志(钻取数据)")
    @ApiImplicitParams({
            // These Swagger declarations only document the API; required flags and defaults are
            // not enforced at runtime, so a missing value reaches the service as whatever the
            // binder leaves in the request object.
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", dataType = "int", required = true, paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", dataType = "int", required = true, paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 0未删除 1删除 (精确)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[username]", value = "查询条件 - 用户名 (精确)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeOrAbnormalType]", value = "查询条件 - 分析维度 0 异常类型和数据查询 1 time", dataType = "string", required = true, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[interval]", value = "查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[nowTime]", value = "查询条件 - 当前时间(精确 yyyy-MM-dd HH:mm:ss)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 当前时间之前的时间，在mapBean[interval]为负数（自定义日期）时使用(精确 yyyy-MM-dd HH:mm:ss)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[abnormalType]", value = "查询条件 - 异常类型(精确)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[ip]", value = "查询条件 - IP(精确)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[accountAndUserName]", value = "查询条件 - 账号或姓名(精确)", dataType = "string", required = false, paramType = "query"),
    })
    public IApiResponse<AbnormalAuthnLogAccountTimeQueryResponseData> findTimePageByQuery(AbnormalAuthnLogAccountTimeQueryRequest abnormalAuthnLogAccountTimeQueryRequest) {
        // No validation happens here: paging and the rules for interval, nowTime and endTime are
        // all left to the service.
        return abnormalAuthnLogService.findTimePageByQuery(abnormalAuthnLogAccountTimeQueryRequest);
    }

    /**
     * Data for the distribution chart. Unlike the drill-down endpoints, its time bounds are whole
     * days (yyyy-MM-dd) rather than full timestamps, and no paging parameters are declared.
     */
    @RequestMapping(value = "/findTimePageByQueryGraphType", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiOperation(value = "异常登录日志(分布统计图)", notes = "异常登录日志(分布统计图)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "mapBean[interval]", value = "查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天 负数 自定义日期", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间(精确 yyyy-MM-dd)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", dataType = "string", required = false, paramType = "query"),
    })
    public IApiResponse<AbnormalAuthnLogGraphTypeQueryResponseData> findTimePageByQueryGraphType(AbnormalAuthnLogGraphTypeQueryRequest abnormalAuthnLogGraphTypeQueryRequest) {
        return abnormalAuthnLogService.findTimePageByQueryGraphType(abnormalAuthnLogGraphTypeQueryRequest);
    }

    /**
     * Reuses the drill-down request type, so it accepts the same filters plus mapBean[ids]. No
     * produces type is declared because the body is a binary file written directly to
     * HttpServletResponse, not a returned object.
     */
    @RequestMapping(value = "/export", method = RequestMethod.GET)
    @ApiOperation(value = "导出认证异常数据excel文件", notes = "导出认证异常数据excel文件")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "mapBean[ids]", value = "查询条件 - ids (精确)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 0未删除 1删除 (精确)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[username]", value = "查询条件 - 用户名 (精确)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeOrAbnormalType]", value = "查询条件 - 分析维度 0 异常类型和数据查询 1 time", dataType = "string", required = true, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[interval]", value = "查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[nowTime]", value = "查询条件 - 当前时间(精确 yyyy-MM-dd HH:mm:ss)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 当前时间之前的时间，在mapBean[interval]为负数（自定义日期）时使用(精确 yyyy-MM-dd HH:mm:ss)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[abnormalType]", value = "查询条件 - 异常类型(精确)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[ip]", value = "查询条件 - IP(精确)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[accountAndUserName]", value = "查询条件 - 账号或姓名(精确)", dataType = "string", required = false, paramType = "query"),
    })
    public void export(AbnormalAuthnLogAccountTimeQueryRequest abnormalAuthnLogAccountTimeQueryRequest,
                       HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The order matters: the workbook is created, the service fills it, and only then is it
        // written, because write sends only what was added before it runs.
        try {

            // The timestamp adds 14 digits, from year down to second, before .xlsx. Exports in
            // different seconds therefore get different names, but two exports in the same second
            // share one name.
            String fileName = "认证异常日志" + DateUtils.formatDate(new Date(), "yyyyMMddHHmmss") + ".xlsx";

            // This one instance is the shared state between the next two calls: the service adds
            // to it and write then sends it.
            ExportExcel exportExcel = new ExportExcel("认证异常日志", AbnormalAuthnLogModel.class);

            // The return value is ignored; the service's only output here is what it adds to
            // exportExcel.
            abnormalAuthnLogService.exportExcelByPage(exportExcel, abnormalAuthnLogAccountTimeQueryRequest, 0);

            // dispose is called on the value write returns, so it is skipped if write throws.
            exportExcel.write(request, response, fileName).dispose();

        } catch (Exception e) {
            // Any exception from the steps above, including one from the service, is rethrown as a
            // javax.naming AuthenticationException. Its message appends the original message, and
            // the original exception is not passed on as the cause, so callers always see this one
            // type.
            throw new AuthenticationException("导出认证异常日志失败！失败信息：" + e.getMessage());
        }
    }

    /**
     * Paged drill-down list of abnormal logins by person. It has its own request type with
     * identity, authnType and a fuzzy keyword, and takes day-level beginTime and endTime instead
     * of the nowTime-based filters of findTimePageByQuery.
     */
    @RequestMapping(value = "/findAbnormalAuthnLog", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiOperation(value = "异常登录人次，数据钻取列表", notes = "异常登录人次，数据钻取列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", dataType = "int", required = true, paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", dataType = "int", required = true, paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[interval]", value = "查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间(精确 yyyy-MM-dd)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[identity]", value = "查询条件 - 身份(精确)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[authnType]", value = "查询条件 - 终端类型(精确，1 PC、2 移动)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[abnormalType]", value = "查询条件 - 异常类型(精确，1 访问频数异常、2 访问失败异常)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 账号或姓名(模糊)", dataType = "string", required = false, paramType = "query"),
    })
    public IApiResponse<AbnormalAuthnLogAccountQueryResponseData> findAbnormalAuthnLog(AbnormalAuthnLogAccountQueryRequest abnormalAuthnLogAccountQueryRequest) {
        // The bound request goes to the service unchanged, and its response is returned as the
        // JSON body.
        return abnormalAuthnLogService.findAbnormalAuthnLog(abnormalAuthnLogAccountQueryRequest);
    }
}
