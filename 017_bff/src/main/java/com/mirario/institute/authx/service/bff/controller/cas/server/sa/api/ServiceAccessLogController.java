/*
 * Exposes admin read endpoints for service access logs under one path prefix, plus an Excel
 * export. Each JSON handler lets Spring bind query parameters into a request object and hands it
 * unchanged to the injected ServiceAccessLogService, returning whatever that service builds. The
 * export handler instead creates an ExportExcel workbook, has the service fill it, and streams it
 * into the servlet response. The only state is the service reference, so the handlers can be
 * called in any order.
 */
package com.mirario.institute.authx.service.bff.controller.cas.server.sa.api;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.base.vo.response.IApiResponse;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.ServiceAccessLogModel;
import com.mirario.institute.authx.service.bff.service.cas.server.sa.api.ServiceAccessLogService;
import com.mirario.institute.authx.service.bff.utils.DateUtils;
import com.mirario.institute.authx.service.bff.utils.excel.ExportExcel;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogDetailQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogModelQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.ServiceAccessLogQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.ServiceAccessLogAccountQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessLogDetailQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessLogGraphTimeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.ServiceAccessLogModelQueryResponseData;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Date;

import javax.naming.AuthenticationException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * The path prefix and the LicenseControlSwitch marker with function code E-01-02 are set at class
 * level, so every handler below inherits both.
 */
@LicenseControlSwitch(funcs = "E-01-02")
@RestController
@RequestMapping("/api/v2/admin/serviceAccessLogs")
@Api(value = "认证服务 - 系统访问日志管理", tags = {"认证服务 - 系统访问日志管理接口"})
public class ServiceAccessLogController {
	
	// Field injection by Spring; every handler delegates its real work to this one collaborator
	// and adds no logic of its own.
	@Autowired
	private ServiceAccessLogService serviceAccessLogService;

	// Marked deprecated and hidden from the Swagger listing by hidden = true, yet still mapped, so
	// existing callers keep working. Bracketed names such as mapBean[interval] are bound by
	// Spring's data binder, which reads name[key] as a keyed property path on the request object.
	@Deprecated
	@GetMapping(path = "/findViewsPageByQuery", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(value = "获取系统访问量日志", notes = "获取系统访问量日志", hidden = true)
	@ApiImplicitParams({
			// The required flags here only document the API; Swagger annotations do not make
			// Spring reject a request that lacks pageIndex or pageSize. Per these docs, interval 0
			// means today, a positive n means the last n days, and a negative value means a custom
			// range using endTime. The orderBy and sequence pairs are alternatives: sort either by
			// total count or by a named column, with 0 for descending and 1 for ascending.
			@ApiImplicitParam(name="pageIndex", value="分页 - 页码", required=true, dataType="int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name="pageSize", value="分页 - 每页记录数", required=true, dataType="int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name="mapBean[timeOrAccessService]", value="查询条件 - 分析维度 0 访问系统和数据查询 1 time", required=true, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[interval]", value="查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required=true, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[nowTime]", value="查询条件 - 当前时间(精确 yyyy-MM-dd HH:mm:ss)", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[endTime]", value="查询条件 - 当前时间之前的时间，在mapBean[interval]为负数（自定义日期）时使用(精确 yyyy-MM-dd HH:mm:ss)", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="orderBy[total]", value="查询条件 - 以数目排序(任意非空数) 与order[column]任选一种", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="orderBy[column]", value="查询条件 - 以哪个字段排序 与order[total]任选一种", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="sequence[total]", value="查询条件 - 以数目降序还是升序排序(0降序 1升序) 与sequence[column]任选一种", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="sequence[column]", value="查询条件 - 以哪个字段降序还是升序排序(0降序 1升序) 与sequence[total]任选一种", required=false, dataType="string", paramType = "query"),
	})
	public IApiResponse<ServiceAccessLogModelQueryResponseData> findViewsPageByQuery(ServiceAccessLogModelQueryRequest serviceAccessLogModelQueryRequest) {
		// No validation happens here; null or missing fields reach the service as bound.
		return serviceAccessLogService.findViewsPageByQuery(serviceAccessLogModelQueryRequest);
	}
	
	// Graph variant with no paging parameters; its dates are day-precision yyyy-MM-dd, unlike
	// nowTime and endTime above, which are documented to the second.
	@GetMapping(path = "/findViewsPageByQueryGraphTime", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(value = "获取系统访问量日志-统计分析图", notes = "获取系统访问量日志-统计分析图")
	@ApiImplicitParams({
			@ApiImplicitParam(name="mapBean[interval]", value="查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[beginTime]", value="查询条件 - 开始时间(精确 yyyy-MM-dd)", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[endTime]", value="查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", required=false, dataType="string", paramType = "query"),
	})
	public IApiResponse<ServiceAccessLogGraphTimeQueryResponseData> findViewsPageByQueryGraphTime(ServiceAccessLogGraphTimeQueryRequest serviceAccessLogGraphTimeQueryRequest) {
		// Returned as built by the service, wrapped in IApiResponse like the paged endpoints.
		return serviceAccessLogService.findViewsPageByQueryGraphTime(serviceAccessLogGraphTimeQueryRequest);
	}

	
	// Deprecated, but unlike findViewsPageByQuery it is not hidden, so it still shows in the
	// generated docs.
	@Deprecated
	@GetMapping(path = "/findViewsDetailPageByQuery", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(value = "获取系统访问量(详情)日志", notes = "获取系统访问量(详情)日志")
	@ApiImplicitParams({
			// serviceName and identity are documented as exact filters, while keyword is a fuzzy
			// match on account or personal name.
			@ApiImplicitParam(name="pageIndex", value="分页 - 页码", required=true, dataType="int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name="pageSize", value="分页 - 每页记录数", required=true, dataType="int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name="mapBean[interval]", value="查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[beginTime]", value="查询条件 - 开始时间(精确 yyyy-MM-dd)", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[endTime]", value="查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[serviceName]", value="查询条件 - 系统(精确)", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[identity]", value="查询条件 - 身份(精确)", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[keyword]", value="查询条件 - 账号或姓名(模糊)", required=false, dataType="string", paramType = "query"),
	})
	public IApiResponse<ServiceAccessLogDetailQueryResponseData> findViewsDetailPageByQuery(ServiceAccessLogDetailQueryRequest serviceAccessLogDetailQueryRequest) {
		// Delegates unchanged; paging and filtering are left to the service.
		return serviceAccessLogService.findViewsDetailPageByQuery(serviceAccessLogDetailQueryRequest);
	}
	
	
	// Documents the same parameters as the detail endpoint but binds them into
	// ServiceAccessLogQueryRequest.
	@GetMapping(path = "/findViewsAccountPageByQuery", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(value = "获取系统访问量日志列表", notes = "获取系统访问量日志列表")
	@ApiImplicitParams({
			@ApiImplicitParam(name="pageIndex", value="分页 - 页码", required=true, dataType="int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name="pageSize", value="分页 - 每页记录数", required=true, dataType="int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name="mapBean[interval]", value="查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[beginTime]", value="查询条件 - 开始时间(精确 yyyy-MM-dd)", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[endTime]", value="查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[serviceName]", value="查询条件 - 系统(精确)", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[identity]", value="查询条件 - 身份(精确)", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[keyword]", value="查询条件 - 账号或姓名(模糊)", required=false, dataType="string", paramType = "query"),
	})
	public ServiceAccessLogAccountQueryResponse findViewsAccountPageByQuery(ServiceAccessLogQueryRequest serviceAccessLogQueryRequest) {
		// The response type ServiceAccessLogAccountQueryResponse is returned directly rather than
		// wrapped in IApiResponse, so clients see a different envelope here.
		return serviceAccessLogService.findViewsAccountPageByQuery(serviceAccessLogQueryRequest);
	}
	
	// Declared as a plain GET mapping with no produces value, because the method returns void and
	// writes the file body to HttpServletResponse itself.
	@RequestMapping(value="/export",method=RequestMethod.GET)
	@ApiOperation(value = "导出访问系统数据excel文件", notes = "导出访问系统数据excel文件")
	@ApiImplicitParams({
		// These documented parameters are bound into a ServiceAccessLogDetailQueryRequest, the
		// same type the detail endpoint uses.
		@ApiImplicitParam(name = "mapBean[ids]", value = "查询条件 - ids (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 0未删除 1删除 (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name="mapBean[timeOrAccessService]", value="查询条件 - 分析维度 0 访问系统和数据查询 1 time", required=true, dataType="string", paramType = "query"),
		@ApiImplicitParam(name="mapBean[interval]", value="查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required=true, dataType="string", paramType = "query"),
		@ApiImplicitParam(name="mapBean[beginTime]", value="查询条件 - 开始时间(精确 yyyy-MM-dd)", required=false, dataType="string", paramType = "query"),
		@ApiImplicitParam(name="mapBean[endTime]", value="查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", required=false, dataType="string", paramType = "query"),
		@ApiImplicitParam(name="orderBy[total]", value="查询条件 - 以数目排序(任意非空数) 与order[column]任选一种", required=false, dataType="string", paramType = "query"),
		@ApiImplicitParam(name="orderBy[column]", value="查询条件 - 以哪个字段排序 与order[total]任选一种", required=false, dataType="string", paramType = "query"),
		@ApiImplicitParam(name="sequence[total]", value="查询条件 - 以数目降序还是升序排序(0降序 1升序) 与sequence[column]任选一种", required=false, dataType="string", paramType = "query"),
		@ApiImplicitParam(name="sequence[column]", value="查询条件 - 以哪个字段降序还是升序排序(0降序 1升序) 与sequence[total]任选一种", required=false, dataType="string", paramType = "query"),
	})
	public void export(ServiceAccessLogDetailQueryRequest serviceAccessLogDetailQueryRequest, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A single try block covers naming, filling and writing, so a failure at any of these
		// steps surfaces through the one catch below.
		try {
			// The yyyyMMddHHmmss stamp adds 14 digits, precise to the second, so exports made in
			// different seconds get different file names.
			String fileName = "访问系统日志" + DateUtils.formatDate(new Date(),"yyyyMMddHHmmss") + ".xlsx";
			// The workbook must exist before the service call, because the service writes rows
			// into this object rather than returning them; the title and the ServiceAccessLogModel
			// class are what it is built from.
			ExportExcel exportExcel = new ExportExcel("访问系统日志", ServiceAccessLogModel.class);
			// Nothing is returned; the next line relies on this call having finished filling
			// exportExcel.
			serviceAccessLogService.exportExcelByPage(exportExcel, serviceAccessLogDetailQueryRequest, 0);
            // write returns the ExportExcel itself, which lets dispose be chained so it runs only
            // after the file has been written to the response.
            exportExcel.write(request, response, fileName).dispose();
		} catch (Exception e) {
			// Every exception is rethrown as a javax.naming.AuthenticationException; only the
			// original message text is carried over, and the cause is not attached, so its stack
			// trace is lost here.
			throw new AuthenticationException("导出访问系统日志失败！失败信息："+e.getMessage());
        }
    }
	
	
	// The annotation order does not matter to Spring. This endpoint documents beginDate and
	// endDate, not the beginTime and endTime names used elsewhere, and its keyword also matches
	// the system name as well as account or personal name.
	@ApiOperation(value = "系统访问日志", notes = "系统访问日志")
	@ApiImplicitParams({
			@ApiImplicitParam(name="pageIndex", value="分页 - 页码", required=true, dataType="int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name="pageSize", value="分页 - 每页记录数", required=true, dataType="int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name="mapBean[beginDate]", value="查询条件 - 开始时间（yyyy-MM-dd）", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[endDate]", value="查询条件 - 结束时间（yyyy-MM-dd）", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[serviceName]", value="查询条件 - 系统(精确)", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[username]", value="查询条件 - 账号(精确)", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[name]", value="查询条件 - 姓名(精确)", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[identity]", value="查询条件 - 身份(精确)", required=false, dataType="string", paramType = "query"),
			@ApiImplicitParam(name="mapBean[keyword]", value="查询条件 - 账号或姓名或系统(模糊)", required=false, dataType="string", paramType = "query"),
	})
	@GetMapping(path = "/queryServiceAccessLog", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public JSONObject queryServiceAccessLog(ServiceAccessLogQueryRequest request) {
		// The service's fastjson JSONObject is returned as is, without the IApiResponse wrapper,
		// so the response shape is whatever the service puts in that object.
		return serviceAccessLogService.queryServiceAccessLog(request);
	}

}
