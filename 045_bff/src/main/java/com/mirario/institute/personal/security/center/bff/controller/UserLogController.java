/*
 * Serves a GET endpoint that returns one page of the signed-in user's authentication log. The
 * handler first confirms that a User record exists for the current user id. It then fills the
 * request's mapBean filter in place: the caller's username is always added, and a begin date is
 * added when the client gave none. Page index, page size and the filter go to
 * AuthenticationLogService.query. Page totals and items are copied into response data that is
 * first built from the request itself.
 */
package com.mirario.institute.personal.security.center.bff.controller;

import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.AuthenticationLogPage;
import com.mirario.institute.personal.security.center.bff.service.AuthenticationLogService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.userlog.AuthenticationLogRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.userlog.data.AuthenticationLogResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = "D-02-04")
@Api(
        value = "user-log",
        tags = {"user-log"},
        description = "保护接口 - 用户的日志信息"
)
@RestController
@RequestMapping(value= "/api/v1/user/log")
public class UserLogController {

    @Autowired
    private UserService userService;

    @Autowired
    private AuthenticationLogService authenticationLogService;

    @ApiOperation(
            value = "获取当前用户的登录日志",
            notes = "获取当前用户的登录日志",
            nickname = "personal-security-center-user-log-authenticationLog"
    )
    @RequestMapping(method= RequestMethod.GET, path= "/authenticationLog")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[authnTimeBegin]", value = "查询条件 - 登录时间（起始，格式 yyyy-MM-dd）", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[authnTimeEnd]", value = "查询条件 - 登录时间（结束，格式 yyyy-MM-dd）", required = false, dataType = "string", paramType = "query"),
    })
    public DefaultApiResponse<AuthenticationLogResponseData> authenticationLog(AuthenticationLogRequest authenticationLogRequest) {

        // The id and username are read separately from CurrentUserUtil; the id is used only for
        // this existence check, and the username is what filters the log.
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if(user == null) {
            // A missing user record becomes a 500 error carrying a message key rather than an
            // empty page.
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // mapBean is null when the client sends no mapBean[...] query parameters, and it is
        // created here so the puts below cannot throw.
        if (authenticationLogRequest.getMapBean() == null) {
            authenticationLogRequest.setMapBean(new HashMap<String, Object>());
        }
        String username = CurrentUserUtil.currentUsername();
        // put replaces any client-supplied "username" entry, so the query is always limited to the
        // caller's own log.
        authenticationLogRequest.getMapBean().put("username", username);
        // The default applies only when the key is absent; authnTimeEnd gets no default, so the
        // range is open-ended at the end unless the client sets it.
        if (!authenticationLogRequest.getMapBean().containsKey("authnTimeBegin")) {
            Calendar calTimeBegin = Calendar.getInstance();
            // Going back 30 days from now keeps the time of day, but only the yyyy-MM-dd part is
            // kept below, so the range begins at a calendar date in the server's default time
            // zone.
            calTimeBegin.add(Calendar.DATE, -30);
            // A new SimpleDateFormat is created per call because that class is not thread-safe and
            // this handler can run concurrently.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            authenticationLogRequest.getMapBean().put("authnTimeBegin", sdf.format(calTimeBegin.getTime()));
        }

        // Page index and size are passed through unchecked.
        AuthenticationLogPage authenticationLogPage = authenticationLogService.query(authenticationLogRequest.getPageIndex(), authenticationLogRequest.getPageSize(), authenticationLogRequest.getMapBean());

        // The response data is seeded from the request before the query result is applied.
        AuthenticationLogResponseData data = AuthenticationLogResponseData.of(authenticationLogRequest);

        // When the service returns null, the counts and items stay at whatever
        // AuthenticationLogResponseData.of set.
        if (authenticationLogPage != null) {
            data.setPageCount(authenticationLogPage.getPageCount());
            data.setRecordCount(authenticationLogPage.getRecordCount());
            data.setCurrentItemCount(authenticationLogPage.getCurrentItemCount());
            data.setItems(authenticationLogPage.getItems());
        }
        DefaultApiResponse<AuthenticationLogResponseData> response = new DefaultApiResponse<>(data);
        return response;

    }

}
