/*
 * Serves the admin REST API for applications under /api/v2/admin/applications. It covers listing
 * with paging and filters, checking whether matched applications share one business domain,
 * loading one by ID, creating, editing, triggering a role sync and deleting. Every handler logs a
 * debug line, hands its arguments straight to ApplicationService and returns the service's
 * response object as the JSON body. The edit endpoint is the only one with an extra step: it first
 * sends an audit entry through AuthxLogCallback. Both collaborators are field-injected singletons
 * shared by all requests, and the controller keeps no per-request state.
 */
package com.mirario.institute.authx.service.bff.controller.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.authx.service.bff.authx.log.enums.DataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.Level;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateDataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateType;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.application.ApplicationService;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationJudgeSingleBusinessRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationSingleBusinessResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationUpdateResponse;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * The license switch annotation carries a function code for the whole controller, and the
 * class-level mapping prefixes every handler path below.
 */
@LicenseControlSwitch(funcs = "C-02-01")
@RestController
@RequestMapping("/api/v2/admin/applications")
@Api(value = "授权服务 -  应用管理接口", tags = {"授权服务 -  应用管理接口"}, description = "授权服务 -  应用管理接口")
public class ApplicationController {

    // Debug output only; each handler logs its own name on entry and nothing else.
    private static final Logger log = LoggerFactory.getLogger(ApplicationController.class);

    // Does all the business work; each handler returns whatever this service produces.
    @Autowired
    private ApplicationService applicationService;

    // Used only by the edit endpoint to record an audit entry before the change is applied.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Bound to the bare collection path. With no sub-path it matches only GET on
    // /api/v2/admin/applications, not on /{id}.
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(value = "获取应用列表", notes = "获取应用列表")
    @ApiImplicitParams({
            // These Swagger entries only document parameters. The actual values arrive as plain
            // query parameters that Spring binds into the request object, because that argument
            // has no annotation. Names such as mapBean[name] target a map-style property on it.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),

            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)",  required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainId]", value = "查询条件 - 所属业务域ID(精确)",  required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemId]", value = "查询条件 - 所属系统ID(精确)",  required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[applicationId]", value = "查询条件 - 应用标识(精确)",  required = false, dataType = "string", paramType = "query"),

            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)",  required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)",  required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用(精确)",  required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[syncUrl]", value = "查询条件 - 角色同步接口地址Url(模糊)",  required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainCode]", value = "查询条件 - 所属业务域代码(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainName]", value = "查询条件 - 所属业务域名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemCode]", value = "查询条件 - 所属系统代码(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemName]", value = "查询条件 - 所属系统名称(模糊)", required = false, dataType = "string", paramType = "query")
    })
    public ApplicationQueryResponse query(ApplicationQueryRequest applicationQueryRequest) {
        // The request object is passed on unchecked, so paging defaults and filter handling depend
        // entirely on the service.
        log.debug("ApplicationController.query");
        // Returns the service's page of results directly as the response body.
        return applicationService.query(applicationQueryRequest);
    }

    // Spring ranks a literal segment above a path variable. A GET on /judgeSingleBusiness
    // therefore reaches this method and is not taken as an ID by the /{id} handler.
    @GetMapping(path  = "/judgeSingleBusiness", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(value = "根据查询条件获取数据判断是否在同一个业务域中", notes = "根据查询条件获取数据判断是否在同一个业务域中", nickname = "v1AdminApplicationJudgeSingleBusiness")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)",  required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[ids]", value = "查询条件 - 应用IDs(精确)",  required = false, dataType = "string", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[businessDomainId]", value = "查询条件 - 所属业务域ID(精确)",  required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemId]", value = "查询条件 - 所属业务域ID(精确)",  required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)",  required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[applicationId]", value = "查询条件 - 应用标识(精确)",  required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用(精确)",  required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[syncUrl]", value = "查询条件 - 角色同步接口地址Url(模糊)",  required = false, dataType = "string", paramType = "query"),
    })
    public ApplicationSingleBusinessResponse judgeSingleBusiness(ApplicationJudgeSingleBusinessRequest judgeSingleBusinessRequest) {
        // Filters such as mapBean[ids] can repeat in the query string, because that parameter is
        // documented with allowMultiple.
        log.debug("ApplicationController.judgeSingleBusiness");
        // The single-domain decision is made entirely in the service; this method only forwards
        // the bound filters.
        return applicationService.judgeSingleBusiness(judgeSingleBusinessRequest);
    }

    // Matches any single segment after the collection path other than the literal
    // judgeSingleBusiness.
    @GetMapping(path  = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(value = "根据 ID 获取应用详情", notes = "根据 ID 获取应用详情")
    @ApiImplicitParams({
            // The ID comes from the URL path and is passed to the service as a raw string, with no
            // format check here.
            @ApiImplicitParam(name = "id", value = "查询条件 - 应用ID", required = true, dataType = "string", paramType = "path")
    })
    public ApplicationLoadResponse get(@PathVariable("id") String id) {
        // Unlike the update endpoint, reading an application sends no audit entry.
        log.debug("ApplicationController.get");
        // The service is called once to test for null. When nothing is found, the client gets an
        // empty ApplicationLoadResponse instead of a null body.
        if (applicationService.get(id) == null) {
            // A new response with no fields set, so callers see an empty object and not an error
            // status.
            return new ApplicationLoadResponse();
        }
        // Calls the service a second time for the same ID and returns that result. The value
        // tested above is not reused.
        return applicationService.get(id);
    }

    // POST on the collection path. The status annotation makes a successful call answer 201
    // instead of the default 200.
    @PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    @ApiOperation(value = "创建应用", notes = "创建应用", nickname = "v1AdminApplicationCreate")
    @ApiImplicitParams(value = {@ApiImplicitParam(name = "applicationCreateRequest", value = "应用", required = true, dataType = "ApplicationCreateRequest", paramType = "body") })
    public ApplicationCreateResponse create(@RequestBody ApplicationCreateRequest applicationCreateRequest) {
        // The body is deserialized from JSON by Spring and passed on without validation here.
        log.debug("ApplicationController.create");
        // Whatever the service returns, including any generated ID, becomes the 201 response body.
        return applicationService.create(applicationCreateRequest);
    }

    // No status annotation here, so a successful edit answers with the default 200.
    @PutMapping(path="/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiOperation(value = "根据配置ID修改应用", notes = "根据配置ID修改应用", nickname = "v1AdminApplicationUpdate")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "id", value = "应用ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "applicationUpdateRequest", value = "应用", required = true, dataType = "ApplicationUpdateRequest", paramType = "body") })
    public ApplicationUpdateResponse update(@PathVariable("id") String id,
                                            @RequestBody ApplicationUpdateRequest applicationUpdateRequest) {
        // Fixed audit text; the record carries no detail of which fields changed.
        String logContent = "修改授权对接应用";
        // Sends the audit entry before the update runs, so it is recorded even if the service call
        // below fails. The enum names set level, operation and data category, and the path ID
        // identifies the target. Index 1 of the current thread's stack trace is the frame of this
        // update method.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.CONFIG.name(), OperateDataType.OTHER.name(), id, Thread.currentThread().getStackTrace()[1]);
        // The debug message has the same text as in the role-sync handler, which makes the two
        // endpoints hard to tell apart in logs.
        log.debug("ApplicationController.update");
        // The path ID and the body go to the service separately. Any check that they refer to the
        // same application must happen there.
        return applicationService.update(id, applicationUpdateRequest);
    }

    // Overloads update by signature only. It has its own path, keyed by applicationId, and its
    // Swagger nickname is the same as the edit endpoint's.
    @PutMapping(path="/synApp/applicationId/{applicationId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiOperation(value = "根据应用ID同步地址，同步角色", notes = "根据应用ID同步地址，同步角色", nickname = "v1AdminApplicationUpdate")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "applicationId", value = "应用ID", required = true, dataType = "string", paramType = "path")
    })
    public ApplicationUpdateResponse update(@PathVariable("applicationId") String applicationId) {
        // No audit entry is sent for a role sync, only this debug line.
        log.debug("ApplicationController.update");
        // Delegates the role sync to the service, which reuses ApplicationUpdateResponse as its
        // result type.
        return applicationService.synRole(applicationId);
    }

    // DELETE on /{id}. It shares its path template with get and update and is told apart from them
    // by HTTP method.
    @DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ApiOperation(value = "根据 ID 删除应用", notes = "根据 ID 删除应用", nickname = "v1AdminApplicationDelete")
    @ApiImplicitParams({
            // The path ID is the same identifier used by get and update.
            @ApiImplicitParam(name = "id", value = "应用ID", required = true, dataType = "string", paramType = "path")
    })
    public ApplicationRemoveResponse delete(@PathVariable("id") String id) {
        // No audit entry is written for deletion.
        log.debug("ApplicationController.delete");
        // Returns the service's remove result. Missing IDs or failures are handled only in the
        // service.
        return applicationService.delete(id);
    }
}
