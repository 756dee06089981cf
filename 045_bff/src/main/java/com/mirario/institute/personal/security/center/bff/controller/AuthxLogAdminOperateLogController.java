/*
 * Serves one paged lookup of operation log entries through AuthxLogAdminOperateLogService,
 * narrowed to password-related updates made to the current user's own record. The handler confirms
 * the current user exists and makes sure a filter map is present. It then writes fixed filters
 * into that map: operateType UPDATE, dataType and operateDataType USER, a content pattern around
 * 密码, and operateDataId set to the current user id. It returns the remote response object as is.
 */
package com.mirario.institute.personal.security.center.bff.controller;

import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.service.AuthxLogAdminOperateLogService;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.vo.response.AdminOperateLogQueryResponse;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userlog.PageApiRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * AuthxLog管理操作日志信息
 * 
 */
@Api(value = "authxlog-adminOperate", tags = { "authxlog-adminOperate" }, description = "保护接口 - 管理操作日志信息(Authx-log)")
@RestController
@RequestMapping("/api/v1/adminOperateLog")
public class AuthxLogAdminOperateLogController {

    // Used only for the existence check of the current user.
    @Autowired
    private UserService userService;
    @Autowired
    private AuthxLogAdminOperateLogService authxLogAdminOperateLogService;

    @ApiOperation(value = "根据查询条件获取管理操作日志分页列表", notes = "根据查询条件获取管理操作日志分页列表", nickname = "personal-security-center-authxlog-adminOperateLog")
    @RequestMapping(method = { RequestMethod.GET }, path = "/pageList")
    @ApiImplicitParams({
            // These annotations describe the query parameters; loadAll, pageIndex, pageSize and
            // mapBean[...] are all bound into PageApiRequest.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[ip]", value = "查询条件 - ip (精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[identityTypeName]", value = "查询条件 - 身份类型名称 (精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[identityTypeCode]", value = "查询条件 - 身份类型代码 (精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[organizationName]", value = "查询条件 - 组织机构名称 (精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[organizationCode]", value = "查询条件 - 组织机构代码 (精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[startTime]", value = "查询条件 - 时间段 (操作时间) (yyyy-MM-dd HH:mm:ss)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 时间段 (操作时间) (yyyy-MM-dd HH:mm:ss)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 账号、姓名(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[accountName]", value = "查询条件 - 账号 (精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[ipKeyword]", value = "查询条件 - ip、IP所在区域(模糊)", required = false, dataType = "string", paramType = "query") })
    public AdminOperateLogQueryResponse pageList(PageApiRequest request) {

        // The user id comes from the current security context, and it is also what ties the log
        // filter to this user below.
        String userId = CurrentUserUtil.currentUserId();

        User user = userService.getUser(userId);
        // An unknown user stops the request with error 500 before any remote log call is made.
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Creates the map when the client sent no mapBean filters, because the fixed filters below
        // are written into it.
        if (request.getMapBean() == null) {
            request.setMapBean(new HashMap<>());
        }
        // These puts run after binding, so they replace any client value for the same key; for
        // example, a mapBean[operateDataId] pointing to another id is overwritten with the
        // caller's own id.
        request.getMapBean().put("operateType", "UPDATE");
        request.getMapBean().put("dataType", "USER");
        request.getMapBean().put("operateDataType", "USER");
        // The value is sent with % on both sides, so it acts as a pattern rather than exact text.
        request.getMapBean().put("content", "%密码%");
        // Filtering on operateDataId limits results to entries about this user's record, while
        // client filters such as keyword or ip still narrow them further.
        request.getMapBean().put("operateDataId", userId);

        // The remote response is returned directly, not wrapped in DefaultApiResponse like the
        // device endpoints.
        return authxLogAdminOperateLogService.getList(request);
    }
}
