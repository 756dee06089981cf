/*
 * Serves one paged lookup of operation log entries through AuthxLogPersonalOperateLogService,
 * narrowed to password-related updates recorded under the current user's account name. The handler
 * checks that the current user exists and makes sure a filter map is present. It then forces
 * operateType UPDATE, dataType USER, a content pattern around 密码, and accountName set to the
 * current username. Unlike the admin log endpoint, it matches by account name rather than
 * operateDataId and sets no operateDataType.
 */
package com.mirario.institute.personal.security.center.bff.controller;

import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.service.AuthxLogPersonalOperateLogService;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.vo.response.PersonalOperateLogQueryResponse;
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
 * AuthxLog用户操作日志信息
 * 
 */
@Api(value = "authxlog-personalOperateLog", tags = { "authxlog-personalOperateLog" }, description = "保护接口 - 用户操作日志信息(Authx-log)")
@RestController
@RequestMapping("/api/v1/personalOperateLog")
public class AuthxLogPersonalOperateLogController {

    // Used only to confirm the current user exists.
    @Autowired
    private UserService userService;
    @Autowired
    private AuthxLogPersonalOperateLogService authxLogPersonalOperateLogService;

    @ApiOperation(value = "根据查询条件获取用户操作日志分页列表", notes = "根据查询条件获取用户操作日志分页列表", nickname = "personal-security-center-authxlog-personalOperateLog")
    @RequestMapping(method = { RequestMethod.GET }, path = "/pageList")
    @ApiImplicitParams({
            // accountName is not offered as a query parameter here, because the handler always
            // sets it from the current user.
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
            @ApiImplicitParam(name = "mapBean[ipKeyword]", value = "查询条件 - ip、IP所在区域(模糊)", required = false, dataType = "string", paramType = "query") })
    public PersonalOperateLogQueryResponse pageList(PageApiRequest request) {

        // The id is used only for the existence check; the log filter below keys on the username
        // instead.
        String userId = CurrentUserUtil.currentUserId();

        User user = userService.getUser(userId);
        // An unknown user stops the request with error 500 before the remote log call.
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Creates the map when no mapBean filters were sent, since the fixed filters are written
        // into it.
        if (request.getMapBean() == null) {
            request.setMapBean(new HashMap<>());
        }

        // The account name comes from the security context, so a client-sent mapBean[accountName]
        // cannot select another account's entries; it is overwritten below.
        String accountName = CurrentUserUtil.currentUsername();

        // These puts run after binding and replace any client value for the same keys, while other
        // client filters such as ip or startTime stay in place.
        request.getMapBean().put("operateType", "UPDATE");
        request.getMapBean().put("dataType", "USER");
        // % on both sides makes this a pattern rather than exact text.
        request.getMapBean().put("content", "%密码%");
        request.getMapBean().put("accountName", accountName);

        // The remote response is returned as is, without a DefaultApiResponse wrapper.
        return authxLogPersonalOperateLogService.getList(request);
    }
}
