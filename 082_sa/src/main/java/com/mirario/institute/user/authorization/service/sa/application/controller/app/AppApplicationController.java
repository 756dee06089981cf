/*
 * Exposes three HTTP endpoints under /v1/app/applications that load, update and role-sync one
 * application chosen by its applicationId query parameter. Each handler takes the same path: it
 * rejects a null or empty id, loads the entity through ApplicationService.findByApplicationId,
 * rejects a missing entity, then acts on it and wraps the result in a response object. The update
 * handler changes only the sync mode and sync URL before passing the entity to
 * ApplicationService.update. The sync handler passes the entity to SyncRoleService and answers
 * with the fixed data "ok". Failures are raised as ApplicationException built with code -1 and a
 * message key.
 */
package com.mirario.institute.user.authorization.service.sa.application.controller.app;

import com.mirario.institute.user.authorization.service.common.log.LogOperation;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.exception.ApplicationException;
import com.mirario.institute.user.authorization.service.sa.application.service.ApplicationService;
import com.mirario.institute.user.authorization.service.sa.application.vo.request.AppApplicationUpdateRequest;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.ApplicationLoadResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.ApplicationSyncRoleResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.ApplicationUpdateResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationSyncRoleResponseData;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationUpdateResponseData;
import com.mirario.institute.user.authorization.service.sa.sync.role.SyncRoleService;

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
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * 开放平台-应用控制器
 */
@Deprecated
@Api(value="AppApplication", tags = "AppApplication", description="开放平台-应用的操作接口")
@RestController
@RequestMapping("/v1/app/applications")
public class AppApplicationController {

    private static final Logger log = LoggerFactory.getLogger(AppApplicationController.class);

    private static final String MODULE = "AppApplication";
    
    @Autowired
    private ApplicationService applicationService;

    @Autowired
    private SyncRoleService syncRoleService;

    /**
     * 获取应用
     *
     * @param applicationId 应用标识
     * @return ApplicationLoadResponse
     */
    @ApiOperation(value = "根据ID获取应用", notes = "根据ID获取应用", nickname = "v1AppApplicationLoad")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "query"),
    })
    @LogOperation(value="根据ID获取应用", module=MODULE)
    @GetMapping(path = "/getByAapplicationId", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public ApplicationLoadResponse getByAapplicationId(@RequestParam(value = "applicationId")String applicationId) {

        // @RequestParam is required by default, so Spring rejects a request without the parameter
        // before this method runs; this check catches a value that is present but empty, such as
        // applicationId= with nothing after it.
        if (applicationId == null || applicationId.length() == 0){
            // Every endpoint uses code -1, and only the message key differs between the get,
            // update and sync cases, so callers can tell the failures apart only by the key.
            throw new ApplicationException().newInstance(-1,"exception.get.applicationId.must.not.empty");
        }

        Application application = applicationService.findByApplicationId(applicationId);

        if(application == null){
            throw new ApplicationException().newInstance(-1,"exception.get.domain.not.exist");
        }

        ApplicationLoadResponseData resp = ApplicationLoadResponseData.build(application);
        return new ApplicationLoadResponse(resp);
    }

    /**
     * 更新应用
     *
     * @param applicationId 应用标识
     * @param appApplicationUpdateRequest  应用
     * @return ApplicationUpdateResponse
     */
    @ApiOperation(value = "更新应用", notes = "更新应用", nickname = "v1AppApplicationUpdate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "appApplicationUpdateRequest", value = "应用", required = true, dataType = "AppApplicationUpdateRequest", paramType = "body")
    })
    @LogOperation(value="更新应用", module=MODULE)
    @PutMapping(path = "/updateByAapplicationId", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public ApplicationUpdateResponse updateByAapplicationId(@RequestParam(value = "applicationId") String applicationId, @RequestBody AppApplicationUpdateRequest appApplicationUpdateRequest) {

        if (applicationId == null || applicationId.length() == 0){
            throw new ApplicationException().newInstance(-1,"exception.update.applicationId.must.not.empty");
        }

        // The request cannot create an application: the entity must already exist, and the loaded
        // entity itself is changed and saved, so fields the request does not touch keep their
        // stored values.
        Application entity = applicationService.findByApplicationId(applicationId);

        if(entity == null){
            throw new ApplicationException().newInstance(-1,"exception.update.domain.not.exist");
        }

        entity.setApplicationId(applicationId);
        // The mode from the request is copied first; the null branch below overwrites it, so this
        // endpoint never saves a null mode.
        entity.setSyncMode(appApplicationUpdateRequest.getSyncMode());
        if(appApplicationUpdateRequest.getSyncMode() != null) {
            // Mode "1" keeps the URL from the request, and any other non-null mode clears it.
            // Example: mode "2" with a non-empty URL saves mode "2" and an empty URL.
            if("1".equals(appApplicationUpdateRequest.getSyncMode())) {
                entity.setSyncUrl(appApplicationUpdateRequest.getSyncUrl());
            } else {
                entity.setSyncUrl("");
            }
        } else {
            // A missing mode defaults to "1", and the request URL is then stored as given, which
            // may itself be null.
            entity.setSyncMode("1");
            entity.setSyncUrl(appApplicationUpdateRequest.getSyncUrl());
        }

        // The response is built from the entity that update returns, not from the local one, so
        // the reply shows whatever the service hands back after saving.
        Application ret = applicationService.update(entity);
        ApplicationUpdateResponseData resp = ApplicationUpdateResponseData.build(ret);
        return new ApplicationUpdateResponse(resp);
    }

    /**
     * 同步应用下的角色
     *
     * @param applicationId 应用标识
     * @return ApplicationSyncRoleResponse
     */
    @ApiOperation(value = "同步应用下的角色", notes = "同步应用下的角色", nickname = "v1AppApplicationSyncRole")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "query"),
    })
    @LogOperation(value="同步应用下的角色", module=MODULE)
    @PostMapping(path = "/syncRoleByAapplicationId", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public ApplicationSyncRoleResponse syncRoleByAapplicationId(@RequestParam(value = "applicationId") String applicationId) {

        if (applicationId == null || applicationId.length() == 0){
            throw new ApplicationException().newInstance(-1,"exception.sync.applicationId.must.not.empty");
        }

        Application application = applicationService.findByApplicationId(applicationId);

        if(application == null){
            throw new ApplicationException().newInstance(-1,"exception.sync.domain.not.exist");
        }

        // The reply is built only after this call returns; if it throws, the exception propagates
        // and no "ok" data is sent.
        this.syncRoleService.doSyncByApplication(application);

        // The payload is the constant "ok" and carries no detail about which roles were synced.
        ApplicationSyncRoleResponseData data = ApplicationSyncRoleResponseData.of("ok");
        return new ApplicationSyncRoleResponse(data);
    }
}
