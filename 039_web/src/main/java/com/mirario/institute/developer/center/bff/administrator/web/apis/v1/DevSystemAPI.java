/*
 * Exposes list, load, create, update, delete and enable/disable endpoints for development systems
 * under the admin path, each delegating to the injected DevSystemService. Every handler follows
 * the same path: check its input, turn the front-end request into a remote request or DevSystem
 * entity, call the service, and wrap the result through a response-data builder in a
 * DefaultApiDataResponse. Bad input or a missing record is reported by throwing DevSystemException
 * with code -1 and a message key. The controller keeps no state of its own beyond the logger and
 * the service reference, so the endpoints can be called in any order.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevSystemException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemPage;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevSystemService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontAvailableRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevSystemCreateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevSystemQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevSystemUpdateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.AvailableResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevSystemCreateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevSystemLoadResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevSystemQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevSystemRemoveResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevSystemUpdateResponseData;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevSystem;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevSystemQueryRequest;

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

/**
 * 系统管理 API
 *
 */
@Api(value = "后台管理接口，系统管理接口", tags = {"后台管理接口，系统管理接口"})
@RestController
@RequestMapping(path = "/api/v1/admin/development/devSystems")
public class DevSystemAPI {
	
	// Shared by the query, create and update handlers for debug traces of the incoming request.
	private static final Logger log = LoggerFactory.getLogger(DevSystemAPI.class);

    // The only collaborator; every endpoint hands its real work to this service, so all
    // persistence and remote behaviour lives behind it.
    @Autowired
    private DevSystemService devSystemService;
    
    /**
     * 查询系统列表
     * 
     * @param request
     * @return
     */
	@ApiOperation(value = "查询系统列表", 
			notes = "查询系统列表", 
			nickname = "v1AdministratorDevelopmentDevSystemQuery"
    )
	@ApiImplicitParams({
		// Swagger metadata only; the mapBean[...] names use Spring's map-key binding syntax, so a
		// query string like mapBean[name]=abc lands as key "name" in the request's map.
		@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, 
				dataType = "boolean", paramType = "query", defaultValue = "false"),
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码",
				required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数",
				required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, 
				dataType = "boolean", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（名称、描述，模糊查询）", required = false, 
				dataType = "String", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称（模糊查询）", required = false, 
				dataType = "String", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述（模糊查询）", required = false, 
				dataType = "String", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用 (精确)", required = false, 
				dataType = "boolean", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[businessDomainIds]", value = "查询条件 - 所属业务域 ", required = false, 
				dataType = "String", allowMultiple = true, paramType = "query")
	} )
	@GetMapping(produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
	public DefaultApiDataResponse<DevSystemQueryResponseData> query(FrontDevSystemQueryRequest request) {
		// The guard skips the JSON serialization of the request entirely when debug logging is
		// off, so no cost is paid on normal traffic.
		if(log.isDebugEnabled()) {
			log.debug("query(FrontDevSystemQueryRequest request) params: {}", JSON.toJSONString(request));
		}
		// The service takes the remote query type, not the front-end one, so the front request is
		// converted first.
		DevSystemQueryRequest remoteRequest = new DevSystemQueryRequest();
		// Spring copies only properties whose names and types match on both classes; anything
		// present only on the front request is dropped and anything present only on the remote
		// request keeps its default.
		BeanUtils.copyProperties(request, remoteRequest);
		DevSystemPage page = devSystemService.query(remoteRequest);
		// The builder receives the original front request as well as the page returned by the
		// service, so the response can draw on both.
		DevSystemQueryResponseData data = DevSystemQueryResponseData.of(request).build(page);
		return new DefaultApiDataResponse<>(data);
	}
	
	/**
	 * 根据ID获取系统
	 * 
	 * @param id
	 * @return
	 */
	@ApiOperation(value = "根据ID获取系统",
			notes = "根据ID获取系统", 
			nickname = "v1AdministratorDevelopmentDevSystemLoad"
	)
	@ApiImplicitParams({
		@ApiImplicitParam(name = "id", value = "ID", required = true, dataType="String", paramType = "path")
	})
	@GetMapping(path = "/{id}", produces = {org.springframework.http.MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
	public DefaultApiDataResponse<DevSystemLoadResponseData> load(@PathVariable("id") String id) {
		// StringUtils.isEmpty is true for null and for "", so both are rejected before any service
		// call.
		if(StringUtils.isEmpty(id)) {
			throw new DevSystemException().newInstance(-1, "exception.load.id.must.not.empty");				
		}
		DevSystemModel devSystemModel = devSystemService.load(id);
		// A null result from the service is the only signal of a missing record here, and it
		// becomes an exception rather than an empty 200 response.
		if(devSystemModel == null) {
			throw new DevSystemException().newInstance(-1, "exception.load.entity.not.exist");				
		}
		DevSystemLoadResponseData data = DevSystemLoadResponseData.of().build(devSystemModel);
		return new DefaultApiDataResponse<>(data);		
	}
	
	/**
	 * 创建系统
	 * 
	 * @param request
	 * @return
	 */
	@ApiOperation(
			value = "创建系统", 
			notes = "创建系统", 
			nickname = "v1AdministratorDevelopmentDevSystemCreate"
	)
	@ApiImplicitParams({
		@ApiImplicitParam(name = "request", value = "参数", required = true, 
				dataType = "FrontDevSystemCreateRequest", paramType = "body")
	})
	@PostMapping(produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.CREATED)
	public DefaultApiDataResponse<DevSystemCreateResponseData> create(@RequestBody FrontDevSystemCreateRequest request) {
		// Validation runs before logging and entity building, so a rejected request is never
		// converted or sent on.
		if(!request.validate()) {
			throw new DevSystemException().newInstance(-1, "create() params error");
		}
		if(log.isDebugEnabled()){
			log.debug("FrontDevSystemCreateRequest Data:{}", JSON.toJSONString(request));
		}
		// The request builds the DevSystem itself; the returned entity from the service, not the
		// one built here, is what the response reflects.
		DevSystem entity = request.buildEntity();
		DevSystem ret = devSystemService.create(entity);
		DevSystemCreateResponseData data = DevSystemCreateResponseData.of().build(ret);
		return new DefaultApiDataResponse<>(data);				
	}
	
	/**
	 * 更新系统
	 * 
	 * @param id
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "更新系统",
			notes = "更新系统", 
			nickname = "v1AdministratorDevelopmentDevSystemUpdate"
			)
	@ApiImplicitParams({
		@ApiImplicitParam(name = "id", value = "ID", required = true, 
				dataType="string", paramType = "path"),
		@ApiImplicitParam(name = "request", value = "参数", required = true, 
				dataType = "FrontDevSystemUpdateRequest", paramType = "body")
	})
	@PutMapping(path = "/{id}", produces = {org.springframework.http.MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
	public DefaultApiDataResponse<DevSystemUpdateResponseData> update(@PathVariable("id") String id, 
			@RequestBody FrontDevSystemUpdateRequest request) {
		// The id check comes before body validation, so an empty id is reported even when the body
		// is also invalid.
		if(StringUtils.isEmpty(id)) {
			throw new DevSystemException().newInstance(-1, "exception.update.id.must.not.empty");
		}
		if(!request.validate()) {
			throw new DevSystemException().newInstance(-1, "name and description can not be null");
		}
		if(log.isDebugEnabled()){
			log.debug("FrontDevSystemUpdateRequest Data:{}", JSON.toJSONString(request));
		}
		DevSystem entity = request.buildEntity();
		// The path id is set after buildEntity, so it overrides any id the body may carry and the
		// URL alone decides which record is updated.
		entity.setId(id);
		DevSystem ret =devSystemService.update(entity);
		DevSystemUpdateResponseData data = DevSystemUpdateResponseData.of().build(ret);
		return new DefaultApiDataResponse<>(data);
	}
	
	/**
	 * 根据ID删除系统
	 * 
	 * @param  id
	 * @return 
	 */
	@ApiOperation(value = "根据ID删除系统", notes = "根据ID删除系统", nickname = "v1SADevelopmentDevSystemRemove")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "id", value = "ID", required = true, 
				dataType = "string", paramType = "path")
	})
	@DeleteMapping(path = "/{id}", produces = {org.springframework.http.MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
	public DefaultApiDataResponse<DevSystemRemoveResponseData> remove(@PathVariable("id") String id) {
		if(StringUtils.isEmpty(id)) {
			throw new DevSystemException().newInstance(-1, "exception.delete.id.must.not.empty");
		}
		// The service returns nothing used here; the response is built without any data from the
		// deleted record.
		devSystemService.remove(id);
		// Success is reported as soon as remove returns without throwing.
		DevSystemRemoveResponseData data = DevSystemRemoveResponseData.of().build();
		return new DefaultApiDataResponse<>(data);
	}
	
    /**
     * 设置系统可用/不可用
     * 
     * @param request
     * @return
     */
    @ApiOperation(value = "设置系统可用/不可用", 
    		notes = "设置系统可用/不可用", 
    		nickname = "v1AdministratorDevelopmentDevSystemAvailable")
	@ApiImplicitParams({
		// The two map keys are what the handler reads: available is 1 for usable and 0 for
		// unusable, and list holds one or more ids.
		@ApiImplicitParam(name = "mapBean[available]", value = "可用1-不可用0",
				required = true, dataType = "int", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[list]", value = "ids",
				required = true, dataType = "String", allowMultiple = true, paramType = "query"),
		} )
	@PostMapping(path = "/available", produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
    public DefaultApiDataResponse<AvailableResponseData> enable(FrontAvailableRequest request) {
        if(!request.validate()) {
        	throw new DevSystemException().newInstance(-1, "params error");
        }
        // The ids are read from the map only to echo them back in the response; the service gets
        // them through the copied remote request.
        String[] list = MapBeanUtils.getStringValues(request.getMapBean(),"list");
        AvailableRequest remote = new AvailableRequest();
        // As in query, only same-named, type-compatible properties reach the remote
        // AvailableRequest.
        BeanUtils.copyProperties(request, remote);
        devSystemService.available(remote);
        // The response lists the ids that were requested, in request order, not ids confirmed by
        // the service.
        AvailableResponseData data = AvailableResponseData.of().build(Arrays.asList(list));
        return new DefaultApiDataResponse<>(data);
    }
}
