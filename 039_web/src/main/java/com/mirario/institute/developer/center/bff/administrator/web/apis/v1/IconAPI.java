/*
 * Serves admin REST endpoints that list, load, create, batch-create, update, remove and
 * batch-remove icons. Each handler checks its input, then turns the front-end request into a
 * remote request or Icon entity. It then calls IconService and wraps the result in a response-data
 * object inside DefaultApiDataResponse. A failed check throws an IconException built with code -1
 * and a message key, before any service call is made. The handlers share only the injected service
 * and the logger and keep no per-request fields, so they can be called in any order.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1;

import com.alibaba.fastjson.JSON;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.IconException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.IconModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.IconModelPage;
import com.mirario.institute.developer.center.bff.administrator.domain.service.IconService;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontIconBatchCreateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontIconBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontIconCreateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontIconQueryRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontIconUpdateRequest;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.IconBatchRemoveResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.IconBatchResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.IconQueryResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.IconRemoveResponseData;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response.IconResponseData;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.DefaultApiDataResponse;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.Icon;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.IconBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.IconQueryRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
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
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * 图标
 *
 */
@RestController
@RequestMapping(path = "/api/v1/admin/icon")
@Api(value = "后台管理接口，图标", tags = {"后台管理接口，图标接口"})
public class IconAPI {

	// Only the query handler writes to this logger, and only at debug level.
	private static final Logger log = LoggerFactory.getLogger(IconAPI.class);

	// Spring injects this field, and every handler passes its real work to this one service.
	@Autowired
	private IconService iconService;

	/**
	 * 查询图标列表
	 *
	 * @return 返回 分页数据
	 */
	@ApiOperation(value = "查询图标列表", notes = "查询图标列表", nickname = "v1SADevelopmentIconQuery")
	@ApiImplicitParams({
			// These Swagger entries only document the parameters. Spring binds loadAll, pageIndex,
			// pageSize and the mapBean[...] filter keys onto FrontIconQueryRequest by property
			// name, whatever the required or defaultValue attributes say.
			@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
			@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
			@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
			@ApiImplicitParam(name = "mapBean[ids]", value = "IDs", required = false, dataType = "String", paramType = "query", allowMultiple = true),
			@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
			@ApiImplicitParam(name = "mapBean[iconName]", value = "查询条件 - 名字（模糊查询）", required = false, dataType = "String", paramType = "query"),
	})
	@GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<IconQueryResponseData> query(FrontIconQueryRequest request) {
		// The guard skips the JSON serialization of the request completely when debug logging is
		// off.
		if (log.isDebugEnabled()) {
			log.debug("FrontIconQueryRequest request params :{}", JSON.toJSONString(request));
		}
		IconQueryRequest remote = new IconQueryRequest();
		// Spring copies properties with the same name and a compatible type into the remote query.
		// A property that exists on only one side is left unset without any error.
		BeanUtils.copyProperties(request, remote);
		// The service returns a single page of icon models for the copied criteria.
		IconModelPage page = iconService.getPageList(remote);
		// The builder gets the original front request as well as the page, so the response data is
		// built from both.
		IconQueryResponseData data = IconQueryResponseData.of(request).build(page);
		return new DefaultApiDataResponse<>(data);
	}

	/**
	 * 根据ID获取图标
	 *
	 * @param id 图标ID
	 * @return 返回对象
	 */
	@ApiOperation(value = "根据ID获取图标", notes = "根据ID获取图标", nickname = "v1AdministratorDevelopmentIconLoad")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "String", paramType = "path")
	})
	@GetMapping(path = { "/{id}" }, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<IconResponseData> load(@PathVariable("id") String id) {
		// isEmpty is true for null and for "", but an id made only of spaces passes this check and
		// reaches the service.
		if (StringUtils.isEmpty(id)) {
			throw new IconException().newInstance(-1, "exception.load.id.must.not.empty");
		}
		// The service signals a missing icon by returning null, and the next check turns that into
		// a not-exist error instead of an empty body.
		IconModel iconModel = iconService.load(id);
		if (iconModel == null) {
			throw new IconException().newInstance(-1, "exception.load.entity.not.exist");
		}
		// The response is built from the service's model, not from the raw id.
		IconResponseData data = IconResponseData.of().build(iconModel);
		return new DefaultApiDataResponse<>(data);
	}

	/**
	 * 新增图标
	 *
	 * @return 返回 新增结果
	 */
	@ApiOperation(value = "创建图标", notes = "创建图标", nickname = "v1DevelopmentIconCreate")
	@ApiImplicitParams(value = {
			@ApiImplicitParam(name = "request", value = "对象", required = true, dataType = "FrontIconCreateRequest", paramType = "body")
	})
	@PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.CREATED)
	public DefaultApiDataResponse<IconResponseData> create(@RequestBody FrontIconCreateRequest request) {
		// The validation rules are in FrontIconCreateRequest. A false result stops the request
		// before any entity is built.
		if (!request.validate()) {
			throw new IconException().newInstance(-1, "params error");
		}
		// buildEntity produces the Icon that the service stores, and the response is built from
		// the model the service returns, not from the request.
		Icon icon = request.buildEntity();
		IconModel result = iconService.create(icon);
		IconResponseData data = IconResponseData.of().build(result);
		return new DefaultApiDataResponse<>(data);
	}

	/**
	 * 批量新增图标
	 *
	 * @return 返回 新增结果
	 */
	@ApiOperation(value = "批量创建图标", notes = "批量创建图标", nickname = "v1DevelopmentIconCreate")
	@ApiImplicitParams(value = {
			@ApiImplicitParam(name = "request", value = "对象", required = true, dataType = "FrontIconCreateRequest", paramType = "body")
	})
	@PostMapping(path = "batchCreate", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.CREATED)
	public DefaultApiDataResponse<IconBatchResponseData> batchCreate(@RequestBody FrontIconBatchCreateRequest request) {
		// Validation is the batch request's own. One false result rejects the whole batch, so
		// nothing is created.
		if (!request.validate()) {
			throw new IconException().newInstance(-1, "params error");
		}
		// The whole list is built first and then sent to the service in one call.
		List<Icon> icons = request.buildEntity();
		// The response data is built from the returned model list, not from the submitted
		// entities.
		List<IconModel> result = iconService.batchCreate(icons);
		IconBatchResponseData data = IconBatchResponseData.of().build(result);
		return new DefaultApiDataResponse<>(data);
	}

	/**
	 * 编辑图标
	 *
	 * @return 返回 编辑结果
	 */
	@ApiOperation(value = "更新图标", notes = "更新图标", nickname = "v1DevelopmentIconUpdate")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path"),
			@ApiImplicitParam(name = "request", value = "人员信息", required = true, dataType = "IconUpdateRequest", paramType = "body") })
	@PutMapping(path = { "/{id}" }, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<IconResponseData> update(
			@PathVariable("id") String id,
			@RequestBody FrontIconUpdateRequest request
	) {
		// Only the path id is checked here. The id is passed to the service as its own argument,
		// separate from the entity built from the body.
		if (StringUtils.isEmpty(id)) {
			throw new IconException().newInstance(-1, "exception.update.id.must.not.empty");
		}
		Icon icon = request.buildEntity();
		IconModel result = iconService.update(id, icon);
		IconResponseData data = IconResponseData.of().build(result);
		return new DefaultApiDataResponse<>(data);
	}

	/**
	 * 删除图标
	 *
	 * @return 返回 删除结果
	 */
	@ApiOperation(value = "根据ID删除应用", notes = "根据ID删除应用", nickname = "v1AdministratorDevelopmentIconRemove")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path") })
	@DeleteMapping(path = { "/{id}" }, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<IconRemoveResponseData> remove(@PathVariable("id") String id) {
		// This is the same emptiness rule as in load: a null or empty id is rejected before the
		// service is called.
		if (StringUtils.isEmpty(id)) {
			throw new IconException().newInstance(-1, "exception.delete.id.must.not.empty");
		}
		// The service call returns nothing. A failure can show up only as an exception from it,
		// and the response data is built with no arguments.
		iconService.remove(id);
		IconRemoveResponseData data = IconRemoveResponseData.of().build();
		return new DefaultApiDataResponse<>(data);
	}

	/**
	 * 批量删除图标
	 * @return 返回 删除结果
	 */
	@ApiOperation(value = "批量删除应用", notes = "批量删除应用", nickname = "v1AdministratorDevelopmentIconBatchRemove")
	@ApiImplicitParams({
			// The ids arrive as repeated mapBean[list] query parameters bound into the request's
			// map, not as a JSON body, even though this handler answers POST.
			@ApiImplicitParam(name = "mapBean[list]", value = "ids", required = true, allowMultiple = true, dataType = "String", paramType = "query") })
	@PostMapping(path = {"/batchRemove"}, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	public DefaultApiDataResponse<IconBatchRemoveResponseData> batchRemove(FrontIconBatchRemoveRequest request) {
		if (!request.validate()) {
			throw new IconException().newInstance(-1, "params error");
		}
		// Reads the string values stored under the key list in the map bean. This array is used
		// only to echo the ids back in the response.
		String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");
		IconBatchRemoveRequest remote = new IconBatchRemoveRequest();
		// Copies the matching properties into the remote request. The service receives that
		// object, not the array read above.
		BeanUtils.copyProperties(request, remote);
		iconService.batchRemove(remote);
		// The response lists the ids as requested, taken from the array above, rather than any
		// result from the service.
		IconBatchRemoveResponseData data = IconBatchRemoveResponseData.of().build(Arrays.asList(list));
		return new DefaultApiDataResponse<>(data);
	}
}
