/*
 * Serves admin HTTP endpoints under /v1/admin/configs to page through, read, create and update
 * config entries, and to list or bulk-save the entries of one category. Each handler checks its
 * inputs, hands the work to the injected ConfigService, and wraps the service result in a
 * response-data object inside DefaultApiResponse. Bad input or a missing record is reported by
 * throwing a ConfigException made through newInstance with a message key. Update is the only
 * handler that makes several calls in order: it reads the stored record, checks its editable flag,
 * merges the request into it, and then writes the merged entity.
 */
package com.mirario.institute.admin.center.management.api.v1.controller.admin;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.management.api.v1.vo.request.ConfigCreateRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.ConfigQueryRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.ConfigSaveRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.ConfigUpdateRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ConfigCreateResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ConfigListResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ConfigLoadResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ConfigQueryResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ConfigSaveResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ConfigUpdateResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Config;
import com.mirario.institute.admin.center.management.domain.exception.ConfigException;
import com.mirario.institute.admin.center.management.domain.service.ConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "BaseAdminConfig", tags = { "BaseAdminConfig" }, description = "配置项的操作接口")
@RestController
@RequestMapping("/v1/admin/configs")
public class AdminConfigController {

    private static final Logger log = LoggerFactory.getLogger(AdminConfigController.class);

    // The single service that every handler delegates to. Spring injects it by field, so it is
    // unset in an instance built with new outside the container.
    @Autowired
    private ConfigService configService;

    @ApiOperation(value = "查询配置列表", notes = "查询配置列表", nickname = "systemAdminConfigQuery")
    @ApiImplicitParams({
        // Without @RequestBody, Spring binds these query parameters onto ConfigQueryRequest's
        // properties. The mapBean[key] names fill entries of its mapBean map, which becomes the
        // filter argument of selectPageList.
        @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue="false"),

        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),

        @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[categoryCode]", value = "查询条件 - 分类代码 (精确)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[categoryName]", value = "查询条件 - 分类名称 (模糊)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称 (模糊)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述 (模糊)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[configKey]", value = "查询条件 - 配置Key (精确)", required = false, dataType = "string", paramType = "query")
    })
    @RequestMapping(method = RequestMethod.GET, produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<ConfigQueryResponseData> query(ConfigQueryRequest configQueryRequest) {

        // All five request values go to the service unchanged. orderBy is among them even though
        // it is not listed in the documented parameters above.
        Page<Config> page = configService.selectPageList(
                configQueryRequest.isLoadAll(),
                configQueryRequest.getPageIndex(),
                configQueryRequest.getPageSize(),
                configQueryRequest.getMapBean(),
                configQueryRequest.getOrderBy()
        );

        // The response is built in two steps. of receives the original request and build receives
        // the page the service returned.
        ConfigQueryResponseData resp = ConfigQueryResponseData.of(configQueryRequest).build(page);
        return new DefaultApiResponse<ConfigQueryResponseData>(resp);
    }

    @ApiOperation(value = "根据ID获取配置项", notes = "根据ID获取配置项", nickname = "systemAdminConfigLoad")
    @RequestMapping(method = RequestMethod.GET, path = "/{id}", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<ConfigLoadResponseData> load(
            @PathVariable("id") String id) {

        // An empty id is rejected before any service call, so the service never sees an empty key.
        if (id == null || id.length() == 0) {
            throw new ConfigException().newInstance("exception.get.id.must.not.empty");
        }

        Config config = configService.selectById(id);

        // The service signals "not found" with null, and that null becomes a ConfigException here.
        if (config == null) {
            throw new ConfigException().newInstance("exception.get.domain.not.exist");
        }

        ConfigLoadResponseData resp = ConfigLoadResponseData.build(config);
        return new DefaultApiResponse<ConfigLoadResponseData>(resp);
    }

    @ApiOperation(value = "创建配置项", notes = "创建配置项", nickname = "systemAdminConfigCreate")
    @RequestMapping(method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.CREATED)
    @ResponseBody
    public DefaultApiResponse<ConfigCreateResponseData> create(
            @RequestBody ConfigCreateRequest configCreateRequest) {

        // Create does no checks of its own; the entity from the body goes straight to insert.
        Config entity = configCreateRequest.getEntity();

        Config ret = configService.insert(entity);

        // The response is built from the entity that insert returned, not from the request. Any
        // values the service sets on insert therefore appear in the reply.
        ConfigCreateResponseData resp = ConfigCreateResponseData.build(ret);
        return new DefaultApiResponse<ConfigCreateResponseData>(resp);
    }

    @ApiOperation(value = "更新配置项", notes = "更新配置项", nickname = "systemAdminConfigUpdate")
    @RequestMapping(path = "/{id}", method = RequestMethod.PUT, consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<ConfigUpdateResponseData> update(
            @PathVariable("id") String id,
            @RequestBody ConfigUpdateRequest configUpdateRequest) {

        // This and the next two checks run before the request body is used, so a rejected update
        // never reaches the merge or the write.
        if (id == null || id.length() == 0) {
            throw new ConfigException().newInstance("exception.update.id.must.not.empty");
        }

        Config tmp = configService.selectById(id);
        if (tmp == null) {
            throw new ConfigException().newInstance("exception.update.domain.not.exist");
        }

        // A stored record whose editable flag is false cannot be changed through this endpoint at
        // all.
        if (!tmp.getEditable()) {
            throw new ConfigException().newInstance("exception.config.can.not.update");
        }

        Config entity = configUpdateRequest.getEntity();
        // The id from the path replaces any id in the body, so the merged entity points at the
        // record just loaded.
        entity.setId(id);
        // The result of merge replaces entity. Every step below works on the merged object, not on
        // the raw request.
        entity = EntityUtils.merge(tmp, entity);

        // The check at 135 already required the stored flag to be true, so this only fails when
        // the merged flag is false. For example, a stored record with editable true and a merged
        // result of false is rejected, which means an update cannot lock a record.
        if (tmp.getEditable().booleanValue() != entity.getEditable().booleanValue()) {
            throw new ConfigException().newInstance("exception.editable.can.not.update");
        }

        // 以下处理，如果 editable 不存在，默认为可编辑
        entity.setEditable(true);

        // By this point the entity's editable is true, the same as the stored value, so the write
        // never changes the flag.
        Config ret = configService.update(entity);

        ConfigUpdateResponseData resp = ConfigUpdateResponseData.build(ret);
        return new DefaultApiResponse<ConfigUpdateResponseData>(resp);
    }

    @ApiOperation(value = "根据 categoryCode 获取配置项", notes = "根据 categoryCode 获取配置项", nickname = "systemAdminConfigListByCategoryCode")
    @RequestMapping(method = RequestMethod.GET, path = "/listByCategoryCode", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<ConfigListResponseData> listByCategoryKey(
            @RequestParam("categoryCode") String categoryCode) {

        // @RequestParam makes categoryCode mandatory, so a request without it fails in Spring
        // before this method runs. An empty value does reach this method and is rejected here.
        if (categoryCode == null || categoryCode.length() == 0) {
            throw new ConfigException().newInstance("exception.load.params.must.not.empty");
        }

        // Every config in the given category is returned as a plain list, with no paging.
        List<Config> configs = configService.selectByCategoryCode(categoryCode);

        // ConfigListResponseData is built with of() and then filled by build with the list.
        ConfigListResponseData data = ConfigListResponseData.of().build(configs);
        return new DefaultApiResponse<ConfigListResponseData>(data);
    }

    @ApiOperation(value = "根据 categoryCode 保存配置项", notes = "根据 categoryCode 保存配置项", nickname = "systemAdminConfigSaveByCategoryCode")
    @RequestMapping(method = RequestMethod.POST, path = "/saveByCategoryCode", consumes = "application/json", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<ConfigSaveResponseData> saveByCategoryCode(
            @RequestBody ConfigSaveRequest configSaveRequest) {

        String categoryCode = configSaveRequest.getCategoryCode();
        String categoryName = configSaveRequest.getCategoryName();

        // Both category fields must be non-empty before any save happens.
        if (categoryCode == null || categoryCode.length() == 0) {
            throw new ConfigException().newInstance("exception.load.params[" + categoryCode + "].must.not.empty");
        }

        if (categoryName == null || categoryName.length() == 0) {
            // This message key is built from categoryCode, not categoryName. For example,
            // categoryCode "sys" with an empty categoryName throws
            // "exception.load.params[sys].must.not.empty".
            throw new ConfigException().newInstance("exception.load.params[" + categoryCode + "].must.not.empty");
        }

        // The request's configs list goes to the service as it is, and nothing returned is used. A
        // failure in the service therefore surfaces only as an exception.
        configService.saveByCategoryCode(categoryCode, categoryName, configSaveRequest.getConfigs());

        // The reply carries only a fixed message key, not the saved entries. The status is 200
        // rather than 201, even though this is a POST.
        ConfigSaveResponseData data = ConfigSaveResponseData.of("info.config.save.success");
        return new DefaultApiResponse<ConfigSaveResponseData>(data);
    }

}
