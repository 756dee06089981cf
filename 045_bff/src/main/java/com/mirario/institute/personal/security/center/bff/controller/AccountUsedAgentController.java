/*
 * Exposes REST endpoints under /api/v1/user/accountUsedAgent that let the signed-in user page
 * through the client agents recorded for their account, mark one as trusted or not, and remove
 * one. Each handler first reads the user id from CurrentUserUtil and checks that UserService finds
 * a user for it. Only then does it call AccountUsedAgentService, passing that id together with the
 * request values. The request itself carries no user id. Results are wrapped in
 * DefaultApiResponse, and the trust and remove handlers turn the service's boolean into a fixed
 * success or failure message.
 */
package com.mirario.institute.personal.security.center.bff.controller;

import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.AccountUsedAgentPage;
import com.mirario.institute.personal.security.center.bff.service.AccountUsedAgentService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.accountUsed.AccountUsedAgentRemoveRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountUsed.AccountUsedAgentRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.accountUsed.AccountUsedAgentTrustRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.accountUsed.data.AccountUsedAgentRemoveResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountUsed.data.AccountUsedAgentResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.accountUsed.data.AccountUsedAgentTrustResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 账号登录历史 - 用户的设备接口
 * 
 */
@Api(value = "account-used-agent", tags = { "account-used-agent" }, description = "保护接口 - 用户的设备")
@RestController
@RequestMapping("/api/v1/user/accountUsedAgent")
public class AccountUsedAgentController {

    // Used here only to confirm that the current user still exists before any agent operation
    // runs.
    @Autowired
    private UserService userService;

    // Does the actual query, trust and remove work, and receives the current user id on every
    // call.
    @Autowired
    private AccountUsedAgentService accountUsedAgentService;

    // Query parameters pageIndex, pageSize and mapBean[...] are bound into AccountUsedAgentRequest
    // rather than read from a body.
    @ApiOperation(value = "获取当前用户的设备", notes = "获取当前用户的设备", nickname = "personal-security-center-account-used-agent-query")
    @RequestMapping(method = { RequestMethod.GET })
    @ApiImplicitParams({
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[agentTrust]", value = "查询条件 - 是否可信客户端(精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[userAgent]", value = "查询条件 - 客户端信息(模糊)", required = false, dataType = "string", paramType = "query") })
    public DefaultApiResponse<AccountUsedAgentResponseData> query(
            AccountUsedAgentRequest accountUsedAgentRequest) {

        // The id used for the lookup always comes from the current user, not from the request
        // parameters.
        String userId = CurrentUserUtil.currentUserId();

        User user = userService.getUser(userId);
        // A missing user is reported as error 500 with a message key instead of an empty page; the
        // trust and remove handlers repeat this same check.
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // Filters are optional, so an empty map is put in place and the service never receives a
        // null filter map.
        if (accountUsedAgentRequest.getMapBean() == null) {
            accountUsedAgentRequest.setMapBean(new HashMap<>());
        }

        // Page index, page size and filters are passed on unchanged; no range check is made on
        // them here.
        AccountUsedAgentPage accountUsedAgentPage = accountUsedAgentService.query(userId,
                accountUsedAgentRequest.getPageIndex(), accountUsedAgentRequest.getPageSize(),
                accountUsedAgentRequest.getMapBean());

        // The response data is seeded from the request itself, so when the service returns null
        // the caller still gets this seeded object without page fields.
        AccountUsedAgentResponseData data = AccountUsedAgentResponseData.of(accountUsedAgentRequest);
        if (accountUsedAgentPage != null) { // 当无数据时，不返回其他字段，防止返回null
            data.setPageCount(accountUsedAgentPage.getPageCount());
            data.setRecordCount(accountUsedAgentPage.getRecordCount());
            data.setCurrentItemCount(accountUsedAgentPage.getCurrentItemCount());
            data.setItems(accountUsedAgentPage.getItems());
        }
        DefaultApiResponse<AccountUsedAgentResponseData> response = new DefaultApiResponse<AccountUsedAgentResponseData>(data);
        return response;
    }

    @ApiOperation(value = "设置当前用户的设备是否可信", notes = "设置当前用户的设备是否可信", nickname = "personal-security-center-account-used-agent-trust")
    @RequestMapping(method = RequestMethod.PUT, path = "/trustUsedAgent", produces = { "application/json" })
    public DefaultApiResponse<AccountUsedAgentTrustResponseData> trust(
            @RequestBody AccountUsedAgentTrustRequest accountUsedAgentTrustRequest) {

        String userId = CurrentUserUtil.currentUserId();

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // The agent id and trust flag come straight from the body with no null check here, and the
        // current user id is passed alongside them.
        boolean result = accountUsedAgentService.trust(userId, accountUsedAgentTrustRequest.getAgentId(), accountUsedAgentTrustRequest.getAgentTrust());

        // A false result is not raised as an error: the call returns normally, and only the
        // message switches between 保存成功 and 保存失败.
        AccountUsedAgentTrustResponseData data = AccountUsedAgentTrustResponseData.build(result ? "保存成功" : "保存失败");
        DefaultApiResponse<AccountUsedAgentTrustResponseData> response = new DefaultApiResponse<AccountUsedAgentTrustResponseData>(data);
        return response;
    }

    @ApiOperation(value = "移除当前用户的设备", notes = "移除当前用户的设备", nickname = "personal-security-center-account-used-agent-remove")
    @RequestMapping(method = RequestMethod.DELETE, path = "/removeUsedAgent", produces = { "application/json" })
    public DefaultApiResponse<AccountUsedAgentRemoveResponseData> remove(
            @RequestBody AccountUsedAgentRemoveRequest accountUsedAgentRemoveRequest) {

        String userId = CurrentUserUtil.currentUserId();

        User user = userService.getUser(userId);
        if (user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // The body supplies only the agent id; the owning user id again comes from the current
        // user.
        boolean result = accountUsedAgentService.remove(userId, accountUsedAgentRemoveRequest.getAgentId());

        // As with trust, failure is still a normal response, and only the message tells 移除成功 from
        // 移除失败.
        AccountUsedAgentRemoveResponseData data = AccountUsedAgentRemoveResponseData.build(result ? "移除成功" : "移除失败");
        DefaultApiResponse<AccountUsedAgentRemoveResponseData> response = new DefaultApiResponse<AccountUsedAgentRemoveResponseData>(data);
        return response;
    }

}
