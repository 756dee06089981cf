/*
 * Serves administrator REST endpoints for API scopes: fetching one scope, paged querying, changing
 * a scope's category, redirecting to its online documentation and downloading its spec as YAML.
 * Each handler checks its path or query input, delegates to the injected scope, spec or service
 * services, and either wraps the result in DefaultApiDataResponse or writes directly to the
 * HttpServletResponse. Invalid input is reported by throwing DevServiceScopeException or
 * DevServiceException built with newInstance(-1, messageKey). The handlers hold no mutable state
 * of their own; they share only the injected services and the configured docs server URL.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevServiceException;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevServiceScopeException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceScopePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceSpecModel;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevServiceScopeService;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevServiceService;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevServiceSpecService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceScopeQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceScopeQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceScopeResponseData;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceSpec;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Swagger annotations here and on each handler only shape the generated API documentation, not
 * request routing or validation.
 */
@Api(value = "后台管理接口，Scope", tags = "后台管理接口，Scope接口")
@RestController
@RequestMapping("/api/v1/admin/development/scope")
public class DevScopeAPI {

    /**
     * Used only when the online-view redirect fails with an IOException.
     */
    private static final Logger log = LoggerFactory.getLogger(DevScopeAPI.class);

    /**
     * Base address of the docs server; the online view appends "/serviceId/apiVersion/editVersion"
     * to it, so with a base of X and spec values svc, v1 and 3 the redirect target is X/svc/v1/3,
     * and a trailing slash in the property would produce a double slash.
     */
    @Value("${poa-docs.server.url}")
    private String POA_DOCS_SERVER_URL;

    @Autowired
    private DevServiceScopeService devServiceScopeService;

    @Autowired
    private DevServiceSpecService devServiceSpecService;

    @Autowired
    private DevServiceService devServiceService;

    /**
     * 获取scope详情
     */
    @ApiOperation(value = "获取Scope详情", notes = "获取Scope详情", nickname = "v1AdministratorDevelopmentDevApplicationScopeQuery")
    @ApiImplicitParams({

    })
    @GetMapping(path = "/{scopeId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceScopeResponseData> getScopeDetail(@PathVariable("scopeId") String scopeId) {
        // The scopeId is passed through unchecked, so how a blank or unknown ID is handled depends
        // on the scope service.
        DevServiceScopeModel scopeDetail = devServiceScopeService.getScopeDetail(scopeId);
        // The builder converts the domain model into the response shape sent to the client.
        DevServiceScopeResponseData data = DevServiceScopeResponseData.of().build(scopeDetail);
        return new DefaultApiDataResponse<>(data);
    }

    @ApiOperation(value = "查询scope列表", notes = "查询scope列表", nickname = "v1AdministratorDevelopmentDevScopeQuery")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            /**
             * mapBean
             */
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[notAdd]", value = "查询条件 - 是否仅看未添加 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[applicationId]", value = "被应用使用的应用id", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[abilityId]", value = "被应用使用的基础能力id", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - yaml是否上线 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（名称、描述，模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称（模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述（模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[ids]", value = "IDs", required = false, dataType = "String", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[serviceIds]", required = false, dataType = "String", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[systemIds]", required = false, dataType = "String", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[businessIds]", required = false, dataType = "String", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[apiVersion]", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeBegin]", value = "查询条件 - 创建时间（开始）[yyyy-MM-dd]", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeEnd]", value = "查询条件 - 创建时间（结束）[yyyy-MM-dd]", required = false, dataType = "String", paramType = "query"),
            /**
             * orderBy
             */
            @ApiImplicitParam(name = "orderBy[addTime]", value = "asc/desc", required = false, dataType = "String", paramType = "query")

    })
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceScopeQueryResponseData> query(FrontDevServiceScopeQueryRequest request) {
        // The request object has no binding annotation, so Spring fills it from query parameters
        // by name, including the bracketed mapBean[...] filter keys and orderBy[...] sort keys
        // listed above.
        DevServiceScopePage page = devServiceScopeService.queryScope(
                request.isLoadAll(),
                request.getPageIndex(),
                request.getPageSize(),
                request.getMapBean(),
                request.getOrderBy()
        );

        // The response builder is seeded with the original request and then filled from the
        // returned page.
        DevServiceScopeQueryResponseData data = DevServiceScopeQueryResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }

    @ApiOperation(value = "根据ID获取scope并更新categoryId", notes = "根据ID获取scope并更新categoryId", nickname = "v1SADevelopmentDevServiceScopeUpdate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "scope ID", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "categoryId", value = "category ID", required = true, dataType = "String", paramType = "query"),
    })
    @PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceScopeResponseData> updateCategoryId(@PathVariable(value = "id") String id,
                                                                         @RequestParam(value = "categoryId") String categoryId) {
        // The ID is checked before any remote call so that a blank path segment never reaches the
        // service.
        if (id == null || id.length() == 0) {
            throw new DevServiceScopeException().newInstance(-1, "exception.load.id.must.not.empty");
        }
        // The whole existing scope is loaded first so that updateScope receives every current
        // field unchanged except categoryId.
        DevServiceScopeModel devServiceScopeModel = devServiceScopeService.loadRemote(id);
        if (devServiceScopeModel == null) {
            throw new DevServiceScopeException().newInstance(-1, "exception.load.entity.not.exist");
        }
        // The category is checked only after the load, so for an unknown scope the client sees the
        // not-exist error even when categoryId is also empty. A missing categoryId parameter is
        // already rejected by Spring because @RequestParam defaults to required; only an empty
        // value reaches this check.
        if (categoryId == null || categoryId.length() == 0) {
            throw new DevServiceScopeException().newInstance(-1, "exception.update.id.must.not.empty");
        }
        // Only the loaded copy is changed here; nothing is persisted until updateScope is called
        // with the same ID.
        devServiceScopeModel.setCategoryId(categoryId);
        DevServiceScopeModel res = devServiceScopeService.updateScope(id, devServiceScopeModel);
        DevServiceScopeResponseData data = DevServiceScopeResponseData.of().build(res);
        return new DefaultApiDataResponse<>(data);
    }

    @ApiOperation(value = "在线查看api文档", notes = "在线查看api文档", nickname = "v1AdministratorDevelopmentDevServiceSpecsEditVersionsOnlineView")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "scopeId", value = "scopeId", required = true, dataType = "String", paramType = "path"),
            @ApiImplicitParam(name = "operationId", value = "operationId", required = false, dataType = "String", paramType = "query")
    })
    @GetMapping(path = "/onlineView/{scopeId}", produces = MediaType.APPLICATION_JSON_VALUE)
    public void editVersionOnlineView(@PathVariable(name = "scopeId") String scopeId,
                                      @RequestParam(name = "operationId", required = false) String operationId, HttpServletResponse servletResponse) {
        // StringUtils.isEmpty is true for both null and "", so either fails with the generic
        // params error.
        if (StringUtils.isEmpty(scopeId)) {
            throw new DevServiceException().newInstance(-1, "params error");
        }
        // Without an operationId, the first API of the scope is taken as the default. An empty API
        // list makes get(0) throw, and that exception, like a failed scope load, is caught below
        // and leaves operationId empty.
        if (StringUtils.isEmpty(operationId)) {
            try {
                DevServiceScopeModel devServiceScopeModel = devServiceScopeService.loadRemote(scopeId);
                List<DevServiceApiModel> scopeApis = devServiceScopeService.scopeApis(devServiceScopeModel);
                DevServiceApiModel devServiceApiModel = scopeApis.get(0);
                operationId = devServiceApiModel.getOperationId();
            } catch ( Exception e) {
                // no default operation available; continue without one
            }
        }
        // The spec is resolved by scope ID, and the redirect path is built from its service ID,
        // API version and edit version, for example service svc, version v1 and edit version 3
        // give "/svc/v1/3".
        DevServiceSpec devServiceSpec = devServiceSpecService.getServiceSpecByScopeId(scopeId);
        String path = "/" + devServiceSpec.getServiceId() + "/" + devServiceSpec.getApiVersion() + "/"
                + devServiceSpec.getEditVersion();
        String url = POA_DOCS_SERVER_URL + path;
        // sendRedirect answers with a temporary redirect to the built URL; an IOException is only
        // logged, so the handler returns normally without a redirect having been sent.
        try {
            servletResponse.sendRedirect(url);
        } catch (IOException e) {
            log.error("sendRedirect failed,{}", JSON.toJSONString(e));
        }
    }

    @ApiOperation(value = "下载api文档", notes = "下载api文档", nickname = "v1AdministratorDevelopmentDevServiceSpecsEditVersionsDownload")
    @ApiImplicitParams({})
    @GetMapping(path = "/download/{scopeId}")
    public void editVersionDownload(@PathVariable String scopeId, HttpServletResponse response) {

        if (StringUtils.isEmpty(scopeId)) {
            throw new DevServiceException().newInstance(-1, "params error");
        }
        // The same scope-to-spec lookup as the online view; apiSpec then produces the spec text
        // that becomes the file body.
        DevServiceSpecModel devServiceSpecModel = devServiceSpecService.getServiceSpecByScopeId(scopeId);
        String specStr = devServiceService.apiSpec(devServiceSpecModel);
        // The download name joins service ID, API version and edit version with hyphens, e.g. svc,
        // v1 and 3 give "svc-v1-3.yaml".
        String fileName = String.format("%s-%s-%s.yaml", devServiceSpecModel.getServiceId(),
                devServiceSpecModel.getApiVersion(), devServiceSpecModel.getEditVersion());
        // The binary content type together with the attachment disposition below makes browsers
        // save the YAML as a file rather than display it.
        response.setHeader("content-type", "application/octet-stream");
        response.setContentType("application/octet-stream");
        response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
        // String.getBytes without an argument encodes with the JVM's default charset.
        byte[] buff = specStr.getBytes();
        try {
            // The body is written in one call; the container commits and closes the response after
            // the handler returns. A write failure is only printed, so the client may receive a
            // partial or empty file with no error status.
            OutputStream os = response.getOutputStream();
            os.write(buff);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
