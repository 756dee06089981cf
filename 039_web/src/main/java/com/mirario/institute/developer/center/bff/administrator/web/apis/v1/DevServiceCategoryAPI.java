/*
 * Exposes admin REST endpoints for service categories under one base path. Each handler turns the
 * incoming front request into a remote request object, hands it to the injected category service,
 * and wraps the service result in a response-data object inside DefaultApiDataResponse. Spring
 * BeanUtils moves only properties whose names and types match on both classes, so the front and
 * remote request classes must keep matching property names. Creation first runs an exact-name
 * lookup through the same query method and only calls create when that lookup finds nothing.
 * Validation and duplicate failures are thrown as DevCategoryException with code -1.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevCategoryException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCategoryModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCategoryPage;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevServiceCategoryServcie;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevCategoryCreateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevCategoryQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevCategoryUpdateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceCategoryBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevCategoryCreateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevCategoryDeleteResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevCategoryUpdateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceCategoryBatchRemoveResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevServiceCategoryQueryResponseData;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevCategory;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryUpdateRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "后台管理接口，服务Category管理接口", tags = "后台管理接口，服务Category管理接口")
@RestController
@RequestMapping(path = "/api/v1/admin/development/devServiceCategories")
public class DevServiceCategoryAPI {

    /**
     * Used only for the debug traces in query and batchRemove.
     */
    private static final Logger log = LoggerFactory.getLogger(DevServiceCategoryAPI.class);

    /**
     * The single collaborator for every endpoint in this controller; each handler delegates its
     * remote work here.
     */
    @Autowired
    private DevServiceCategoryServcie devServiceCategoryServcie;

    @ApiOperation(value = "查询服务Category列表", notes = "查询服务Category列表", nickname = "v1PortalServiceCategoryQuery")
    @ApiImplicitParams({
            // These Swagger entries only document the query-string keys, such as mapBean[name],
            // that Spring binds into the request object's map; they do not enforce required flags
            // or defaults themselves.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", dataType = "boolean", paramType = "query", defaultValue = "false", required = true),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", dataType = "int", paramType = "query", defaultValue = "0", example = "0", required = true),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", dataType = "int", paramType = "query", defaultValue = "20", example = "20", required = true),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", dataType = "boolean", paramType = "query", required = false),
            @ApiImplicitParam(name = "mapBean[pid]", value = "查询条件 - pid（精确）", dataType = "String", paramType = "query", required = false),
            @ApiImplicitParam(name = "mapBean[nameEQ]", value = "查询条件 - 名称（精准查询）", dataType = "String", paramType = "query", required = false),
            @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称（模糊查询）", dataType = "String", paramType = "query", required = false),
            @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 备注（模糊查询）", dataType = "String", paramType = "query", required = false),
            @ApiImplicitParam(name = "mapBean[timeBegin]", value = "查询条件 - 创建时间（开始）[yyyy-MM-dd]", dataType = "String", paramType = "query", required = false),
            @ApiImplicitParam(name = "mapBean[timeEnd]", value = "查询条件 - 创建时间（结束）[yyyy-MM-dd]", dataType = "String", paramType = "query", required = false),
    })
    @GetMapping(produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceCategoryQueryResponseData> query(FrontDevCategoryQueryRequest request) {
        // The guard keeps request.toString() from being built when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("query(DevServiceCategoryQueryRequest request) params: {}", request.toString());
        }
        DevServiceCategoryQueryRequest remote = new DevServiceCategoryQueryRequest();
        // Only properties that exist on both classes with compatible types are copied; anything
        // else on the remote request keeps its default value.
        BeanUtils.copyProperties(request, remote);

        DevServiceCategoryPage page = devServiceCategoryServcie.queryCategory(remote);

        // of(request) hands the original front request to the builder along with the page the
        // service returned.
        DevServiceCategoryQueryResponseData data = DevServiceCategoryQueryResponseData.of(request).build(page);

        return new DefaultApiDataResponse<>(data);
    }

    @ApiOperation(value = "创建分类", notes = "创建分类", nickname = "v1AdministratorDevelopmentDevServiceCategoryCreate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "request", value = "分类", required = true, paramType = "body", dataType = "FrontDevCategoryCreateRequest"),
    })
    @PostMapping(produces = "application/json")
    @ResponseStatus(HttpStatus.CREATED)
    public DefaultApiDataResponse<DevCategoryCreateResponseData> create(@RequestBody FrontDevCategoryCreateRequest request) {

        // Invalid input is rejected before any remote call is made, with code -1 and a
        // bff-specific message.
        if (!request.validate()) {
            throw new DevCategoryException().newInstance(-1,
                    " bff params error");
        }

        // * 重名标签会提示 标签名重复
        DevServiceCategoryQueryRequest categoryQueryRequest = new DevServiceCategoryQueryRequest();
        // Only the presence of a match matters here, so a first page of 10 is enough to decide
        // whether the name is taken.
        categoryQueryRequest.setLoadAll(true);
        categoryQueryRequest.setPageIndex(0);
        categoryQueryRequest.setPageSize(10);

        Map<String, Object> mapBean = new HashMap<>();
        // The exact-match key nameEQ is used rather than the fuzzy name key, so creating "pay" is
        // not blocked just because "payment" exists.
        mapBean.put("nameEQ", request.getName());
        categoryQueryRequest.setMapBean(mapBean);


        DevServiceCategoryPage page = devServiceCategoryServcie.queryCategory(categoryQueryRequest);
        List<DevServiceCategoryModel> items = page.getItems();

        // Even one match aborts the request before createCategory is reached, so nothing is
        // written.
        if (items.size() > 0) {
            throw new DevCategoryException().newInstance(-1,
                    "标签名重复");
        }

        DevServiceCategoryCreateRequest remote = new DevServiceCategoryCreateRequest();

        BeanUtils.copyProperties(request, remote);

        // The entity the service returns after creation is what feeds the response builder.
        DevCategory ret = devServiceCategoryServcie.createCategory(remote);

        DevCategoryCreateResponseData data = DevCategoryCreateResponseData.of().build(ret);

        return new DefaultApiDataResponse<>(data);
    }

    @ApiOperation(value = "修改分类", notes = "修改分类", nickname = "v1AdministratorDevelopmentDevServiceCategoryUpdate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "分类ID", paramType = "path", dataType = "String", required = true),
            @ApiImplicitParam(name = "request", value = "分类", required = true, paramType = "body", dataType = "FrontDevCategoryUpdateRequest"),
    })
    @PutMapping(value = "/{id}", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevCategoryUpdateResponseData> update(@PathVariable(value = "id") String id, @RequestBody FrontDevCategoryUpdateRequest request) {

        // Update performs the same validate() gate as create but runs no duplicate-name lookup.
        if (!request.validate()) {
            throw new DevCategoryException().newInstance(-1,
                    "params error");
        }

        DevServiceCategoryUpdateRequest remote = new DevServiceCategoryUpdateRequest();

        BeanUtils.copyProperties(request, remote);

        // The category id comes from the path, not from the body; the copied body supplies only
        // the new field values.
        DevCategory ret = devServiceCategoryServcie.updateCategory(id, remote);

        DevCategoryUpdateResponseData data = DevCategoryUpdateResponseData.of().build(ret);

        return new DefaultApiDataResponse<>(data);
    }

    @ApiOperation(value = "删除分类", notes = "删除分类", nickname = "v1AdministratorDevelopmentDevServiceCategoryDelete")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "分类ID", required = true, paramType = "path", dataType = "String"),
    })
    @DeleteMapping(value = "/{id}", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevCategoryDeleteResponseData> delete(@PathVariable(name = "id") String id) {

        // The service's Boolean result is passed unchanged into the response builder.
        Boolean ret = devServiceCategoryServcie.deleteCategory(id);

        DevCategoryDeleteResponseData data = DevCategoryDeleteResponseData.of().build(ret);

        return new DefaultApiDataResponse<>(data);
    }

    @ApiOperation(value = "批量删除分类", notes = "批量删除分类", nickname = "v1AdministratorDevelopmentDevServiceCategoryBatchRemove")
    @ApiImplicitParams({
            // The ids arrive as a repeated query parameter, for example
            // mapBean[list]=a&mapBean[list]=b.
            @ApiImplicitParam(name = "mapBean[list]", value = "ids", dataType = "String", paramType = "query", required = true, allowMultiple = true),
    })
    @PostMapping(path = "/batchRemove", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public DefaultApiDataResponse<DevServiceCategoryBatchRemoveResponseData> batchRemove(FrontDevServiceCategoryBatchRemoveRequest request) {

        if (!request.validate()) {
            throw new DevCategoryException().newInstance(-1,
                    "params error");
        }

        if (log.isDebugEnabled()) {
            log.debug("v1AdministratorDevelopmentDevServiceCategoryBatchRemove params:{}", JSON.toJSONString(request));
        }
        // The ids are read out of mapBean before the remote call and are used only to build the
        // response.
        String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

        DevServiceCategoryBatchRemoveRequest remote = new DevServiceCategoryBatchRemoveRequest();
        // The service receives whatever the property copy carries over, not the extracted array.
        BeanUtils.copyProperties(request, remote);

        devServiceCategoryServcie.batchRemove(remote);

        // The response echoes the requested ids, so the example above yields [a, b] here; it is
        // built from the request rather than from a value returned by batchRemove.
        DevServiceCategoryBatchRemoveResponseData data = DevServiceCategoryBatchRemoveResponseData.of().build(Arrays.asList(list));

        return new DefaultApiDataResponse<>(data);
    }

}
