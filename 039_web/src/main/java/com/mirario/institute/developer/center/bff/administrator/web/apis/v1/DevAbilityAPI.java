/*
 * Admin REST controller for basic abilities: paged queries, load by id, create, update, delete,
 * bulk enable or disable, and listing and enabling each ability's use by applications. Each
 * handler follows the same path: check the front-end request, copy its matching bean properties
 * into a remote request type with Spring BeanUtils, call DevAbilityService, then build response
 * data through a static factory and wrap it in DefaultApiDataResponse. Rejected input raises a
 * DevAbilityException built through newInstance with code -1. The two query handlers also pass the
 * original front request into the response factory, alongside the page returned by the service.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevAbilityException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAbilityPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationAbilityUsagePage;
import com.mirario.institute.developer.center.bff.administrator.domain.service.DevAbilityService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontAvailableRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAbilityApplicationEnableRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAbilityApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAbilityCreateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAbilityQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevAbilityUpdateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.AvailableResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAbilityApplicationEnableResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAbilityApplicationQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAbilityCreateResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAbilityLoadResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAbilityQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAbilityRemoveResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.DevAbilityUpdateResponseData;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityUpdateRequest;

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

@Api(value = "后台管理接口，基础能力接口", tags = {"后台管理接口，基础能力接口"})
@RestController
@RequestMapping("/api/v1/admin/development/devAbilities")
public class DevAbilityAPI {

    private static final Logger log = LoggerFactory.getLogger(DevAbilityAPI.class);

    @Autowired
    private DevAbilityService devAbilityService;


    /******************************* 基础能力 *************************************/

	@ApiOperation(value = "查询基础能力列表", notes = "查询基础能力列表", nickname = "v1AdministratorDevelopmentDevAbilityQuery")
	@ApiImplicitParams({
			// Filters are documented as mapBean[...] query keys, so they arrive in the request's
			// mapBean map rather than as separate fields; pageIndex starts at 0, and pageSize is
			// shown here with a default of 20.
			@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[ids]", value = "IDs", required = false, dataType = "String", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（名称、描述，模糊查询）", required = false, dataType = "String", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称（模糊查询）", required = false, dataType = "String", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述（模糊查询）", required = false, dataType = "String", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用 (精确)", required = false, dataType = "boolean", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[applicationId]", value = "应用id", required = false, dataType = "String", paramType = "query")
	})
	@GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAbilityQueryResponseData> query(FrontDevAbilityQueryRequest request) {

		// The guard skips serialising the request to JSON when debug logging is off, because the
		// argument would otherwise be built before log.debug runs.
		if (log.isDebugEnabled()) {
			log.debug("query(DevAbilityQueryRequest request) params :{}", JSON.toJSONString(request));
		}

		DevAbilityQueryRequest clientRequest = new DevAbilityQueryRequest();
		// BeanUtils.copyProperties copies only readable properties that have a writable,
		// type-compatible counterpart of the same name, so values held under other names never
		// reach the remote request.
		BeanUtils.copyProperties(request, clientRequest);
		DevAbilityPage page = devAbilityService.query(clientRequest);
		// of(request) takes the front request and build(page) then adds the page, so the response
		// factory sees both the query input and its results.
		DevAbilityQueryResponseData data = DevAbilityQueryResponseData.of(request).build(page);
		return new DefaultApiDataResponse<>(data);
	}

	@ApiOperation(value = "根据ID获取基础能力", notes = "根据ID获取基础能力", nickname = "v1AdministratorDevelopmentDevAbilityLoad")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "String", paramType = "path"),
	})
	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAbilityLoadResponseData> load(@PathVariable("id") String id) {

		// A null or empty id fails at once, without calling the service.
		if (id == null || id.isEmpty()) {
			throw new DevAbilityException().newInstance(-1, "exception.load.id.must.not.empty");
		}

		DevAbility devAbility = devAbilityService.load(id);
		// A null from the service means no ability exists with this id, and it is reported as an
		// error rather than as empty data.
		if(devAbility == null) {
			throw new DevAbilityException().newInstance(-1, "exception.load.entity.not.exist");
		}

		DevAbilityLoadResponseData data = DevAbilityLoadResponseData.of().build(devAbility);
		return new DefaultApiDataResponse<>(data);
	}

	@ApiOperation(value = "创建基础能力", notes = "创建基础能力", nickname = "v1SADevelopmentDevAbilityCreate")
	@ApiImplicitParams({
	})
	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.CREATED)
	public DefaultApiDataResponse<DevAbilityCreateResponseData> create(
			@RequestBody FrontDevAbilityCreateRequest request) {

        // The rule itself lives in the request's validate(); only the failure message names the
        // name and description fields.
        if (!request.validate()) {
            throw new DevAbilityException().newInstance(-1, "name and description can not be null");
        }

		DevAbilityCreateRequest remote = new DevAbilityCreateRequest();
		BeanUtils.copyProperties(request, remote);

		// The response is built from the entity the service returns, so any values the service
		// fills in on creation are included.
		DevAbility ret = devAbilityService.create(remote);

		DevAbilityCreateResponseData data = DevAbilityCreateResponseData.of().build(ret);
		return new DefaultApiDataResponse<>(data);
	}

	@ApiOperation(value = "更新基础能力", notes = "更新基础能力", nickname = "v1SADevelopmentDevAbilityUpdate")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"),
			@ApiImplicitParam(name = "request", value = "角色", required = true, dataType = "FrontDevAbilityUpdateRequest", paramType = "body") })
	@PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAbilityUpdateResponseData> update(
			@PathVariable("id") String id, @RequestBody FrontDevAbilityUpdateRequest request) {

        // StringUtils.isEmpty counts both null and the empty string as missing. The path id is
        // checked before the body is validated.
        if (StringUtils.isEmpty(id)) {
            throw new DevAbilityException().newInstance(-1, "exception.update.id.must.not.empty");
        }

        if(!request.validate()) {
            throw new DevAbilityException().newInstance(-1, "name and description can not be null");
        }

        DevAbilityUpdateRequest remote = new DevAbilityUpdateRequest();
		BeanUtils.copyProperties(request, remote);
		// The id is set after the property copy, so the path id overrides any id value the copy
		// may have written from the body.
		remote.setId(id);

		DevAbility ret = devAbilityService.update(remote);

		DevAbilityUpdateResponseData data = DevAbilityUpdateResponseData.of().build(ret);
		return new DefaultApiDataResponse<>(data);
	}

	@ApiOperation(value = "根据ID删除基础能力", notes = "根据ID删除基础能力", nickname = "v1SADevelopmentDevAbilityRemove")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"), })
	@DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAbilityRemoveResponseData> remove(@PathVariable("id") String id) {

        if (StringUtils.isEmpty(id)) {
            throw new DevAbilityException().newInstance(-1, "exception.delete.id.must.not.empty");
        }

		// Nothing from remove is used: the response is built with no arguments, and success is
		// reported whenever the call returns without throwing.
		devAbilityService.remove(id);

		DevAbilityRemoveResponseData data = DevAbilityRemoveResponseData.of().build();
		return new DefaultApiDataResponse<>(data);
	}

	@ApiOperation(value = "设置可用/不可用", notes = "设置可用/不可用", nickname = "v1AdministratorDevelopmentDevAbilityAvailable")
	@ApiImplicitParams({
			// The flag (1 enables, 0 disables) and the id list both arrive as mapBean query
			// parameters, not in a body, even though this is a POST.
			@ApiImplicitParam(name = "mapBean[available]", value = "可用1-不可用0", required = true, dataType = "int", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query")
	})
	@PostMapping(path = "/available", produces =  MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<AvailableResponseData> available(FrontAvailableRequest request) {
        if(!request.validate()) {
            throw new DevAbilityException().newInstance(-1, "params error");
        }
		// The ids are read here only to build the response; the remote request gets its data
		// through the property copy below.
		String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

		AvailableRequest remote = new AvailableRequest();
        BeanUtils.copyProperties(request, remote);

		devAbilityService.available(remote);
        // Arrays.asList wraps the id array as a fixed-size list that is backed by it, which the
        // response factory then receives.
        AvailableResponseData data = AvailableResponseData.of().build(Arrays.asList(list));
		return new DefaultApiDataResponse<>(data);
	}

	@ApiOperation(value = "管理基础能力应用列表", notes = "管理基础能力应用列表", nickname = "v1AdministratorDevelopmentDevAbilityUsageQuery")
	@ApiImplicitParams({
			// This usage listing takes the same paging parameters as query, plus filters on
			// ability ids, a time range and the application's enabled state, all passed as mapBean
			// keys.
			@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（用户名，账号，应用名或系统）", required = false, dataType = "String", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[abilityIdList]", value = "查询条件 - 能力id", allowMultiple = true, dataType = "String", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[startTime]", value = "开始时间", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[endTime]", value = "结束时间", required = false, dataType = "string", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用 (精确)", required = false, dataType = "boolean", paramType = "query"),
	})
	@GetMapping(path = "/application", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAbilityApplicationQueryResponseData> applicationQuery(FrontDevAbilityApplicationQueryRequest request) {

		// This is the same lazy debug guard as in query, and the message text reuses query's
		// signature.
		if (log.isDebugEnabled()) {
			log.debug("query(DevAbilityQueryRequest request) params :{}", JSON.toJSONString(request));
		}

		DevAbilityApplicationQueryRequest remote = new DevAbilityApplicationQueryRequest();
		BeanUtils.copyProperties(request, remote);
		// The service returns a page of ability usage by applications, which goes to a response
		// factory separate from the one query uses.
		DevApplicationAbilityUsagePage page = devAbilityService.abilityApplicationQuery(remote);
		DevAbilityApplicationQueryResponseData data = DevAbilityApplicationQueryResponseData.of(request).build(page);
		return new DefaultApiDataResponse<>(data);
	}

	@ApiOperation(value = "启用/停用应用的基础能力", notes = "启用/停用应用的基础能力", nickname = "v1AdministratorDevelopmentDevAbilityApplicationUsageAvailable")
	@ApiImplicitParams({
			// The available flag, the application list and the target ability id are all passed as
			// mapBean query parameters.
			@ApiImplicitParam(name = "mapBean[available]", value = "1启用-0停用", required = true, dataType = "int", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[list]", value = "appList", required = true, allowMultiple = true, dataType = "list", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[abilityId]", value = "基础能力id", required = true, dataType = "String", paramType = "query")
	})
	@PostMapping(path = "/application/enable", produces =  MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<DevAbilityApplicationEnableResponseData> applicationEnable(FrontDevAbilityApplicationEnableRequest request) {
        // Validation runs before the debug log, so rejected requests are never logged here.
        if(!request.validate()) {
            throw new DevAbilityException().newInstance(-1, "params error");
        }

        if (log.isDebugEnabled()) {
			log.debug("v1AdministratorDevelopmentDevAbilityApplicationUsageAvailable params:{}", JSON.toJSONString(request));
		}

		// list is read as the application ids and abilityId as the single ability; both are used
		// only to build the response.
		String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");
		String abilityId = MapBeanUtils.getString(request.getMapBean(), "abilityId");

		// This call uses the same AvailableRequest type as available(); only the service method
		// differs, availableApplicationAbility here instead of available.
		AvailableRequest remote = new AvailableRequest();
		BeanUtils.copyProperties(request, remote);

		devAbilityService.availableApplicationAbility(remote);
		DevAbilityApplicationEnableResponseData data = DevAbilityApplicationEnableResponseData.of().build(Arrays.asList(list), abilityId);
		return new DefaultApiDataResponse<>(data);
	}




}
