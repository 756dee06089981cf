/*
 * Exposes admin REST endpoints to list, fetch, create, update and delete Biz records, and hands
 * all storage work to the injected BizService. Request objects or path ids are turned into Biz
 * entities where needed. Each service result is wrapped in a per-operation response data object
 * inside DefaultApiResponse. The id-based endpoints first look the record up and throw
 * BizException with a message key when the id is blank or nothing is found. So update and delete
 * are only called for ids that resolved to a record at lookup time.
 */
package com.mirario.institute.backend.biz.api.v1.admin;

import com.mirario.institute.backend.biz.api.vo.request.BizCreateRequest;
import com.mirario.institute.backend.biz.api.vo.request.BizQueryRequest;
import com.mirario.institute.backend.biz.api.vo.request.BizUpdateRequest;
import com.mirario.institute.backend.biz.api.vo.response.BizCreateResponseData;
import com.mirario.institute.backend.biz.api.vo.response.BizLoadResponseData;
import com.mirario.institute.backend.biz.api.vo.response.BizQueryResponseData;
import com.mirario.institute.backend.biz.api.vo.response.BizRemoveResponseData;
import com.mirario.institute.backend.biz.api.vo.response.BizUpdateResponseData;
import com.mirario.institute.backend.biz.domain.entity.Biz;
import com.mirario.institute.backend.biz.domain.exception.BizException;
import com.mirario.institute.backend.biz.domain.service.BizService;
import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.backend.common.framework.vo.response.DefaultApiResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "BizAdminBiz", tags = "BizAdminBiz", description = "Biz示例接口")
@RestController
@RequestMapping("/v1/admin/biz")
public class AdminBizController {

    /**
     * Spring injects this field, and all handlers share it; the controller keeps no other state.
     */
    @Autowired
    private BizService bizService;

    @ApiOperation(value = "查询配置列表", notes = "查询配置列表", nickname="systemAdminBizQuery")
    @ApiImplicitParams({
        // Spring binds parameters named mapBean[key] into the request's mapBean map under that
        // key, so mapBean[categoryCode]=A becomes the entry categoryCode -> A; the defaults listed
        // here match the request fields' defaults.
        @ApiImplicitParam(name =  "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
        @ApiImplicitParam(name =  "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
        @ApiImplicitParam(name =  "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),

        @ApiImplicitParam(name =  "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),

        @ApiImplicitParam(name =  "mapBean[categoryCode]", value = "查询条件 - 分类代码 (精确)", required = false, dataType = "string", paramType = "query"),

        @ApiImplicitParam(name =  "mapBean[categoryName]", value = "查询条件 - 分类名称 (模糊)", required = false, dataType = "string", paramType = "query"),

        @ApiImplicitParam(name =  "mapBean[name]", value = "查询条件 - 名称 (模糊)", required = false, dataType = "string", paramType = "query"),

        @ApiImplicitParam(name =  "mapBean[description]", value = "查询条件 - 描述 (模糊)", required = false, dataType = "string", paramType = "query"),

        @ApiImplicitParam(name =  "mapBean[bizKey]", value = "查询条件 - 配置Key (精确)", required = false, dataType = "string", paramType = "query"),

    })
    @RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<BizQueryResponseData> query(BizQueryRequest bizQueryRequest) {
        // Paging, filter and ordering inputs are passed through unchanged; with no query
        // parameters the field defaults give the service false, 0 and 20.
        Page<Biz> page = bizService.selectPageList(
            bizQueryRequest.isLoadAll(),
            bizQueryRequest.getPageIndex(),
            bizQueryRequest.getPageSize(),
            bizQueryRequest.getMapBean(),
            bizQueryRequest.getOrderBy());
        // The response data is seeded from the request and then filled from the page the service
        // returned.
        BizQueryResponseData resp = BizQueryResponseData.of(bizQueryRequest).build(page);
        return new DefaultApiResponse<BizQueryResponseData>(resp);
    }

    @ApiOperation(value = "根据ID获取配置项", notes = "根据ID获取配置项", nickname="systemAdminBizLoad")
    @RequestMapping(method = RequestMethod.GET, path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<BizLoadResponseData> load(@PathVariable(value = "id") String id) {
        // A blank id fails fast with a message key before the service is called.
        if(id == null || id.length() == 0) {
            throw BizException.newInstance("exception.get.id.must.not.empty");
        }
        Biz biz = bizService.selectById(id);
        // A missing record is reported as a BizException rather than an empty body.
        if(biz == null) {
            throw BizException.newInstance("exception.get.domain.not.exist");
        }
        BizLoadResponseData resp = BizLoadResponseData.of(biz);
        return new DefaultApiResponse<BizLoadResponseData>(resp);
    }

    @ApiOperation(value = "创建配置项", notes = "创建配置项", nickname="systemAdminBizCreate")
    @RequestMapping(method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public @ResponseBody DefaultApiResponse<BizCreateResponseData> create(@RequestBody BizCreateRequest bizCreateRequest) {
        // The request body is copied into a fresh Biz, so the service gets a plain entity instead
        // of the request subclass.
        Biz entity = EntityUtils.copy(bizCreateRequest, new Biz());
        // The service's return value replaces the local entity and is cast to Biz, so the response
        // reflects what insert returned.
        entity = (Biz) bizService.insert(entity);
        BizCreateResponseData resp = BizCreateResponseData.of(entity);
        return new DefaultApiResponse<BizCreateResponseData>(resp);
    }

    @ApiOperation(value = "更新", notes = "更新", nickname="systemAdminBizUpdate")
    @RequestMapping(method = RequestMethod.PUT, path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<BizUpdateResponseData> update(@PathVariable(value = "id") String id, @RequestBody BizUpdateRequest bizUpdateRequest) {
        if(id == null || id.length() == 0) {
            throw BizException.newInstance("exception.update.id.must.not.empty");
        }
        // The stored record is loaded first, both to reject unknown ids and to serve as the base
        // for the merge below.
        Biz tmp = bizService.selectById(id);
        if(tmp == null) {
            throw BizException.newInstance("exception.update.domain.not.exist");
        }
        Biz entity = EntityUtils.copy(bizUpdateRequest, new Biz());
        // Because the id is set after the copy, the path variable, not any id in the body, decides
        // which record the entity refers to.
        entity.setId(id);
        // Combines the stored record with the values copied from the request, and the merged
        // result is what gets passed to update.
        entity = (Biz) EntityUtils.merge(tmp, entity);
        // The response is built from the entity the service returns, not from the request.
        entity = (Biz) bizService.update(entity);
        BizUpdateResponseData resp = BizUpdateResponseData.of(entity);
        return new DefaultApiResponse<BizUpdateResponseData>(resp);
    }

    @ApiOperation(value = "删除", notes = "删除", nickname="systemAdminBizRemove")
    @RequestMapping(method = RequestMethod.DELETE, path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<BizRemoveResponseData> remove(@PathVariable(value = "id") String id) {
        if(id == null || id.length() == 0) {
            throw BizException.newInstance("exception.remove.id.must.not.empty");
        }
        // Loading before deleting lets an unknown id fail with a not-exist message and keeps the
        // record for the response.
        Biz tmp = bizService.selectById(id);
        if(tmp == null) {
            throw BizException.newInstance("exception.remove.domain.not.exist");
        }
        bizService.deleteById(id);
        // The response uses the record read before deleteById was called.
        BizRemoveResponseData resp = BizRemoveResponseData.of(tmp);
        return new DefaultApiResponse<BizRemoveResponseData>(resp);
    }

}
