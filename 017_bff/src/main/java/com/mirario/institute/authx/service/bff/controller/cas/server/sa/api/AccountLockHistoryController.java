/*
 * Exposes an admin REST resource at /api/v2/admin/accountLockHistories for listing account-lock
 * records and unlocking one by ID. The GET handler binds query parameters into an
 * AccountLockHistoryQueryRequest and returns the service's result. The PUT handler first calls
 * AuthxLogService with the ID, then asks AccountLockHistoryService to unlock and returns that
 * service's response. The controller holds no state beyond its two injected services.
 */
package com.mirario.institute.authx.service.bff.controller.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.authx.log.service.AuthxLogService;
import com.mirario.institute.authx.service.bff.base.vo.response.IApiResponse;
import com.mirario.institute.authx.service.bff.service.cas.server.sa.api.AccountLockHistoryService;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.AccountLockHistoryQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.AccountLockHistoryQueryResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/v2/admin/accountLockHistories")
@Api(value = "账号锁定的操作接口", tags="账号锁定的操作接口")
public class AccountLockHistoryController {

    /**
     * Serves both the list query and the unlock; Spring injects it into this field.
     */
    @Autowired
    private AccountLockHistoryService accountLockHistoryService;

    /**
     * Used only by unlock, where it is called before the unlock itself is carried out.
     */
    @Autowired
    private AuthxLogService authxLogService;

    @RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiOperation(value = "根据查询条件获取账号锁定分页列表", notes = "根据查询条件获取账号锁定分页列表")
    @ApiImplicitParams({
            // Swagger metadata only: the required flags and default values here are not enforced
            // when a request is bound.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", dataType = "boolean", required = true, paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", dataType = "int", required = true, paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", dataType = "int", required = true, paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", dataType = "boolean", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[username]", value = "查询条件 - 用户名(精确)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[startTime]", value = "查询条件 - 锁定时间(开始时间) (yyyy-MM-dd)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 锁定时间(结束时间) (yyyy-MM-dd)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 用户名 (模糊)", dataType = "string", required = false, paramType = "query"),
            @ApiImplicitParam(name = "mapBean[locked]", value = "查询条件 - 是否锁定 (精确)", dataType = "boolean", required = false, paramType = "query"),
    })
    public IApiResponse<AccountLockHistoryQueryResponseData> query(AccountLockHistoryQueryRequest request) {
        return accountLockHistoryService.query(request);
    }

    @PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(value = "根据ID解锁账号", notes = "根据ID解锁账号")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "解锁条件 - ID(精确)", dataType = "string", required = true, paramType = "path"),
    })
    public IApiResponse unlock(@PathVariable("id") String id) {
        // Logging comes first. If unlockLogInfo throws, unlock is never called. If it succeeds,
        // nothing here reverses its effects when the unlock that follows fails.
        authxLogService.unlockLogInfo(id);
        // The ID is passed on exactly as it appeared in the path, with no checks here, and the raw
        // IApiResponse from the service becomes the response body.
        return accountLockHistoryService.unlock(id);
    }
}
