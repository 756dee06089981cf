/*
 * Admin REST endpoints under /v1/admin/applications list, load, create, update and delete
 * applications and trigger a role sync, passing each request to ApplicationService and wrapping
 * the result in a response object. Create and update apply the same sync-mode and sync-URL
 * normalization before saving. Create, update and delete each send an audit entry through
 * AuthxLogCallback. Delete removes the application first, then the roles tied to its
 * applicationId, and asserts that the role removal succeeded. Lookups by id or applicationId throw
 * ApplicationException with a message key when the key is empty or no record is found.
 */
package com.mirario.institute.user.authorization.service.sa.application.controller.admin;

import com.mirario.institute.common.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.common.authx.log.enums.DataType;
import com.mirario.institute.common.authx.log.enums.Level;
import com.mirario.institute.common.authx.log.enums.OperateType;
import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.user.authorization.service.common.log.LogOperation;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.exception.ApplicationException;
import com.mirario.institute.user.authorization.service.sa.application.service.ApplicationService;
import com.mirario.institute.user.authorization.service.sa.application.vo.request.ApplicationCreateRequest;
import com.mirario.institute.user.authorization.service.sa.application.vo.request.ApplicationJudgeSingleBusinessRequest;
import com.mirario.institute.user.authorization.service.sa.application.vo.request.ApplicationQueryRequest;
import com.mirario.institute.user.authorization.service.sa.application.vo.request.ApplicationUpdateRequest;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.ApplicationCreateResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.ApplicationLoadResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.ApplicationQueryResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.ApplicationRemoveResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.ApplicationSingleBusinessResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.ApplicationUpdateResponse;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationCreateResponseData;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationRemoveResponseData;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationSingleBusinessResponseData;
import com.mirario.institute.user.authorization.service.sa.application.vo.response.data.ApplicationUpdateResponseData;
import com.mirario.institute.user.authorization.service.sa.role.dto.RolesModel;
import com.mirario.institute.user.authorization.service.sa.role.vo.response.RoleRemoveInBatchResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.Assert;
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
 * Every handler inherits the /v1/admin/applications prefix and produces JSON built from the
 * service result.
 */
@LicenseControlSwitch(funcs = {"C-01-01", "C-02-01"})
@RestController
@RequestMapping("/v1/admin/applications")
@Api(value = "AdminApplication", tags = "AdminApplication", description = "应用的操作接口")
public class AdminApplicationController {
    // Used only for debug traces in the two GET query handlers; audit entries go through
    // authxLogCallback instead.
    private static final Logger log = LoggerFactory.getLogger(AdminApplicationController.class);
    private static final String MODULE = "AdminApplication";
    // All reads, writes, role deletion and role sync go through this service; the controller
    // itself holds no application state.
    @Autowired
    private ApplicationService applicationService;
    // Receives the audit entries for create, update and delete, each sent with level GENERAL and
    // data type AUTHZ_APPLICATION.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Paged query on the collection root; the query string binds straight into
    // ApplicationQueryRequest, with no @RequestBody.
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据查询条件获取分页列表", module = "AdminApplication")
    @ApiOperation(value = "根据查询条件获取分页列表", notes = "根据查询条件获取应用分页列表", nickname = "v1AdminApplicationQuery")
    @ApiImplicitParams({
            // Filters arrive as mapBean[field] query keys so they bind into the request's map;
            // each description marks whether that field is matched exactly (精确) or fuzzily (模糊).
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[ids]", value = "查询条件 - 应用IDs(精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[businessDomainId]", value = "查询条件 - 所属业务域ID(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemId]", value = "查询条件 - 所属系统ID(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[applicationId]", value = "查询条件 - 应用标识(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[syncUrl]", value = "查询条件 - 角色同步接口地址Url(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainCode]", value = "查询条件 - 所属业务域代码(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainName]", value = "查询条件 - 所属业务域名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemCode]", value = "查询条件 - 所属系统代码(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemName]", value = "查询条件 - 所属系统名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessDomainIds]", value = "查询条件 - 所属业务域IDs(精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[systemIds]", value = "查询条件 - 所属系统IDs(精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
    })
    public ApplicationQueryResponse list(ApplicationQueryRequest applicationQueryRequest) {
        log.debug("AdminApplicationController.list");
        // loadAll, page index, page size, filter map and orderBy all go to the service unchanged,
        // so paging and filtering happen there. orderBy is forwarded even though it is not among
        // the documented query parameters.
        Page<Application> page = applicationService.selectPageList(applicationQueryRequest.isLoadAll(), applicationQueryRequest.getPageIndex(),
                applicationQueryRequest.getPageSize(), applicationQueryRequest.getMapBean(), applicationQueryRequest.getOrderBy());
        // Response data is built from the page and then combined with the original request through
        // of, so the reply carries both the results and the query that produced them.
        ApplicationQueryResponseData resp = ApplicationQueryResponseData.build(page).of(applicationQueryRequest);
        return new ApplicationQueryResponse(resp);
    }

    // Takes only the filter map, with no paging, and answers with a single boolean computed by the
    // service over the matching applications.
    @GetMapping(path = "/judgeSingleBusiness", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据查询条件获取数据判断是否在同一个业务域中", module = "AdminApplication")
    @ApiOperation(value = "根据查询条件获取数据判断是否在同一个业务域中", notes = "根据查询条件获取数据判断是否在同一个业务域中", nickname = "v1AdminApplicationJudgeSingleBusiness")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[ids]", value = "查询条件 - 应用IDs(精确)", required = false, dataType = "string", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[businessDomainId]", value = "查询条件 - 所属业务域ID(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemId]", value = "查询条件 - 所属系统ID(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[applicationId]", value = "查询条件 - 应用标识(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用(精确)", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[syncUrl]", value = "查询条件 - 角色同步接口地址Url(模糊)", required = false, dataType = "string", paramType = "query"),
    })
    public ApplicationSingleBusinessResponse judgeSingleBusiness(ApplicationJudgeSingleBusinessRequest judgeSingleBusinessRequest) {
        log.debug("AdminApplicationController.list");
        // The service result goes into the response unchanged; the controller applies no filtering
        // of its own.
        boolean judgeSingleBusiness = applicationService.judgeSingleBusiness(judgeSingleBusinessRequest.getMapBean());
        ApplicationSingleBusinessResponseData resp = ApplicationSingleBusinessResponseData.of(judgeSingleBusiness);
        return new ApplicationSingleBusinessResponse(resp);
    }

    // Answers 201 Created rather than 200, unlike the other handlers.
    @PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    @LogOperation(value = "创建应用", module = "AdminApplication")
    @ApiOperation(value = "创建应用", notes = "创建应用", nickname = "v1AdminApplicationCreate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationCreateRequest", value = "应用", required = true, dataType = "ApplicationCreateRequest", paramType = "body")
    })
    public ApplicationCreateResponse create(@RequestBody ApplicationCreateRequest applicationCreateRequest) {
        // The audit text uses the requested name, and the entry is sent before the entity is built
        // or saved, so it is recorded even if creation then fails.
        String logContent = "新增应用【" + applicationCreateRequest.getName() + "】";
        // Index 1 of the current stack trace is normally this handler's own frame, so the audit
        // entry records the method that sent it.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.ADD.name(), DataType.AUTHZ_APPLICATION.name(), Thread.currentThread().getStackTrace()[1]);
        Application entity = applicationCreateRequest.buildEntity();
        // Sync-mode normalization: a missing mode is derived from the URL, and any explicit mode
        // other than "1" clears the URL. Examples: mode null with syncUrl "x" becomes "1"; mode
        // null with an empty or null URL becomes "2"; mode "2" with syncUrl "x" keeps "2" but the
        // URL becomes "". Mode "1" is left as is, even with an empty URL.
        if (entity.getSyncMode() == null) {
            if (entity.getSyncUrl() == null || entity.getSyncUrl().isEmpty()) {
                entity.setSyncMode("2");
            } else {
                entity.setSyncMode("1");
            }
        } else if (!"1".equals(entity.getSyncMode())) {
            // After this branch, only an entity whose mode is "1" can still hold a non-empty sync
            // URL.
            entity.setSyncUrl("");
        }
        // The response is built from the entity the service returns, not from the request entity.
        Application ret = applicationService.create(entity);
        ApplicationCreateResponseData resp = ApplicationCreateResponseData.build(ret);
        return new ApplicationCreateResponse(resp);
    }

    @GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据ID获取应用", module = "AdminApplication")
    @ApiOperation(value = "根据ID获取应用", notes = "根据ID获取应用", nickname = "v1AdminApplicationLoad")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
    })
    public ApplicationLoadResponse get(@PathVariable(value = "id") String id) {
        // A null or zero-length id is rejected before any lookup with the key
        // exception.get.id.must.not.empty.
        if (id == null || id.length() == 0) {
            throw new ApplicationException().newInstance("exception.get.id.must.not.empty", new Object[0]);
        }
        // A null result from selectById is reported as not found rather than returning an empty
        // body.
        Application application = applicationService.selectById(id);
        if (application == null) {
            throw new ApplicationException().newInstance("exception.get.domain.not.exist", new Object[0]);
        }
        ApplicationLoadResponseData resp = ApplicationLoadResponseData.build(application);
        return new ApplicationLoadResponse(resp);
    }

    // Full update keyed by the primary id in the path; the id inside the body is not consulted
    // here.
    @PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "更新应用", module = "AdminApplication")
    @ApiOperation(value = "更新应用", notes = "更新应用", nickname = "v1AdminApplicationUpdate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "applicationUpdateRequest", value = "应用", required = true, dataType = "ApplicationUpdateRequest", paramType = "body")
    })
    public ApplicationUpdateResponse update(@PathVariable(value = "id") String id, @RequestBody ApplicationUpdateRequest applicationUpdateRequest) {
        // The audit entry is sent before the id is validated or the record is looked up, so even a
        // rejected update leaves an audit record.
        String logContent = "更新应用【" + applicationUpdateRequest.getName() + "】";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.AUTHZ_APPLICATION.name(), Thread.currentThread().getStackTrace()[1]);
        Application entity = applicationUpdateRequest.buildEntity();
        if (id == null || id.length() == 0) {
            throw new ApplicationException().newInstance("exception.update.id.must.not.empty", new Object[0]);
        }
        // The stored record is fetched both to confirm it exists and to serve as the second input
        // to the merge below.
        Application tmp = applicationService.selectById(id);
        if (tmp == null) {
            throw new ApplicationException().newInstance("exception.update.domain.not.exist", new Object[0]);
        }
        // DomainUtils.merge combines the request entity with the stored record tmp and gets the
        // field names editAccount and editTime. Its result replaces entity, so the normalization
        // and save that follow work on the merged object.
        entity = (Application) DomainUtils.merge(entity, tmp, new String[]{"editAccount", "editTime"});
        // Same normalization as in create, applied to the merged entity: a null mode is set from
        // the URL, and any mode other than "1" clears the URL.
        if (entity.getSyncMode() == null) {
            if (entity.getSyncUrl() == null || entity.getSyncUrl().isEmpty()) {
                entity.setSyncMode("2");
            } else {
                entity.setSyncMode("1");
            }
        } else if (!"1".equals(entity.getSyncMode())) {
            entity.setSyncUrl("");
        }
        // The response reflects the entity the service returns after the update.
        Application ret = applicationService.update(entity);
        ApplicationUpdateResponseData resp = ApplicationUpdateResponseData.build(ret);
        return new ApplicationUpdateResponse(resp);
    }

    @DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据ID删除应用", module = "AdminApplication")
    @ApiOperation(value = "根据ID删除应用", notes = "根据ID删除应用", nickname = "v1AdminApplicationRemove")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
    })
    public ApplicationRemoveResponse delete(@PathVariable(value = "id") String id) {
        // Validation and existence checks run before the audit entry here, so only deletes of an
        // existing record are logged.
        if (id == null || id.length() == 0) {
            throw new ApplicationException().newInstance("exception.delete.id.must.not.empty", new Object[0]);
        }
        Application tmp = applicationService.selectById(id);
        if (tmp == null) {
            throw new ApplicationException().newInstance("exception.delete.domain.not.exist", new Object[0]);
        }
        // The audit text uses the stored name, because the delete request carries no body.
        String logContent = "删除应用【" + tmp.getName() + "】及应用下所有角色";
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.DELETE.name(), DataType.AUTHZ_APPLICATION.name(), Thread.currentThread().getStackTrace()[1]);
        // A copy is taken before delete runs; the role removal and the response read from this
        // copy rather than from tmp after the service has handled it.
        Application entity = (Application) DomainUtils.copy(tmp, new Application());
        applicationService.delete(tmp);
        // Roles are removed by the application's business applicationId, not by the primary id in
        // the path.
        RoleRemoveInBatchResponse roleRemoveInBatchResponse = applicationService.deleteByApplicationId(entity.getApplicationId());
        // Any non-zero code makes Assert.isTrue throw IllegalArgumentException carrying the
        // response message. This check runs after applicationService.delete has already been
        // called.
        Assert.isTrue(roleRemoveInBatchResponse.getCode() == 0, roleRemoveInBatchResponse.getMessage());
        // The response combines the pre-delete copy with the RolesModel taken from the
        // role-removal result, which is cast without a type check.
        ApplicationRemoveResponseData resp = ApplicationRemoveResponseData.build(entity).of((RolesModel) roleRemoveInBatchResponse.getData());
        return new ApplicationRemoveResponse(resp);
    }

    // Lookup by the business key applicationId instead of the primary id; empty and not-found
    // cases reuse the same message keys as get.
    @GetMapping(path = "/applicationId/{applicationId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据应用标识 applicationId 获取应用", module = "AdminApplication")
    @ApiOperation(value = "根据应用标识 applicationId 获取应用", notes = "根据应用标识 applicationId 获取应用", nickname = "v1AdminApplicationLoadByApplicationId")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "path"),
    })
    public ApplicationLoadResponse getByApplicationId(@PathVariable(value = "applicationId") String applicationId) {
        if (applicationId == null || applicationId.length() == 0) {
            throw new ApplicationException().newInstance("exception.get.id.must.not.empty", new Object[0]);
        }
        // A null result from findByApplicationId means no application carries this key.
        Application application = applicationService.findByApplicationId(applicationId);
        if (application == null) {
            throw new ApplicationException().newInstance("exception.get.domain.not.exist", new Object[0]);
        }
        ApplicationLoadResponseData resp = ApplicationLoadResponseData.build(application);
        return new ApplicationLoadResponse(resp);
    }

    // Despite being a PUT, it takes no body; the only input is the applicationId in the path.
    @PutMapping(path = "/synApp/applicationId/{applicationId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @LogOperation(value = "根据应用ID同步地址，同步角色", module = "AdminApplication")
    @ApiOperation(value = "根据应用ID同步地址，同步角色", notes = "根据应用ID同步地址，同步角色", nickname = "v1AdminApplicationLSyncRole")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "path"),
    })
    public ApplicationUpdateResponse synRole(@PathVariable(value = "applicationId") String applicationId) {
        // Same empty-key and not-found checks as getByApplicationId, with the same message keys.
        if (applicationId == null || applicationId.length() == 0) {
            throw new ApplicationException().newInstance("exception.get.id.must.not.empty", new Object[0]);
        }
        Application application = applicationService.findByApplicationId(applicationId);

        if (application == null) {
            throw new ApplicationException().newInstance("exception.get.domain.not.exist", new Object[0]);
        }

        // The service performs the role sync for the loaded application, and any exception it
        // throws propagates to the caller.
        applicationService.synRole(application);
        // The response is built from the application object loaded before the sync, not from a
        // fresh read.
        ApplicationUpdateResponseData resp = ApplicationUpdateResponseData.build(application);
        return new ApplicationUpdateResponse(resp);
    }
}
