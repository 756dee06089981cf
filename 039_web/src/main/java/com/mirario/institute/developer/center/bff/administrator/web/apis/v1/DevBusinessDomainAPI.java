/*
 * Serves the admin REST endpoints that list, load, create, update and remove business domains and
 * switch their availability. Each handler first checks its input and, on failure, throws a
 * DevBusinessDomainException carrying a numeric code and a message key. It then turns the
 * front-end request into a remote request or entity, calls the injected DevBusinessDomainService,
 * and wraps the result in the matching response data built through of().build(...) inside a
 * DefaultApiDataResponse. The service is the only shared state. Removal must pass the service's
 * enableRemove check before remove is called.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevBusinessDomainException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevBusinessDomainPage;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevBusinessDomainService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontAvailableRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevBusinessDomainCreateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevBusinessDomainQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevBusinessDomainUpdateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.AvailableResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevBusinessDomainCreateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevBusinessDomainLoadResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevBusinessDomainQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevBusinessDomainRemoveResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevBusinessDomainUpdateResponseData;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevBusinessDomain;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevBusinessDomainQueryRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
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
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "后台管理接口，业务域管理接口", tags = {"后台管理接口，业务域管理接口"})
@RestController
@RequestMapping(value = "/api/v1/admin/development/devBusinessDomains")
public class DevBusinessDomainAPI {

    // Used only for the debug output in query and enable.
    private static final Logger log = LoggerFactory.getLogger(DevBusinessDomainAPI.class);

    // Injected by Spring; every handler delegates its work to this service.
    @Autowired
    private DevBusinessDomainService devBusinessDomainService;

    @ApiOperation(value = "查询业务域列表", notes = "查询业务域列表", nickname = "v1AdministratorDevelopmentDevBusinessDomainQuery")
    @ApiImplicitParams({
            // These query parameters bind onto FrontDevBusinessDomainQueryRequest. The
            // mapBean[...] names put filters into the request's mapBean map by key, so
            // mapBean[name]=abc stores "abc" under key name. The defaultValue entries only
            // describe the API in Swagger and do not fill in missing values.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[ids]", value = "IDs", required = false, dataType = "String", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（名称、描述，模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称（模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述（模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用 (精确)", required = false, dataType = "boolean", paramType = "query")
    })
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevBusinessDomainQueryResponseData> query(FrontDevBusinessDomainQueryRequest request) {
        // The guard skips building request.toString() when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("query(FrontDevBusinessDomainQueryRequest request) params: {}", request.toString());
        }

        // copyProperties copies only the properties whose names and types match on both classes;
        // any property found on just one side is left at its default in the remote request.
        DevBusinessDomainQueryRequest devBusinessDomainQueryRequest = new DevBusinessDomainQueryRequest();
        BeanUtils.copyProperties(request, devBusinessDomainQueryRequest);
        DevBusinessDomainPage page = devBusinessDomainService.query(devBusinessDomainQueryRequest);

        // The builder is given the original front request as well as the page the service
        // returned.
        DevBusinessDomainQueryResponseData data = DevBusinessDomainQueryResponseData.of(request).build(page);
        return new DefaultApiDataResponse<>(data);
    }

    @ApiOperation(value = "根据ID获取业务域", notes = "根据ID获取业务域", nickname = "v1AdministratorDevelopmentDevBusinessDomainLoad")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "String", paramType = "path")
    })
    @GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevBusinessDomainLoadResponseData> load(@PathVariable("id") String id) {
        // StringUtils.isEmpty is true for both null and "", so either case is rejected before the
        // service is called.
        if (StringUtils.isEmpty(id)) {
            // newInstance on a fresh exception yields the exception that is thrown, with code -1
            // and the message key.
            throw new DevBusinessDomainException().newInstance(-1, "exception.load.id.must.not.empty");
        }
        DevBusinessDomain devBusinessDomain = devBusinessDomainService.load(id);
        // A null from the service means no entity has this id; it is reported as an exception, not
        // as empty data.
        if (devBusinessDomain == null) {
            throw new DevBusinessDomainException().newInstance(-1, "exception.load.entity.not.exist");
        }
        DevBusinessDomainLoadResponseData data = DevBusinessDomainLoadResponseData.of().build(devBusinessDomain);
        return new DefaultApiDataResponse<>(data);
    }

    @ApiOperation(value = "创建业务域", notes = "创建业务域", nickname = "v1AdministratorDevelopmentDevBusinessDomainCreate")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "request", value = "角色", required = true, dataType = "FrontDevBusinessDomainCreateRequest", paramType = "body")
    })
    @PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<DevBusinessDomainCreateResponseData> create(@RequestBody FrontDevBusinessDomainCreateRequest request) {
        // validate runs before buildEntity, so an invalid body never reaches the service.
        if (!request.validate()) {
            throw new DevBusinessDomainException().newInstance(-1, "name and description can not be null");
        }
        DevBusinessDomain entity = request.buildEntity();
        // The response is built from the entity the service returns, not from the entity built out
        // of the request.
        DevBusinessDomain ret = devBusinessDomainService.create(entity);
        // create 方法统一返回参数
        DevBusinessDomainCreateResponseData data = DevBusinessDomainCreateResponseData
                .of().build(ret);
        return new DefaultApiDataResponse<>(data);
    }

    @ApiOperation(value = "更新业务域", notes = "更新业务域", nickname = "v1AdministratorDevelopmentDevBusinessDomainUpdate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "request", value = "详情", required = true, dataType = "FrontDevBusinessDomainUpdateRequest", paramType = "body")
    })
    @PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevBusinessDomainUpdateResponseData> update(@PathVariable("id") String id,
                                                                             @RequestBody FrontDevBusinessDomainUpdateRequest request) {

        // The path id is checked before the body is validated, so a missing id is reported first
        // even when the body is also invalid.
        if (StringUtils.isEmpty(id)) {
            throw new DevBusinessDomainException().newInstance(-1, "exception.update.id.must.not.empty");
        }
        if (!request.validate()) {
            throw new DevBusinessDomainException().newInstance(-1, "name and description can not be null");
        }
        DevBusinessDomain requestEntity = request.buildEntity();
        // The path id overwrites any id that buildEntity set, so the URL decides which record is
        // updated.
        requestEntity.setId(id);
        // The response reflects what updateData returns, not the submitted entity.
        DevBusinessDomain ret = devBusinessDomainService.updateData(requestEntity);
        DevBusinessDomainUpdateResponseData data = DevBusinessDomainUpdateResponseData.of().build(ret);
        return new DefaultApiDataResponse<>(data);
    }

    @ApiOperation(value = "根据ID删除业务域", notes = "根据ID删除业务域", nickname = "v1AdministratorDevelopmentDevBusinessDomainRemove")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
    })
    @DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevBusinessDomainRemoveResponseData> remove(@PathVariable("id") String id) {

        if (StringUtils.isEmpty(id)) {
            throw new DevBusinessDomainException().newInstance(-1, "exception.delete.id.must.not.empty");
        }
        // The service decides whether removal is allowed. When it returns false, the request fails
        // with code 449 and remove is never called.
        boolean enableRemove = devBusinessDomainService.enableRemove(id);
        if (!enableRemove) {
            // The message key refers to systems that already exist under this domain.
            throw new DevBusinessDomainException().newInstance(449, "exception.delete.entity has already systems");

        }
        // Any result from remove is not used; the response data is built with no entity.
        devBusinessDomainService.remove(id);
        DevBusinessDomainRemoveResponseData data = DevBusinessDomainRemoveResponseData.of().build();
        return new DefaultApiDataResponse<>(data);
    }

    @ApiOperation(value = "设置可用/不可用", notes = "设置业务域可用/不可用", nickname = "v1AdministratorDevelopmentDevBusinessDomainAvailable")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "mapBean[available]", value = "可用1-不可用0", required = true, dataType = "int", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query")
    })
    @PostMapping(path = "/available", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<AvailableResponseData> enable(FrontAvailableRequest request) {
        // Validation runs before logging, so rejected requests are never logged.
        if (!request.validate()) {
            throw new DevBusinessDomainException().newInstance(-1, "params error");
        }
        if (log.isDebugEnabled()) {
            log.debug("v1AdministratorDevelopmentDevBusinessDomainAvailable params:{}", JSON.toJSONString(request));
        }
        // Reads the ids stored under key "list" in mapBean; they are used only to fill the
        // response.
        String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

        AvailableRequest remote =new  AvailableRequest();
        // The whole front request is copied onto the remote request by matching property names, so
        // the ids and the available flag reach the service through this copy.
        BeanUtils.copyProperties(request,remote);

        devBusinessDomainService.available(remote);
        // The response echoes the ids read from the request, not a result reported by the service.
        AvailableResponseData data = AvailableResponseData.of().build(Arrays.asList(list));
        return new DefaultApiDataResponse<>(data);
    }

}
