/*
 * Exposes admin endpoints under /api/v2/admin/authenticationLogs for login log data: paged
 * drill-down lists, chart distribution data, a paged log search, a single-record lookup and Excel
 * downloads. Every handler forwards its bound request object to the injected
 * AuthenticationLogService and returns what the service gives back unchanged. That service is the
 * only instance field, so the controller holds no per-request state. Each of the three export
 * handlers builds a timestamped file name and an ExportExcel sheet, has the service fill the
 * sheet, and then writes the sheet to the servlet response and disposes it, in that order.
 */
package com.mirario.institute.authx.service.bff.controller.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.IApiResponse;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.AuthenticationLogNumberModel;
import com.mirario.institute.authx.service.bff.dto.cas.server.sa.api.AuthenticationLogTimeModel;
import com.mirario.institute.authx.service.bff.service.cas.server.sa.api.AuthenticationLogService;
import com.mirario.institute.authx.service.bff.utils.DateUtils;
import com.mirario.institute.authx.service.bff.utils.excel.ExportExcel;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountLoginMethodQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountNumberQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogAccountTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogLoginMethodGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogNumberGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AuthenticationLogTimeGraphTimeQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AuthenticationLogLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AuthenticationLogLoginMethodGraphTypeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.AuthenticationLogQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogAccountQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogNumberGraphTypeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AuthenticationLogTimeGraphTypeQueryResponseData;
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
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 认证日志管理接口
 * </p>
 *
 */
@LicenseControlSwitch(funcs = "E-01-01")
@RestController
@RequestMapping("/api/v2/admin/authenticationLogs")
@Api(value = "认证服务 - 登录日志管理", tags = {"认证服务 - 登录日志管理接口"})
public class AuthenticationLogController {

	private static final Logger log = LoggerFactory.getLogger(AuthenticationLogController.class);
	
	// Field-injected by Spring, and every endpoint in this class goes through it. A controller
	// bean is a singleton by default, so this one service instance serves all concurrent requests.
	@Autowired
	private AuthenticationLogService authenticationLogService;

	/** api/v2/admin/authenticationLogs/findNumberPageByQuery 人数(钻取数据) **/
	@GetMapping(path = "/findNumberPageByQuery", produces = {"application/json"})
	@ApiOperation(value = "登录日志 人数(钻取数据)", notes = "登录日志 人数(钻取数据)")
	@ApiImplicitParams({
		// Spring binds query parameters onto the unannotated request object's properties. A name
		// such as mapBean[interval] is the indexed form that fills key interval of a map property
		// named mapBean. These Swagger annotations only document the parameters. Spring does not
		// enforce required=true or apply defaultValue from them.
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "mapBean[interval]", value = "查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间(精确 yyyy-MM-dd)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[identity]", value = "查询条件 - 身份(精确)", required = false, dataType = "string", paramType = "query"),		
		@ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 账号或姓名(模糊)", required = false, dataType = "string", paramType = "query")
	})
	public IApiResponse<AuthenticationLogAccountQueryResponseData> findNumberPageByQuery(AuthenticationLogAccountQueryRequest authenticationLogAccountQueryRequest) {
		// findTimePageByQuery accepts the same request type but calls findAuthenticationLog. This
		// handler calls findAuthenticationLogPerAccount instead, and that choice of service method
		// is the only difference between the two endpoints.
		return authenticationLogService.findAuthenticationLogPerAccount(authenticationLogAccountQueryRequest);
	}
	/** api/v2/admin/authenticationLogs/findNumberPageByQueryGraphTime 图(分布统计) **/
    @GetMapping(path = "/findNumberPageByQueryGraphTime", produces = {"application/json"})
    @ApiOperation(value = "登录日志 人数(分布统计图)", notes = "登录日志 人数(分布统计图)")
    @ApiImplicitParams({
            // timeOrIdentity chooses the chart's dimension: 0 for identity and 1 for time. It is
            // marked required only in the documentation, so a missing value arrives at the service
            // as an absent map entry.
            @ApiImplicitParam(name = "mapBean[timeOrIdentity]", value = "查询条件 - 分析维度 0 identity和数据查询 1 time", required = true, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[interval]", value = "查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required = true, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间(精确 yyyy-MM-dd)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", required = false, dataType = "string", paramType = "query")

    })
    public IApiResponse<AuthenticationLogNumberGraphTypeQueryResponseData> findNumberPageByQueryGraphTime(AuthenticationLogNumberGraphTimeQueryRequest authenticationLogNumberGraphTimeQueryRequest) {
        // findOnlineNumberPageByQueryGraphTime uses the same request and response types but calls
        // a different service method. The two endpoints are interchangeable for clients, so keep
        // them consistent when changing either type.
        return authenticationLogService.findNumberPageByQueryGraphTime(authenticationLogNumberGraphTimeQueryRequest);
    }

    /** api/v2/admin/authenticationLogs/findTimePageByQuery 人次(钻取数据) **/
	@GetMapping(path = "/findTimePageByQuery", produces = {"application/json"})
	@ApiOperation(value = "登录日志 人次(钻取数据)", notes = "登录日志 人次(钻取数据)")
	@ApiImplicitParams({
		// The documented parameters match findNumberPageByQuery one for one. Only the service
		// method behind each endpoint differs.
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "mapBean[interval]", value = "查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间(精确 yyyy-MM-dd)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[identity]", value = "查询条件 - 身份(精确)", required = false, dataType = "string", paramType = "query"),		
		@ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 账号或姓名(模糊)", required = false, dataType = "string", paramType = "query")
	})
	public IApiResponse<AuthenticationLogAccountQueryResponseData> findTimePageByQuery(AuthenticationLogAccountQueryRequest authenticationLogAccountQueryRequest) {
		// findLoginMethodPageByQuery makes this same call with the same request type. As a result,
		// an authnType sent here is bound and passed along as well, even though it is not
		// documented for this endpoint.
		return authenticationLogService.findAuthenticationLog(authenticationLogAccountQueryRequest);
	}
	/** api/v2/admin/authenticationLogs/findTimePageByQueryGraphTime 图(分布统计) **/
    @GetMapping(path = "/findTimePageByQueryGraphTime", produces = {"application/json"})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(value = "登录日志 人次(分布统计图)", notes = "登录日志 人次(分布统计图)")
    @ApiImplicitParams({
		// Paging parameters are documented next to the chart filters. Whichever of them the client
		// sends is bound onto the request object, and the service decides whether to use them.
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),       		
	    @ApiImplicitParam(name = "mapBean[timeOrIdentity]", value = "查询条件 - 分析维度 0 identity和数据查询 1 time", required = true, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[interval]", value = "查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required = true, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间(精确 yyyy-MM-dd)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", required = false, dataType = "string", paramType = "query")
    })
	public IApiResponse<AuthenticationLogTimeGraphTypeQueryResponseData> findTimePageByQueryGraphTime(AuthenticationLogTimeGraphTimeQueryRequest authenticationLogTimeGraphTimeQueryRequest) {
		// The IApiResponse built by the service is serialized to JSON as is, and @ResponseStatus
		// fixes the status at 200 when the call returns normally.
		return authenticationLogService.findTimePageByQueryGraphTime(authenticationLogTimeGraphTimeQueryRequest);
	}
	 /**  api/v2/admin/authenticationLogs/findLoginMethodPageByQuery 登录终端类型(钻取数据) **/
	@GetMapping(path = "/findLoginMethodPageByQuery", produces = {"application/json"})
	@ApiOperation(value = "登录日志 登录终端类型(钻取数据)", notes = "登录日志 登录终端类型(钻取数据)")
	@ApiImplicitParams({
		// authnType is the one filter that the other drill-down endpoints do not document. It
		// reaches the service through the shared AuthenticationLogAccountQueryRequest rather than
		// through a dedicated request class.
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),		       		
		@ApiImplicitParam(name = "mapBean[interval]", value = "查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间(精确 yyyy-MM-dd)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", required = false, dataType = "string", paramType = "query"),		
		@ApiImplicitParam(name = "mapBean[identity]", value = "查询条件 - 身份(精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[authnType]", value = "查询条件 - 终端类型(精确，1 PC、2 移动)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 账号或姓名(模糊)", required = false, dataType = "string", paramType = "query")
	})
	public IApiResponse<AuthenticationLogAccountQueryResponseData> findLoginMethodPageByQuery(AuthenticationLogAccountQueryRequest authenticationLogAccountQueryRequest) {
		// This delegates to the same service method as findTimePageByQuery. Any change to
		// findAuthenticationLog therefore affects both the per-visit list and the terminal-type
		// list.
		return authenticationLogService.findAuthenticationLog(authenticationLogAccountQueryRequest);
	}
	/**  api/v2/admin/authenticationLogs/findLoginMethodPageByQueryGraphTime 登录终端类型(分布统计图) **/
    @GetMapping(path = "/findLoginMethodPageByQueryGraphTime", produces = {"application/json"})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(value = "登录日志 录终端类型(分布统计图)", notes = "登录日志 录终端类型(分布统计图)")
    @ApiImplicitParams({
		// Unlike the other chart endpoint with paging documented, this one marks interval as
		// optional, so the service has to cope with a request that carries no interval entry.
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),       		
	    @ApiImplicitParam(name = "mapBean[interval]", value = "查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间(精确 yyyy-MM-dd)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", required = false, dataType = "string", paramType = "query")
    })
	public AuthenticationLogLoginMethodGraphTypeQueryResponse findLoginMethodPageByQueryGraphTime(AuthenticationLogLoginMethodGraphTimeQueryRequest authenticationLogLoginMethodGraphTimeQueryRequest) {
		// The service's AuthenticationLogLoginMethodGraphTypeQueryResponse is returned directly
		// rather than through IApiResponse. The JSON shape of this endpoint therefore follows that
		// class, not the wrapper the other chart endpoints use.
		return authenticationLogService.findLoginMethodPageByQueryGraphTime(authenticationLogLoginMethodGraphTimeQueryRequest);
	}

	/** Excel导出处理-按条件导出（人数） */
	@RequestMapping(value = "/exportNumber", method = RequestMethod.GET)
	@ApiOperation(value = "导出(人数)数据excel文件", notes = "导出(人数)数据excel文件")
	@ApiImplicitParams({
		// The export filters use accountAndUserName with an exact match, while the list endpoints
		// use keyword with a fuzzy match. Each export also binds to its own request class instead
		// of AuthenticationLogAccountQueryRequest.
		@ApiImplicitParam(name = "mapBean[ids]", value = "查询条件 - ids (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 0未删除 1删除 (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[timeOrIdentity]", value = "查询条件 - 分析维度 0 identity和数据查询 1 time", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[interval]", value = "查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间(精确 yyyy-MM-dd)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[identity]", value = "查询条件 - 身份(精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[accountAndUserName]", value = "查询条件 - 账号或姓名(精确)", required = false, dataType = "string", paramType = "query")
	})
	public void exportNumberFile(AuthenticationLogAccountNumberQueryRequest authenticationLogAccountNumberQueryRequest,HttpServletRequest request,HttpServletResponse response) throws Exception {
		// The try block covers naming, filling and writing, so a failure in any of these steps
		// leaves the method as the wrapped exception below.
		try {
			// The pattern yields 14 digits: four for the year and two each for month, day, hour,
			// minute and second. For example, a request at 09:05:03 gets a name ending in
			// 090503.xlsx, and two exports started in the same second get the same file name.
			String fileName = "认证日志(人数)" + DateUtils.formatDate(new Date(), "yyyyMMddHHmmss") + ".xlsx";

			// The sheet is created with its title and AuthenticationLogNumberModel as the row
			// model class. The service is handed this same object to add rows to.
			ExportExcel exportExcel = new ExportExcel("认证日志(人数)", AuthenticationLogNumberModel.class);
			// The service must fill the sheet before write runs, because write sends whatever the
			// sheet holds at that moment. The third argument is the literal 0.
			authenticationLogService.exportNumberExcelByPage(exportExcel, authenticationLogAccountNumberQueryRequest, 0);
			// write takes the servlet request and response together with the file name and returns
			// the ExportExcel, which allows dispose to be chained. If write throws, dispose is not
			// reached and control moves to the catch block.
			exportExcel.write(request, response, fileName).dispose();
		} catch (Exception e) {
			// Only the caught exception's message text is carried into the new exception, not the
			// exception itself. If getMessage() returns null, string concatenation puts the word
			// null into the message.
			throw new AuthenticationException("导出认证日志(人数)失败！失败信息：" + e.getMessage());
		}
	}

	/** Excel导出处理-按条件导出（人次） */
	@RequestMapping(value = "/exportTime", method = RequestMethod.GET)
	@ApiOperation(value = "导出(人次)数据excel文件", notes = "导出(人次)数据excel文件")
	@ApiImplicitParams({
		// pageSize is documented as read-only with -1 meaning no paging, and pageIndex as the
		// starting page. Like all of these annotations, they describe parameters and do not set
		// them.
		@ApiImplicitParam(name = "mapBean[ids]", value = "查询条件 - ids (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 起始页码", required = false, dataType = "string", paramType = "query", readOnly = true),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页个数(-1:不分页)", required = false, dataType = "string", paramType = "query", readOnly = true, defaultValue = "-1"),
		@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 0未删除 1删除 (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[timeOrIdentity]", value = "查询条件 - 分析维度 0 identity和数据查询 1 time", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[interval]", value = "查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间(精确 yyyy-MM-dd)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[identity]", value = "查询条件 - 身份(精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[accountAndUserName]", value = "查询条件 - 账号或姓名(精确)", required = false, dataType = "string", paramType = "query")
	})
	public void exportTimeFile(AuthenticationLogAccountTimeQueryRequest authenticationLogAccountTimeQueryRequest,HttpServletRequest request,HttpServletResponse response) throws Exception {
		try {
			// This file name follows the same 14-digit timestamp scheme as the per-person export,
			// so its names collide the same way within a single second.
			String fileName = "认证日志(人次)" + DateUtils.formatDate(new Date(), "yyyyMMddHHmmss") + ".xlsx";
			// The sheet is titled for per-visit data and uses AuthenticationLogTimeModel as its
			// row model class.
			ExportExcel exportExcel = new ExportExcel("认证日志(人次)", AuthenticationLogTimeModel.class);
			// This has the same fill-before-write order and the same literal 0 third argument as
			// the per-person export, but goes through exportTimeExcelByPage.
			authenticationLogService.exportTimeExcelByPage(exportExcel, authenticationLogAccountTimeQueryRequest, 0);
			// The sheet is written to the response, then disposed. Dispose is skipped if write
			// throws.
			exportExcel.write(request, response, fileName).dispose();
		} catch (Exception e) {
			// As in the other exports, any failure becomes a javax.naming.AuthenticationException
			// whose text is a fixed prefix plus the original message.
			throw new AuthenticationException("导出认证日志(人次)失败！失败信息：" + e.getMessage());
		}
	}

	/** Excel导出处理-按条件导出（登录终端类型） */
	@RequestMapping(value = "/exportLoginMethod", method = RequestMethod.GET)
	@ApiOperation(value = "导出(终端类型)数据excel文件", notes = "导出(终端类型)数据excel文件")
	@ApiImplicitParams({
		// This export is the only one that documents mapBean[timeOrLoginMethod] as required and
		// also documents authnType. Neither is enforced here, because the annotations only
		// document the parameters.
		@ApiImplicitParam(name = "mapBean[ids]", value = "查询条件 - ids (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 起始页码", required = false, dataType = "string", paramType = "query", readOnly = true),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页个数(-1:不分页)", required = false, dataType = "string", paramType = "query", readOnly = true, defaultValue = "-1"),
		@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 0未删除 1删除 (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[timeOrLoginMethod]", value = "查询条件 - 分析维度 0 登录方式和数据查询 1 time", required = true, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[interval]", value = "查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间(精确 yyyy-MM-dd)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[authnType]", value = "查询条件 - 登陆终端(精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[identity]", value = "查询条件 - 身份(精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[accountAndUserName]", value = "查询条件 - 账号或姓名(精确)", required = false, dataType = "string", paramType = "query")
	})
	public void exportLoginMethod(AuthenticationLogAccountLoginMethodQueryRequest authenticationLogAccountLoginMethodQueryRequest,HttpServletRequest request,HttpServletResponse response) throws Exception {
		try {
			// Terminal-type exports get their own name prefix but the same second-resolution
			// timestamp as the other two exports.
			String fileName = "认证日志(终端类型)" + DateUtils.formatDate(new Date(), "yyyyMMddHHmmss") + ".xlsx";

			// The row model is AuthenticationLogTimeModel, the same class exportTimeFile uses. A
			// change to that class's columns therefore alters both the per-visit download and the
			// terminal-type download.
			ExportExcel exportExcel = new ExportExcel("认证日志(终端类型)", AuthenticationLogTimeModel.class);
			// exportLoginMethodExcelByPage fills the sheet from the terminal-type request. It has
			// to finish before the write below.
			authenticationLogService.exportLoginMethodExcelByPage(exportExcel, authenticationLogAccountLoginMethodQueryRequest, 0);
			// Writing streams the file to the client. Disposing afterwards is chained on the
			// returned ExportExcel.
			exportExcel.write(request, response, fileName).dispose();
		} catch (Exception e) {
			// The failure text names the terminal-type export, so logs can tell which of the three
			// downloads failed.
			throw new AuthenticationException("导出认证日志(终端类型)失败！失败信息：" + e.getMessage());
		}
	}

	/** 根据page获取登录日志 */
	@GetMapping(path = "/getByQuery", produces = {"application/json"})
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(value = "根据page获取登录日志", notes = "根据page获取登录日志")
	@ApiImplicitParams({
			// This search filters by explicit authnTimeBegin and authnTimeEnd values instead of
			// the interval-based window the drill-down and chart endpoints document. It also
			// offers fuzzy matching on IP and on account.
			@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name = "mapBean[username]", value = "查询条件 - 用户名(精确)", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[userNo]", value = "查询条件 - 用户标识(精确)", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(精确)", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[identity]", value = "查询条件 - 身份(精确)", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[authnTimeBegin]", value = "查询条件 - 登录时间（起始）", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[authnTimeEnd]", value = "查询条件 - 登录时间（结束）", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[ipKeyword]", value = "查询条件 - IP(模糊)", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[usernameKeyword]", value = "查询条件 - 账号(模糊)", required = false, dataType = "string", paramType = "query")
	})
	public AuthenticationLogQueryResponse getByQuery(AuthenticationLogQueryRequest request) {
		// The service builds the whole AuthenticationLogQueryResponse, including any paging data,
		// from the bound query.
		AuthenticationLogQueryResponse response = authenticationLogService.getByQuery(request);
		// The response is passed back without inspection or changes.
		return response;
	}

	/** 根据ID获取登录日志 */
	@GetMapping(path = "/{id}", produces = {"application/json"})
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(value = "根据ID获取登录日志", notes = "根据ID获取登录日志")
	@ApiImplicitParams({
			// In Spring's path matching, literal paths such as /getByQuery or /exportTime are more
			// specific than /{id}. Those routes therefore still reach their own handlers instead
			// of being captured here as an id.
			@ApiImplicitParam(name = "id", value = "查询条件 - ID (精确)", required = true, dataType = "string", paramType = "path")
	})
	public AuthenticationLogLoadResponse get(@PathVariable(value = "id") String id) {
		// The id is passed as the raw path segment string. No format checks happen before the
		// service lookup.
		return authenticationLogService.get(id);
	}

	/** api/v2/admin/authenticationLogs/findOnlineNumberPageByQueryGraphTime PC端在线人数图(分布统计) **/
	@GetMapping(path = "/findOnlineNumberPageByQueryGraphTime", produces = {"application/json"})
	@ApiOperation(value = "登录日志 PC端在线人数(分布统计图)", notes = "登录日志 PC端在线人数(分布统计图)")
	@ApiImplicitParams({
			// These are the same documented filters as findNumberPageByQueryGraphTime:
			// timeOrIdentity and interval marked required, plus begin and end dates for a negative
			// interval.
			@ApiImplicitParam(name = "mapBean[timeOrIdentity]", value = "查询条件 - 分析维度 0 identity和数据查询 1 time", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[interval]", value = "查询条件 - 间隔天数 0 今日 1近1天 2 近2天 3 近3天  负数 自定义日期", required = true, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[beginTime]", value = "查询条件 - 开始时间(精确 yyyy-MM-dd)", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 结束时间(精确 yyyy-MM-dd)，在mapBean[interval]为负数（自定义日期）时使用", required = false, dataType = "string", paramType = "query")

	})
	public IApiResponse<AuthenticationLogNumberGraphTypeQueryResponseData> findOnlineNumberPageByQueryGraphTime(AuthenticationLogNumberGraphTimeQueryRequest authenticationLogNumberGraphTimeQueryRequest) {
		// The request and response types are shared with findNumberPageByQueryGraphTime, but this
		// handler calls findOnlineNumberPageByQueryGraphTime. Only the service method separates
		// the online-count chart from the person-count chart.
		return authenticationLogService.findOnlineNumberPageByQueryGraphTime(authenticationLogNumberGraphTimeQueryRequest);
	}
}
