/*
 * Exposes the administrator REST endpoints for managing services and the things attached to them:
 * API document versions, scopes, auth methods, field authorization and masking rules, API caches,
 * operator and developer assignment, and bulk import. Most handlers follow one path. They check
 * path variables or the request's own validate(), map the front-end request onto a remote request
 * or domain model (often with BeanUtils.copyProperties), delegate to DevServiceService, and wrap
 * the result in a DefaultApiDataResponse built by a response-data factory. Rejected input is
 * raised as DevServiceException or BaseException carrying a code and a message key, and this class
 * does no error rendering itself. The controller keeps no per-request state; its fields are the
 * logger, two configured server URLs and two injected services.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevServiceException;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.PoaSpecCheckException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiCacheModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiFieldAuthzEnableModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiFieldModRulesModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiImportModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiSettingModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceAuthMethodModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServicePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopeSettingModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceSpecModel;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevServiceService;
import com.mirario.institute.developer.center.bff.administrator.domain.service.FileService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontAssignedAccountRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontAvailableRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceApiCacheDeleteRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceApiCacheSetRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceApiFieldAuthzEnableRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceApiFieldModRulesRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceAuthMethodSetRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceCreateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceSpecSettingRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceTransferRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceUpdateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.AvailableResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceApiCacheGetResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceApiFieldAuthzEnableResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceApiFieldModRulesResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceApiSchemaRefreshResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceApiVersionNoLatestResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceAssignedResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceAuthMethodGetResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceAuthMethodSetResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceBatchRemoveResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceCreateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceLoadResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceModRulesResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceScopeQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceSpecCreateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceSpecDtoLoadResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceSpecLoadResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceSpecQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceSpecUpdateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceTransferResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceUpdateResponseData;
import com.mirario.institute.developer.center.bff.common.exception.BaseException;
import com.mirario.institute.developer.center.bff.common.utils.FileTypeEnum;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.bff.common.utils.StringCaseUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.common.vo.response.SuccessApiResponseData;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.dto.DevServiceSpecDto;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevService;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceTransferRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.dto.PoaModRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.ApiKey;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.domain.entity.Organization;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.service.OrganizationRemoteService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 后台管理接口，服务管理接口
 */
@Api(value = "后台管理接口，服务管理接口", tags = "后台管理接口，服务管理接口")
@RestController
@RequestMapping("/api/v1/admin/development/devServices")
public class DevServiceAPI {

    private static final Logger log = LoggerFactory.getLogger(DevServiceAPI.class);

    /**
     * Resolved from the poa.server.url property at injection time; both document upload handlers
     * put this value in place of the literal ${POA_SERVER_URL} placeholder in the uploaded text
     * before the document reaches the service layer.
     */
    @Value("${poa.server.url}")
    private String POA_SERVER_URL;

    /**
     * Base address of the documentation viewer. editVersionOnlineView appends
     * /serviceId/apiVersion/editVersion to it by plain string concatenation and redirects there,
     * so a trailing slash here would produce two slashes in the built URL.
     */
    @Value("${poa-docs.server.url}")
    private String POA_DOCS_SERVER_URL;

    /**
     * Most handlers delegate their real work here; the controller itself only validates input,
     * maps request types and shapes the reply.
     */
    @Autowired
    private DevServiceService devServiceService;

    /**
     * Used only by importServiceAndApi to store an icon, given either as a multipart file or as
     * base64 text; the returned string becomes the icon URL in the import model.
     */
    @Autowired
    private FileService fileService;

    /**
     * Lists services a page at a time. The parameters come from the query string rather than a
     * JSON body, so keys written as mapBean[name] fill the mapBean map of
     * FrontDevServiceQueryRequest. Those properties are copied by name onto the remote
     * DevServiceQueryRequest. The response factory is given both the original front request and
     * the resulting page.
     */
    @ApiOperation(value = "查询服务列表", notes = "查询服务列表", nickname = "v1AdministratorDevelopmentDevServiceQuery")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[ids]", value = "IDs", required = false, dataType = "String", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（名称、描述，模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称（模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述（模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[systemId]", value = "查询条件 - 所属系统 (精确)", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[businessIds]", required = false, dataType = "String", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[timeBegin]", value = "查询条件 - 创建时间（开始）[yyyy-MM-dd]", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeEnd]", value = "查询条件 - 创建时间（结束）[yyyy-MM-dd]", required = false, dataType = "String", paramType = "query")
    })
    @GetMapping(produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceQueryResponseData> query(FrontDevServiceQueryRequest request) {

        // The guard keeps request.toString() from being built when debug logging is off.
        if (log.isDebugEnabled()) log.debug("query(FrontDevServiceQueryRequest request) params: {}", request.toString());

        DevServiceQueryRequest remote = new DevServiceQueryRequest();
        // BeanUtils.copyProperties copies only properties that have a getter on the source and a
        // compatible setter on the target; anything without a match is silently left unset on the
        // remote request.
        BeanUtils.copyProperties(request, remote);
        DevServicePage page = devServiceService.query(remote);
        DevServiceQueryResponseData data = DevServiceQueryResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Loads one service by path id. Both failures surface as DevServiceException with code -1 and
     * are told apart by message key: an empty id, and an id for which the service returns no
     * model.
     */
    @ApiOperation(value = "根据ID获取服务", notes = "根据ID获取服务", nickname = "v1AdministratorDevelopmentDevServiceLoad")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "String", paramType = "path")
    })
    @GetMapping(path = "/{id}", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceLoadResponseData> load(
            @PathVariable("id") String id) {

        if (StringUtils.isEmpty(id)){
            throw new DevServiceException().newInstance(-1, "exception.load.id.must.not.empty");
        }
        // A null result from the service becomes the exception.load.entity.not.exist error rather
        // than an empty data response.
        DevServiceModel devServiceModel = devServiceService.load(id);
        if (devServiceModel == null){
            throw new DevServiceException().newInstance(-1, "exception.load.entity.not.exist");
        }
        DevServiceLoadResponseData data = DevServiceLoadResponseData.of().build(devServiceModel);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Creates a service from a JSON body and answers with HTTP 201. The body must first pass its
     * own validate(), which fails with code -1. Its id must then pass
     * StringCaseUtils.isLowerCamelCase, which fails with code 400. Only after both checks is the
     * body copied onto the remote create request.
     */
    @ApiOperation(value = "创建服务", notes = "创建服务", nickname = "v1AdministratorDevelopmentDevServiceCreate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "request", value = "服务", required = true, dataType = "FrontDevServiceCreateRequest", paramType = "body")
    })
    @PostMapping(produces = "application/json")
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<DevServiceCreateResponseData> create(
            @RequestBody FrontDevServiceCreateRequest request) {

        if (!request.validate()){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        String id = request.getId();
        // The case check runs on the id taken from the body, so an id failing it is rejected
        // before anything is copied or sent to the service.
        if(!StringCaseUtils.isLowerCamelCase(id)) {
            throw new DevServiceException().newInstance(400, "Bad request");
        }

        // 复制请求体
        DevServiceCreateRequest remote = new DevServiceCreateRequest();
        BeanUtils.copyProperties(request, remote);

        // These two values are read from the front request and handed to the service as their own
        // arguments, next to the copied remote request.
        Boolean passAccessToken = request.getPassAccessToken();
        DevServiceAuthMethodModel authMethod = request.getAuthMethod();

        DevService ret = devServiceService.create(remote, passAccessToken, authMethod);

        // 组装响应体
        DevServiceCreateResponseData data = DevServiceCreateResponseData.of().build(ret);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Updates the service named by the path id with a JSON body. An empty path id or a failed
     * validate() is rejected with code -1 before anything is logged or copied. The path id goes to
     * the service as a separate first argument. passAccessToken and the auth method travel
     * separately, as in create.
     */
    @ApiOperation(value = "更新服务", notes = "更新服务", nickname = "v1AdministratorDevelopmentDevServiceUpdate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "request", value = "服务", required = true, dataType = "FrontDevServiceUpdateRequest", paramType = "body")
    })
    @PutMapping(path = "/{id}", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceUpdateResponseData> update(
            @PathVariable("id") String id,
            @RequestBody FrontDevServiceUpdateRequest request) {

        if (StringUtils.isEmpty(id)){
            throw new DevServiceException().newInstance(-1, "exception.update.id.must.not.empty");
        }
        if (!request.validate()){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        // 请求体含认证信息，不记录
        if (log.isDebugEnabled()) log.debug("v1AdministratorDevelopmentDevServiceUpdate id:{}", id);

        // 复制请求体
        DevServiceUpdateRequest remote = new DevServiceUpdateRequest();
        BeanUtils.copyProperties(request, remote);

        Boolean passAccessToken = request.getPassAccessToken();
        DevServiceAuthMethodModel authMethod = request.getAuthMethod();

        DevService ret = devServiceService.update(id, remote, passAccessToken, authMethod);

        // 组装响应体
        DevServiceUpdateResponseData data = DevServiceUpdateResponseData.of().build(ret);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Moves services into another system. The inputs are query parameters, not a JSON body:
     * mapBean[systemId] names the target and mapBean[list] the service ids. The whole front
     * request is copied by property name onto the remote transfer request. The transfer call
     * returns nothing that is used here.
     */
    @ApiOperation(value = "迁移服务", notes = "迁移服务", nickname = "v1AdministratorDevelopmentDevServiceTransfer")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "mapBean[systemId]", value = "系统id", required = true, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query")
    })
    @PostMapping(path = "/transfer", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceTransferResponseData> transfer(
           FrontDevServiceTransferRequest request) {

        if(!request.validate()){
            throw new DevServiceException().newInstance(-1, "params error");
        }
        if(log.isDebugEnabled()) log.debug("v1AdministratorDevelopmentDevServiceTransfer params:{}", JSON.toJSONString(request));

        // This id array is used only to build the reply, so the response echoes the ids the client
        // sent rather than anything reported back by the service.
        String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");


        // Mapper
        DevServiceTransferRequest remote = new DevServiceTransferRequest();
        BeanUtils.copyProperties(request, remote);

        // 业务处理
        devServiceService.transfer(remote);

        // 响应处理
        DevServiceTransferResponseData data = DevServiceTransferResponseData.of().build(Arrays.asList(list));
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Marks services available or unavailable in bulk. The flag mapBean[available] (documented as
     * 1 or 0) and the id list both sit in mapBean and reach the service through the copied
     * AvailableRequest. As with transfer, the reply lists the ids the client sent.
     */
    @ApiOperation(value = "设置服务可用/不可用", notes = "设置服务可用/不可用", nickname = "v1AdministratorDevelopmentDevSystemAvailable")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "mapBean[available]", value = "可用1-不可用0", required = true, dataType = "int", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query")
    })
    @PostMapping(path = "/available", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<AvailableResponseData> enable(
            FrontAvailableRequest request) {

        if (!request.validate()){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

        // Mapper
        AvailableRequest remote = new AvailableRequest();
        BeanUtils.copyProperties(request, remote);

        // 业务处理
        devServiceService.available(remote);

        // 响应处理
        AvailableResponseData data = AvailableResponseData.of().build(Arrays.asList(list));
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Deletes several services at once, but only when none of them is still in use. Every id is
     * checked with checkScopeUsed, using a null version, before the removal call. A single in-use
     * service therefore aborts the whole request with "this entity has been used", and no remove
     * call is made for any id.
     */
    @ApiOperation(value = "批量删除服务", notes = "批量删除服务", nickname = "v1AdministratorDevelopmentDevServiceBatchRemove")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query")
    })
    @PostMapping(path = "/batchRemove", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceBatchRemoveResponseData> batchRemove(
            FrontDevServiceBatchRemoveRequest request) {
        if (!request.validate()) {
            throw new DevServiceException().newInstance(-1, "params error");
        }

        if(log.isDebugEnabled()) log.debug("v1AdministratorDevelopmentDevServiceBatchRemove params:{}", JSON.toJSONString(request));

        String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

        // Checks run in list order and stop at the first id reported as used. Example: for ids a,
        // b and c where b is used, a and b are checked, c is never checked, and nothing is
        // removed.
        for (String sId:list){
            if (devServiceService.checkScopeUsed(sId, null)){
                throw new DevServiceException().newInstance(-1, "this entity has been used");
            }
        }

        // Mapper
        DevServiceBatchRemoveRequest remote = new DevServiceBatchRemoveRequest();
        BeanUtils.copyProperties(request, remote);

        // 业务处理
        devServiceService.batchRemove(remote);

        // 响应处理
        DevServiceBatchRemoveResponseData data = DevServiceBatchRemoveResponseData.of().build(Arrays.asList(list));
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Returns the authentication settings stored for one service. Only emptiness of the id is
     * checked here. Whatever the service returns, null included, goes straight to
     * DevServiceAuthMethodGetResponseData.build, which decides the response content.
     */
    @ApiOperation(value = "获取服务的认证信息", notes = "获取服务的认证信息", nickname = "v1AdministratorDevelopmentDevServiceGetAuthMethod")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, allowMultiple = true, dataType = "String", paramType = "path")
    })
    @GetMapping(path = "/{id}/authMethod", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceAuthMethodGetResponseData> getAuthMethod(
            @PathVariable("id") String id) {
        if (StringUtils.isEmpty(id)){
            throw new DevServiceException().newInstance(-1, "exception.getAuthMethod.id.must.not.empty");
        }

        // 业务处理
        DevServiceAuthMethodModel authMethod = devServiceService.getAuthMethod(id);

        // 响应处理
        DevServiceAuthMethodGetResponseData data = DevServiceAuthMethodGetResponseData.build(authMethod);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Replaces a service's authentication settings. The body must report hasAuthMethod(); it is
     * then turned into a DevServiceAuthMethodModel by the request's own convertAuthMethod rather
     * than by bean copying. The reply is a fixed success object that carries nothing from the
     * service.
     */
    @ApiOperation(value = "设置服务的认证信息", notes = "设置服务的认证信息", nickname = "v1AdministratorDevelopmentDevServiceSetAuthMethod")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, allowMultiple = true, dataType = "String", paramType = "path")
    })
    @PostMapping(path = "/{id}/authMethod", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceAuthMethodSetResponseData> setAuthMethod(
            @PathVariable("id") String id,
            @RequestBody FrontDevServiceAuthMethodSetRequest request) {

        if (StringUtils.isEmpty(id)){
            throw new DevServiceException().newInstance(-1, "exception.setAuthMethod.id.must.not.empty");
        }
        if (!request.hasAuthMethod()){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        // 请求体含认证信息，不记录
        if (log.isDebugEnabled()) log.debug("v1AdministratorDevelopmentDevServiceSetAuthMethod id:{}", id);

        // Mapper
        DevServiceAuthMethodModel authMethod = request.convertAuthMethod();

        // 业务处理
        devServiceService.setAuthMethod(id, authMethod);

        // 响应处理
        DevServiceAuthMethodSetResponseData data = DevServiceAuthMethodSetResponseData.buildSuccess();
        return new DefaultApiDataResponse<>(data);
    }

    @ApiOperation(value = "新增服务api文档", notes = "新增服务api文档", nickname = "v1AdministratorDevelopmentDevServiceSpecCreate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "apiVersion", value = "api版本", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "description", value = "描述", required = true, dataType = "String"),
            @ApiImplicitParam(name = "ignorePublishStageSettings", value = "是否忽略系统发布阶段配置，如果忽略，则创建的版本发布阶段设置为正式发布。默认false", required = false, dataType = "Boolean"),
            @ApiImplicitParam(name = "file", value = "接口文档", required = true, dataType = "__file")
    })
    @PostMapping(path = "/{serviceId}/apiVersions/{apiVersion}", produces = "application/json")
    public DefaultApiDataResponse<DevServiceSpecCreateResponseData> createSpec(
            @PathVariable String serviceId,
            @PathVariable String apiVersion,
            @RequestParam(required = false, name = "ignorePublishStageSettings") Boolean ignorePublishStageSettings,
            @RequestPart(required = false, name = "description") String description,
            @RequestPart("file") MultipartFile file) {

        // An absent or empty description part is rejected here along with empty path values, so
        // clients must always send a description.
        if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(apiVersion) || StringUtils.isEmpty(description)){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        // If reading the upload throws, the error is only logged and spec stays null, so the model
        // below is built and sent to the service with a null document.
        String spec = null;
        try {
            byte[] yamlBytes = file.getBytes();
            spec = new String(yamlBytes, "UTF-8");
            if (spec.indexOf("${POA_SERVER_URL}") > 0){
                // The pattern escapes $, { and } so that the literal text ${POA_SERVER_URL} is
                // matched instead of being parsed as regex syntax; each match becomes the
                // configured poa.server.url value.
                spec = spec.replaceAll("\\$\\{POA_SERVER_URL\\}", POA_SERVER_URL);
            }
        }catch (IOException e){
            log.error("file parameter acquisition failed,{}",JSON.toJSONString(e));
        }

        // mapper
        DevServiceSpecModel devServiceSpecModel = new DevServiceSpecModel();
        devServiceSpecModel.setServiceId(serviceId);
        devServiceSpecModel.setApiVersion(apiVersion);
        devServiceSpecModel.setDescription(description);
        devServiceSpecModel.setOasSpec(spec);

        // 业务处理
        DevServiceSpecModel result = null;
        // A PoaSpecCheckException does not reach the client as an error. The request model stands
        // in as the result, and the response is built from it and its getSpecCheckResult(). Any
        // other exception propagates unchanged.
        try {
            result = devServiceService.createSpec(devServiceSpecModel, ignorePublishStageSettings);
        } catch (PoaSpecCheckException e){
            result = devServiceSpecModel;
        }

        // 响应处理
        DevServiceSpecCreateResponseData data = DevServiceSpecCreateResponseData.of().build(result, result.getSpecCheckResult());
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Lists the API document versions of one service; an empty serviceId is rejected with a
     * plain-text message instead of a message key.
     */
    @ApiOperation(value = "服务api文档版本列表", notes = "服务api文档版本列表", nickname = "v1AdministratorDevelopmentDevServiceSpecs")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path")
    })
    @GetMapping(path = "/{serviceId}/apiVersions", produces = "application/json")
    public DefaultApiDataResponse<DevServiceSpecQueryResponseData> querySpec(
            @PathVariable String serviceId) {

        if (StringUtils.isEmpty(serviceId)){
            throw new DevServiceException().newInstance(-1, "serviceId can not be null");
        }

        // 查询
        List<DevServiceSpecModel> list = devServiceService.querySpec(serviceId);
        // 组装响应数据
        DevServiceSpecQueryResponseData data = DevServiceSpecQueryResponseData.of().build(list);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Deletes one API version of a service. It is refused with "this entity has been used" when
     * checkScopeUsed reports that service and version as in use. Otherwise the DevServiceSpec that
     * removeSpec returns is sent back through the load response type.
     */
    @ApiOperation(value = "删除服务版本", notes = "删除服务版本", nickname = "v1AdministratorDevelopmentDevServiceSpecDelete")
    @ApiImplicitParams({
    })
    @DeleteMapping(path = "/{serviceId}/apiVersions/{apiVersion}", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceSpecLoadResponseData> removeSpec(
            @PathVariable("serviceId") String serviceId,
            @PathVariable("apiVersion") String apiVersion) {

        if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(apiVersion)){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        if (devServiceService.checkScopeUsed(serviceId, apiVersion)){
            throw new DevServiceException().newInstance(-1, "this entity has been used");
        }

        DevServiceSpec devServiceSpec = devServiceService.removeSpec(serviceId, apiVersion);

        DevServiceSpecLoadResponseData data = DevServiceSpecLoadResponseData.of().build(devServiceSpec);

        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Enables or disables API versions of a service in bulk. Unlike the service-level available
     * endpoint, the flag is read out of mapBean here and passed explicitly with the id list. The
     * reply lists the ids returned by enableSpec rather than the ids that were sent.
     */
    @ApiOperation(value = "apiVersions启用/停用", notes = "apiVersions启用/停用", nickname = "v1AdministratorDevelopmentDevServiceSpecEnable")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "mapBean[available]", value = "可用1-不可用0", required = true, dataType = "int", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query")
    })
    @PutMapping(path = "/{serviceId}/apiVersions/enable", produces = "application/json")
    public DefaultApiDataResponse<AvailableResponseData> apiVersionEnable(
            @PathVariable String serviceId,
            FrontAvailableRequest request) {

        if (!request.validate()){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");
        // getInteger reads the available entry of mapBean, documented as 1 for enabled and 0 for
        // disabled; the value is passed on without any range check in this handler.
        Integer available = MapBeanUtils.getInteger(request.getMapBean(), "available");

        // 业务处理
        List<String> result = devServiceService.enableSpec(serviceId, Arrays.asList(list), available);

        // 响应处理
        AvailableResponseData data = AvailableResponseData.of().build(result);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Publishes or unpublishes API versions. It is built exactly like apiVersionEnable, except
     * that publishSpec receives the flag (1 publish, 0 unpublish) and its returned ids form the
     * reply.
     */
    @ApiOperation(value = "apiVersions发布/取消发布", notes = "apiVersions发布/取消发布", nickname = "v1AdministratorDevelopmentDevServiceSpecPublish")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "mapBean[available]", value = "发布1-取消发布0", required = true, dataType = "int", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query")
    })
    @PutMapping(path = "/{serviceId}/apiVersions/publish", produces = "application/json")
    public DefaultApiDataResponse<AvailableResponseData> apiVersionAvailable(
            @PathVariable String serviceId,
            FrontAvailableRequest request) {

        if (!request.validate()){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");
        Integer available = MapBeanUtils.getInteger(request.getMapBean(), "available");

        // 业务处理
        List<String> result = devServiceService.publishSpec(serviceId, Arrays.asList(list), available);

        // 响应处理
        AvailableResponseData data = AvailableResponseData.of().build(result);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Replaces the document of an existing API version, reading and substituting the upload the
     * same way createSpec does. The optional ignoreDiffViolation query flag is stored on the model
     * as ignoreDiffViolationError. A PoaSpecCheckException again turns into a normal response
     * built from the request model and its check result.
     */
    @ApiOperation(value = "更新服务api文档", notes = "更新服务api文档", nickname = "v1AdministratorDevelopmentDevServiceSpecUpdate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "apiVersion", value = "api版本", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "description", value = "描述", required = false, dataType = "String"),
            @ApiImplicitParam(name = "ignoreDiffViolation", value = "是否忽略兼容性校验（内测、公测阶段生效）", required = false, dataType = "Boolean"),
            @ApiImplicitParam(name = "file", value = "接口文档", required = true, dataType = "__file")
    })
    @PutMapping(path = "/{serviceId}/apiVersions/{apiVersion}", produces = "application/json")
    public DefaultApiDataResponse<DevServiceSpecUpdateResponseData> updateSpec(
            @PathVariable String serviceId,
            @PathVariable String apiVersion,
            @RequestParam(required = false, name = "ignoreDiffViolation") Boolean ignoreDiffViolation,
            @RequestPart(required = false, name = "description") String description,
            @RequestPart("file") MultipartFile file) {

        if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(apiVersion) || StringUtils.isEmpty(description)){
            throw new DevServiceException().newInstance(-1, "params error");
        }
        // Normalizing null to false means the service always receives a concrete flag; a client
        // that omits the parameter is treated as not asking to ignore compatibility violations.
        if (null == ignoreDiffViolation){
            ignoreDiffViolation = false;
        }
        String spec = null;
        try {
            byte[] yamlBytes = file.getBytes();
            spec = new String(yamlBytes, "UTF-8");
            if (spec.contains("${POA_SERVER_URL}")){
                spec = spec.replaceAll("\\$\\{POA_SERVER_URL\\}", POA_SERVER_URL);
            }
        }catch (IOException e){
            log.error("file parameter acquisition failed,{}",JSON.toJSONString(e));
        }

        // mapper
        DevServiceSpecModel devServiceSpecModel = new DevServiceSpecModel();
        devServiceSpecModel.setServiceId(serviceId);
        devServiceSpecModel.setApiVersion(apiVersion);
        devServiceSpecModel.setDescription(description);
        devServiceSpecModel.setOasSpec(spec);
        devServiceSpecModel.setIgnoreDiffViolationError(ignoreDiffViolation);

        // 业务处理
        DevServiceSpecModel ret = null;
        try {
            ret = devServiceService.updateSpec(devServiceSpecModel);
        } catch (PoaSpecCheckException e){
            ret = devServiceSpecModel;
        }

        // 响应处理
        DevServiceSpecUpdateResponseData data = DevServiceSpecUpdateResponseData.of().build(ret, ret.getSpecCheckResult());

        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Puts the listed API versions online through onlineSpec. Only the id list is taken from
     * mapBean, and the reply lists the ids onlineSpec returns.
     */
    @ApiOperation(value = "apiVersions上线", notes = "apiVersions上线", nickname = "v1AdministratorDevelopmentDevServiceSpecOnline")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "mapBean[available]", value = "上线 1", required = true, dataType = "int", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query")
    })
    @PutMapping(path = "/{serviceId}/apiVersions/online", produces = "application/json")
    public DefaultApiDataResponse<AvailableResponseData> apiVersionOnline(
            @PathVariable String serviceId,
            FrontAvailableRequest request) {

        if (!request.validate()){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

        // 业务处理
        List<String> result = devServiceService.onlineSpec(serviceId, Arrays.asList(list));

        // 响应处理
        AvailableResponseData data = AvailableResponseData.of().build(result);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Takes the listed API versions offline through offlineSpec, reading only the id list from
     * mapBean; the reply lists the ids offlineSpec returns.
     */
    @ApiOperation(value = "apiVersions下线", notes = "apiVersions下线", nickname = "v1AdministratorDevelopmentDevServiceSpecOffline")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "mapBean[available]", value = "下线 2", required = true, dataType = "int", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query")
    })
    @PutMapping(path = "/{serviceId}/apiVersions/offline", produces = "application/json")
    public DefaultApiDataResponse<AvailableResponseData> apiVersionOffline(
            @PathVariable String serviceId,
            FrontAvailableRequest request) {

        if (!request.validate()){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

        // 业务处理
        List<String> result = devServiceService.offlineSpec(serviceId, Arrays.asList(list));

        // 响应处理
        AvailableResponseData data = AvailableResponseData.of().build(result);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Disables the listed API versions through disableSpec, reading only the id list from mapBean;
     * the reply lists the ids disableSpec returns.
     */
    @ApiOperation(value = "apiVersions停用", notes = "apiVersions停用", nickname = "v1AdministratorDevelopmentDevServiceSpecDisable")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "mapBean[available]", value = "停用 3", required = true, dataType = "int", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query")
    })
    @PutMapping(path = "/{serviceId}/apiVersions/disable", produces = "application/json")
    public DefaultApiDataResponse<AvailableResponseData> apiVersionDisable(
            @PathVariable String serviceId,
            FrontAvailableRequest request) {

        if (!request.validate()){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

        // 业务处理
        List<String> result = devServiceService.disableSpec(serviceId, Arrays.asList(list));

        // 响应处理
        AvailableResponseData data = AvailableResponseData.of().build(result);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Requests public testing for a single API version. publicTest returns one string, which is
     * wrapped in a one-element list so that this endpoint shares AvailableResponseData with the
     * bulk endpoints.
     */
    @ApiOperation(value = "apiVersions申请公测", notes = "apiVersions申请公测", nickname = "v1AdministratorDevelopmentDevServiceSpecPublicTest")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "mapBean[available]", value = "公测 2", required = true, dataType = "int", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[list]", value = "API版本，只能传一个", required = true, allowMultiple = true, dataType = "String", paramType = "query")
    })
    @PutMapping(path = "/{serviceId}/apiVersions/publicTest", produces = "application/json")
    public DefaultApiDataResponse<AvailableResponseData> apiVersionPublicTest(
            @PathVariable String serviceId,
            FrontAvailableRequest request) {

        if (!request.validate()){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

        // 业务处理
        String result = devServiceService.publicTest(serviceId, list[0]);

        // 响应处理
        AvailableResponseData data = AvailableResponseData.of().build(Collections.singletonList(result));
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Requests official release of a single API version. As with publicTest, only the first entry
     * of mapBean[list] is passed to officialRelease, and its single returned string is wrapped in
     * a one-element list for the reply.
     */
    @ApiOperation(value = "apiVersions正式发布", notes = "apiVersions申请正式发布", nickname = "v1AdministratorDevelopmentDevServiceSpecPublish")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "mapBean[available]", value = "正式发布 3", required = true, dataType = "int", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[list]", value = "API版本，只能传一个", required = true, allowMultiple = true, dataType = "String", paramType = "query")
    })
    @PutMapping(path = "/{serviceId}/apiVersions/officialRelease", produces = "application/json")
    public DefaultApiDataResponse<AvailableResponseData> apiVersionOfficialRelease(
            @PathVariable String serviceId,
            FrontAvailableRequest request) {

        if (!request.validate()){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

        // 业务处理
        String result = devServiceService.officialRelease(serviceId, list[0]);

        // 响应处理
        AvailableResponseData data = AvailableResponseData.of().build(Collections.singletonList(result));
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Lists the edit versions recorded under one API version. Both path values must be non-empty,
     * and the result reuses the response type of querySpec.
     */
    @ApiOperation(value = "服务api文档编辑版本列表", notes = "服务api文档编辑版本列表", nickname = "v1AdministratorDevelopmentDevServiceSpecsEditVersions")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "apiVersion", value = "api版本", required = true, dataType = "String", paramType = "path"),
    })
    @GetMapping(path = "/{serviceId}/apiVersions/{apiVersion}", produces = "application/json")
    public DefaultApiDataResponse<DevServiceSpecQueryResponseData> querySpecEditVersion(
            @PathVariable String serviceId,
            @PathVariable String apiVersion) {

        if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(apiVersion)){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        List<DevServiceSpecModel> list = devServiceService.querySpecEditVersion(serviceId, apiVersion);
        DevServiceSpecQueryResponseData data = DevServiceSpecQueryResponseData.of().build(list);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Answers with an HTTP redirect to the documentation server instead of a JSON body. Example:
     * serviceId orderService, apiVersion v1 and editVersion 3 redirect the browser to
     * POA_DOCS_SERVER_URL followed by /orderService/v1/3. The path values are joined as given,
     * with no URL encoding.
     */
    @ApiOperation(value = "在线查看api文档", notes = "在线查看api文档", nickname = "v1AdministratorDevelopmentDevServiceSpecsEditVersionsOnlineView")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "apiVersion", value = "api版本", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "editVersion", value = "编辑版本", required = true, dataType = "String", paramType = "path"),
    })
    @GetMapping(path = "/{serviceId}/apiVersions/{apiVersion}/onlineView/{editVersion}", produces = "application/json")
    public void editVersionOnlineView(
            @PathVariable String serviceId,
            @PathVariable String apiVersion,
            @PathVariable String editVersion,
            HttpServletResponse servletResponse) {

        if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(apiVersion) || StringUtils.isEmpty(editVersion)){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        String path = "/" + serviceId + "/" + apiVersion + "/" + editVersion;
        String url = POA_DOCS_SERVER_URL + path;
        try {
            // An IOException from sendRedirect is only logged, and the handler then returns
            // normally.
            servletResponse.sendRedirect(url);
        }catch (IOException e){
            log.error("sendRedirect failed,{}",JSON.toJSONString(e));
        }
    }

    /**
     * Streams one edit version of an API document as a file download. apiSpec returns the document
     * text for a model built from the three path values, and those bytes are written straight to
     * the servlet output stream. The attachment name is assembled from the same values:
     * orderService, v1 and 3 give orderService-v1-3.yaml.
     */
    @ApiOperation(value = "下载api文档", notes = "下载api文档", nickname = "v1AdministratorDevelopmentDevServiceSpecsEditVersionsDownload")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "apiVersion", value = "api版本", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "editVersion", value = "编辑版本", required = true, dataType = "String", paramType = "path"),
    })
    @GetMapping(path = "/{serviceId}/apiVersions/{apiVersion}/download/{editVersion}")
    public void editVersionDownload(
            @PathVariable String serviceId,
            @PathVariable String apiVersion,
            @PathVariable String editVersion,
            HttpServletResponse response) {

        if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(apiVersion) || StringUtils.isEmpty(editVersion)){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        // mapper
        DevServiceSpecModel devServiceSpecModel = new DevServiceSpecModel();
        devServiceSpecModel.setApiVersion(apiVersion);
        devServiceSpecModel.setEditVersion(editVersion);
        devServiceSpecModel.setServiceId(serviceId);

        // 业务处理
        String specStr = devServiceService.apiSpec(devServiceSpecModel);

        // 下载
        // 设置文件名
        String fileName = serviceId + "-" + apiVersion + "-" + editVersion + ".yaml";
        response.setHeader("content-type", "application/octet-stream");
        // 设置contentType为八进制流，表示为下载文件
        response.setContentType("application/octet-stream");
        // 设置content-Disposition为一个名为attachment的文件，关键词filename后为文件名,如abc.yaml
        response.setHeader("Content-Disposition","attachment;filename="+fileName);
        // getBytes() without an argument encodes with the JVM default charset, which decides the
        // bytes the client receives; a write failure is only printed with printStackTrace.
        byte[] buff = specStr.getBytes();
        try {
            OutputStream os = response.getOutputStream();
            os.write(buff);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the scopes defined for one service through serviceScopes. The returned list is wrapped
     * by the static DevServiceScopeQueryResponseData.of factory, and a null serviceId is rejected
     * before the call.
     */
    @ApiOperation(value = "服务scope列表", notes = "服务scope列表", nickname = "v1AdministratorDevelopmentDevServiceScopes")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path")
    })
    @GetMapping(path = "/{serviceId}/scopes", produces = "application/json")
    public DefaultApiDataResponse<DevServiceScopeQueryResponseData> serviceScopes(
            @PathVariable String serviceId) {

        if (null == serviceId){
            throw new DevServiceException().newInstance(-1, "params error");
        }
        // 业务处理
        List<DevServiceScopeModel> list = devServiceService.serviceScopes(serviceId);

        // 组装响应数据
        DevServiceScopeQueryResponseData data = DevServiceScopeQueryResponseData.of(list);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Lists the scopes of one API version through scopeApis and reuses the scope response type of
     * serviceScopes. The route segment here is apiVersion in the singular, unlike the apiVersions
     * routes above.
     */
    @ApiOperation(value = "服务scope-api列表", notes = "服务scope-api列表", nickname = "v1AdministratorDevelopmentDevServiceScopes")
    @ApiImplicitParams({
    })
    @GetMapping(path = "/{serviceId}/apiVersion/{apiVersion}/scopes", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceScopeQueryResponseData> getScopes(
            @PathVariable String serviceId,
            @PathVariable String apiVersion) {

        if (null == serviceId || null == apiVersion){
            throw new DevServiceException().newInstance(-1, "params error");
        }

        // 业务处理
        List<DevServiceScopeModel> list = devServiceService.scopeApis(serviceId,apiVersion);

        // 组装响应数据
        DevServiceScopeQueryResponseData data = DevServiceScopeQueryResponseData.of(list);

        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Assigns one operator account to every service in the body's serviceIds.
     * assignedOperatorRemote is called once per id, in list order, so an exception part way
     * through leaves the earlier calls already made. An empty list makes no calls and still
     * succeeds. The reply echoes the id list and operatorId, with null in the third constructor
     * slot, which assignedDeveloper fills instead.
     */
    @ApiOperation(value = "指派管理员", notes = "指派管理员", nickname = "v1SADevelopmentDevApplicationOperator")
    @ApiImplicitParams({
    })
    @PostMapping(path = "/operator/{operatorId}", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceAssignedResponseData> assignedOperator(
            @PathVariable(value = "operatorId") String operatorId,
            @RequestBody FrontAssignedAccountRequest request) {

        if (log.isDebugEnabled()) log.debug("v1SADevelopmentDevApplicationOperator params:{},{}", request, operatorId);

        List<String> serviceIds = request.getServiceIds();

        for (String serviceId:serviceIds){
            devServiceService.assignedOperatorRemote(serviceId, operatorId);
        }
        DevServiceAssignedResponseData data = new DevServiceAssignedResponseData(serviceIds, operatorId, null);

        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Assigns one developer account to every service in the body's serviceIds, mirroring
     * assignedOperator. assignedDeveloperRemote is called once per id in order, and the reply
     * carries null in the operator slot and the developer id in the third slot.
     */
    @ApiOperation(value = "指派开发者", notes = "指派开发者", nickname = "v1SADevelopmentDevApplicationDeveloper")
    @ApiImplicitParams({
    })
    @PostMapping(path = "/developer/{developerId}", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceAssignedResponseData> assignedDeveloper(
            @PathVariable(value = "developerId") String developerId,
            @RequestBody FrontAssignedAccountRequest request) {

        if (log.isDebugEnabled()) log.debug("v1SADevelopmentDevApplicationOperator params:{},{}", request, developerId);

        List<String> serviceIds = request.getServiceIds();

        for (String serviceId:serviceIds){
            devServiceService.assignedDeveloperRemote(serviceId, developerId);
        }
        DevServiceAssignedResponseData data = new DevServiceAssignedResponseData(serviceIds, null, developerId);

        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Switches API field authorization on or off for one API version, according to the models in
     * the body. No checks are made here on the path values or the model list. Once the service
     * call returns, the reply always carries the fixed message 保存成功 (saved successfully).
     */
    @ApiOperation(value = "开启或关闭服务下的API字段权限控制", notes = "开启或关闭服务下的API字段权限控制", nickname = "v1AdministratorDevelopmentDevServiceEnableApiFieldAuthz")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "apiVersion", value = "api版本", required = true, dataType = "String", paramType = "path")
    })
    @PostMapping(path = "/{serviceId}/apiVersion/{apiVersion}/apiFieldAuthz", produces = "application/json")
    public DefaultApiDataResponse<DevServiceApiFieldAuthzEnableResponseData> enableApiFieldAuthz(
            @PathVariable("serviceId") String serviceId,
            @PathVariable("apiVersion") String apiVersion,
            @RequestBody FrontDevServiceApiFieldAuthzEnableRequest request) {

        List<DevServiceApiFieldAuthzEnableModel> apiFieldAuthzEnableModels = request.getModels();

        devServiceService.enableApiFieldAuthz(serviceId, apiVersion, apiFieldAuthzEnableModels);
        DevServiceApiFieldAuthzEnableResponseData data = new DevServiceApiFieldAuthzEnableResponseData();

        data.setMessage("保存成功");

        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Asks the service to refresh the stored API field information for one version. There is no
     * request body, and the reply is the same fixed success message.
     */
    @ApiOperation(value = "刷新服务下的API字段信息", notes = "刷新服务下的API字段信息", nickname = "v1AdministratorDevelopmentDevServiceRefreshApiSchema")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "apiVersion", value = "api版本", required = true, dataType = "String", paramType = "path")
    })
    @PostMapping(path = "/{serviceId}/apiVersion/{apiVersion}/apiSchema/refresh", produces = "application/json")
    public DefaultApiDataResponse<DevServiceApiSchemaRefreshResponseData> refreshApiSchema(
            @PathVariable("serviceId") String serviceId,
            @PathVariable("apiVersion") String apiVersion) {

        devServiceService.refreshApiSchema(serviceId, apiVersion);
        DevServiceApiSchemaRefreshResponseData data = new DevServiceApiSchemaRefreshResponseData();

        data.setMessage("保存成功");

        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Saves masking rules for API fields of one version. The rule models are taken from the body
     * unchanged, the rule list offered by getModRules is the set clients pick from, and the reply
     * is the fixed success message.
     */
    @ApiOperation(value = "设置服务下的API字段的脱敏配置", notes = "设置服务下的API字段的脱敏配置", nickname = "v1AdministratorDevelopmentDevServiceSetApiFieldModRules")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "serviceId", value = "服务id", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "apiVersion", value = "api版本", required = true, dataType = "String", paramType = "path")
    })
    @PostMapping(path = "/{serviceId}/apiVersion/{apiVersion}/apiFieldModRules", produces = "application/json")
    public DefaultApiDataResponse<DevServiceApiFieldModRulesResponseData> setApiFieldModRules(
            @PathVariable("serviceId") String serviceId,
            @PathVariable("apiVersion") String apiVersion,
            @RequestBody FrontDevServiceApiFieldModRulesRequest request) {

        List<DevServiceApiFieldModRulesModel> apiFieldModRulesModels = request.getModels();

        devServiceService.setApiFieldModRules(serviceId, apiVersion, apiFieldModRulesModels);
        DevServiceApiFieldModRulesResponseData data = new DevServiceApiFieldModRulesResponseData();

        data.setMessage("保存成功");

        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Returns the rule list held in the static constant PoaModRule.MOD_RULES. No service or remote
     * call is made, so every request gets the same answer.
     */
    @ApiOperation(value = "获取脱敏规则列表", notes = "获取脱敏规则列表", nickname = "v1AdministratorDevelopmentDevServiceModRules")
    @ApiImplicitParams({
    })
    @GetMapping(path = "/modRules", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceModRulesResponseData> getModRules() {

        DevServiceModRulesResponseData data = new DevServiceModRulesResponseData();

        data.setModRules(PoaModRule.MOD_RULES);

        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Returns the organizations from the static map OrganizationRemoteService.mapCodeOrganization,
     * read directly rather than through an injected bean, so the reply reflects whatever that map
     * holds at call time. The reply is a hand-built JSONObject with code 0, a null message and
     * data.items set to the map's values, instead of a DefaultApiDataResponse.
     */
    @ApiOperation(value = "获取组织机构列表", notes = "获取组织机构列表", nickname = "v1AdministratorDevelopmentDevServiceOrgTree")
    @ApiImplicitParams({
    })
    @GetMapping(path = "/orgTree", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public JSONObject getOrgTree() {

        JSONObject resp = new JSONObject();
        JSONObject data = new JSONObject();

        Map<String, Organization> mapCodeOrganization = OrganizationRemoteService.mapCodeOrganization;
        data.put("items", mapCodeOrganization.values());

        resp.put("code", 0);
        resp.put("message", null);
        resp.put("data", data);

        return resp;
    }


    /**
     * Loads the full specification DTO for one API version through loadSpec and passes it to the
     * static build factory. A null path value falls into the else branch and throws the params
     * error.
     */
    @RequestMapping(
            method = RequestMethod.GET,
            path = "/{serviceId}/apiVersion/{apiVersion}/load",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceSpecDtoLoadResponseData> loadSpec(
            @PathVariable String serviceId,
            @PathVariable String apiVersion){


        if(null != serviceId && null !=apiVersion){
            // 业务处理
            DevServiceSpecDto dto = devServiceService.loadSpec(serviceId, apiVersion);

            // 响应处理
            DevServiceSpecDtoLoadResponseData data = DevServiceSpecDtoLoadResponseData.build(dto);
            return new DefaultApiDataResponse<>(data);
        }else {
            throw new DevServiceException().newInstance(-1, "params error");
        }
    }

    /**
     * Saves scope-level and API-level settings for one version in a single call, with both maps
     * keyed by string and taken from the body as they are. The reply is a generic success object
     * wrapped with the static DefaultApiDataResponse.build factory rather than the constructor.
     */
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/{serviceId}/apiVersion/{apiVersion}/setting",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    public DefaultApiDataResponse<SuccessApiResponseData> settingSpec(
            @PathVariable(name =  "serviceId") String serviceId,
            @PathVariable(name =  "apiVersion") String apiVersion,
            @RequestBody FrontDevServiceSpecSettingRequest settingRequest) {

        Map<String, DevServiceScopeSettingModel> scopeSettings = settingRequest.getScopeSettings();
        Map<String, DevServiceApiSettingModel> apiSettings = settingRequest.getApiSettings();

        // 业务处理
        devServiceService.settingSpec(serviceId, apiVersion, scopeSettings, apiSettings);

        // 响应处理
        SuccessApiResponseData data = SuccessApiResponseData.buildSuccess();
        DefaultApiDataResponse<SuccessApiResponseData> resp = DefaultApiDataResponse.build(data);
        return resp;
    }

    /**
     * Reads the cache settings of one API version. The three apiCache handlers share one path and
     * are told apart only by HTTP method: GET reads, POST writes and DELETE removes entries. The
     * GET reply is built from the two path values as well as the returned model.
     */
    @RequestMapping(
            method = RequestMethod.GET,
            path = "/{serviceId}/apiVersion/{apiVersion}/apiCache",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceApiCacheGetResponseData> getApiCache(
            @PathVariable String serviceId,
            @PathVariable String apiVersion){


        if(null != serviceId && null !=apiVersion){
            // 业务处理
            DevServiceApiCacheModel model = devServiceService.getApiCache(serviceId, apiVersion);

            // 响应处理
            DevServiceApiCacheGetResponseData data = DevServiceApiCacheGetResponseData.build(serviceId, apiVersion, model);
            return new DefaultApiDataResponse<>(data);
        }else {
            throw new DevServiceException().newInstance(-1, "params error");
        }
    }

    /**
     * Stores the cache model taken from the body for one API version and replies with a generic
     * success object; this handler does no validation of its own.
     */
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/{serviceId}/apiVersion/{apiVersion}/apiCache",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    public DefaultApiDataResponse<SuccessApiResponseData> setApiCache(
            @PathVariable(name =  "serviceId") String serviceId,
            @PathVariable(name =  "apiVersion") String apiVersion,
            @RequestBody FrontDevServiceApiCacheSetRequest setRequest) {

        DevServiceApiCacheModel apiCacheModel = setRequest.getApiCache();

        // 业务处理
        devServiceService.setApiCache(serviceId, apiVersion, apiCacheModel);

        // 响应处理
        SuccessApiResponseData data = SuccessApiResponseData.buildSuccess();
        DefaultApiDataResponse<SuccessApiResponseData> resp = DefaultApiDataResponse.build(data);
        return resp;
    }

    /**
     * Removes cached entries for the API keys listed in the JSON body of the DELETE request, then
     * replies with a generic success object.
     */
    @RequestMapping(
            method = RequestMethod.DELETE,
            path = "/{serviceId}/apiVersion/{apiVersion}/apiCache",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    public DefaultApiDataResponse<SuccessApiResponseData> deleteApiCache(
            @PathVariable(name =  "serviceId") String serviceId,
            @PathVariable(name =  "apiVersion") String apiVersion,
            @RequestBody FrontDevServiceApiCacheDeleteRequest deleteRequest) {

        List<ApiKey> apiKeys = deleteRequest.getApiKeys();

        // 业务处理
        devServiceService.deleteApiCache(serviceId, apiVersion, apiKeys);

        // 响应处理
        SuccessApiResponseData data = SuccessApiResponseData.buildSuccess();
        DefaultApiDataResponse<SuccessApiResponseData> resp = DefaultApiDataResponse.build(data);
        return resp;
    }

    /**
     * Returns only the latest API version string reported for serviceId, set on an otherwise empty
     * response object.
     */
    @ApiOperation(value = "获取服务的最新版本", notes = "获取服务的最新版本", nickname = "v1AdministratorDevelopmentDevServiceLatestServiceAndApi")
    @ApiImplicitParams({
    })
    @GetMapping(path = "/{serviceId}/serviceApiVersion/latest", produces = "application/json")
    public DefaultApiDataResponse<DevServiceApiVersionNoLatestResponseData> latestServiceAndApi(
            @PathVariable(required = true, name = "serviceId") String serviceId) {

        // 业务处理
        String apiVersion = devServiceService.latestServiceApiVersion(serviceId);

        // 响应处理
        DevServiceApiVersionNoLatestResponseData data = new DevServiceApiVersionNoLatestResponseData();
        data.setApiVersion(apiVersion);
        return new DefaultApiDataResponse<>(data);
    }

    /**
     * Creates or updates a service together with one API version from a single multipart upload.
     * Text parts are turned into flags, and an optional icon is validated and uploaded. The auth
     * parts and settings are packed into a DevServiceApiImportModel, then serviceId is checked for
     * lower camel case, and saveOrUpdateServiceAndApi does the rest. The reply reuses the create
     * response type.
     */
    @ApiOperation(value = "导入服务和接口文档", notes = "导入服务和接口文档", nickname = "v1AdministratorDevelopmentDevServiceImportServiceAndApi")
    @ApiImplicitParams({
    })
    @PostMapping(path = "/{serviceId}/serviceApiVersion/{apiVersion}", produces = "application/json")
    public DefaultApiDataResponse<DevServiceCreateResponseData> importServiceAndApi(
            @PathVariable(required = true, name = "serviceId") String serviceId,
            @PathVariable(required = true, name = "apiVersion") String apiVersion,
            @RequestPart(required = true, name = "name") String name,
            @RequestPart(required = false, name = "description") String description,
            @RequestPart(required = true, name = "origin") String origin,
            @RequestPart(required = false, name = "authMethodIn") String authMethodIn,
            @RequestPart(required = false, name = "authMethodKey") String authMethodKey,
            @RequestPart(required = false, name = "authMethodValue") String authMethodValue,
            @RequestPart(required = false, name = "passAccessToken") String passAccessToken,
            @RequestPart(required = false, name = "iconBase64") String iconBase64,
            @RequestPart(required = true, name = "systemName") String systemName,
            @RequestPart(required = true, name = "businessDomainName") String businessDomainName,
            @RequestPart(required = false, name = "operatorAccount") String operatorAccount,
            @RequestPart(required = false, name = "developerAccount") String developerAccount,
            @RequestPart(required = false, name = "apiFieldAuthzOrgWebhookUrl") String apiFieldAuthzOrgWebhookUrl,
            @RequestPart(required = false, name = "apiFieldAuthzOperationIds") String apiFieldAuthzOperationIds,
            @RequestPart(required = true, name = "apiDescription") String apiVersionDescription,
            @RequestPart(required = false, name = "checkCompatibility") String checkCompatibility,
            @RequestPart(required = false, name = "checkCase") String checkCase,
            @RequestPart(required = false, name = "onlineSpec") String onlineSpec,
            @RequestPart(required = false, name = "icon") MultipartFile icon,
            @RequestPart(required = true, name = "file") MultipartFile file) {

        // checkCompatibility and checkCase default to true when absent or blank; otherwise only
        // the exact text true turns them on. Example: false, TRUE and yes all give false, while a
        // missing part gives true.
        Boolean checkCompatibilityBol = true;
        if (org.apache.commons.lang3.StringUtils.isNotBlank(checkCompatibility)){
            checkCompatibilityBol = "true".equals(checkCompatibility);
        }

        Boolean checkCaseBol = true;
        if (org.apache.commons.lang3.StringUtils.isNotBlank(checkCase)){
            checkCaseBol = "true".equals(checkCase);
        }

        // onlineSpec and passAccessToken stay null when blank, keeping an omitted part distinct
        // from an explicit false. Example: no part gives null, true gives true, and false gives
        // false.
        Boolean onlineSpecBol = null;
        if (org.apache.commons.lang3.StringUtils.isNotBlank(onlineSpec)){
            onlineSpecBol = "true".equals(onlineSpec);
        }

        Boolean passAccessTokenBol = null;
        if (org.apache.commons.lang3.StringUtils.isNotBlank(passAccessToken)){
            passAccessTokenBol = "true".equals(passAccessToken);
        }

        // iconImageUrl stays the empty string when neither an icon file nor iconBase64 is
        // supplied, or when the upload call fails.
        String iconImageUrl = "";
        if (icon != null){
            // Icons larger than 1048576 bytes (1024 × 1024) are rejected with a BaseException of
            // code 500 before any content check or upload. A file of exactly 1048576 bytes is
            // still accepted.
            if(icon.getSize() > 1048576){
                throw new BaseException(500, "exception.file.upload.size.error");
            }
            try {
                // The type check reads the content stream together with the original filename. A
                // failed check and an IOException while opening the stream both end in the same
                // "check file failed" error.
                boolean check = FileTypeEnum.fileTypeCheck(icon.getInputStream(), icon.getOriginalFilename());
                if (!check){
                    throw new BaseException().newInstance(-1, "check file failed");
                }
            } catch (IOException e) {
                throw new BaseException().newInstance(-1, "check file failed");
            }
            // Upload failures are printed and swallowed, so the import goes on with an empty icon
            // URL instead of failing.
            try{
                String fileType = "icon";
                iconImageUrl = fileService.upload(fileType, icon);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (org.apache.commons.lang3.StringUtils.isNotBlank(iconBase64)){
            try{
                String fileType = "icon";
                iconImageUrl = fileService.upload(fileType, "icon.png", iconBase64);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // mapper
        DevServiceAuthMethodModel authMethod = new DevServiceAuthMethodModel();
        authMethod.setIn(authMethodIn);
        authMethod.setKey(authMethodKey);
        authMethod.setValue(authMethodValue);

        DevServiceApiImportModel model = DevServiceApiImportModel.build(serviceId, name, description, origin, iconImageUrl,
                systemName, businessDomainName, developerAccount, operatorAccount, apiFieldAuthzOrgWebhookUrl,
                apiFieldAuthzOperationIds, apiVersion, apiVersionDescription, file, checkCompatibilityBol, checkCaseBol,
                onlineSpecBol, authMethod, passAccessTokenBol);

        // This case check comes after the icon upload and the model build, so those steps have
        // already run when an id is rejected with code 400.
        if(!StringCaseUtils.isLowerCamelCase(serviceId)){
            throw new DevServiceException().newInstance(400, "Bad request");
        }

        // 业务处理
        DevService devService = devServiceService.saveOrUpdateServiceAndApi(model);

        // 响应处理
        DevServiceCreateResponseData data = DevServiceCreateResponseData.of().build(devService);
        return new DefaultApiDataResponse<>(data);
    }
}
