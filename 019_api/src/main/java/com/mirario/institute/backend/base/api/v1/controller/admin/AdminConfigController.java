/*
 * Serves admin REST endpoints under /v1/admin/configs for paged queries, loading by id, creating,
 * updating, and looking up a record by category code plus config key. Each endpoint delegates to
 * the injected ConfigService and wraps the result in a DefaultApiResponse. Failed checks throw
 * ConfigException.newInstance with a message key. Update refuses records whose stored editable
 * flag is false, merges the request with the stored record, and then writes editable as true.
 * Swagger annotations document the endpoints, including the filter keys sent as mapBean[...] query
 * parameters.
 */
package com.mirario.institute.backend.base.api.v1.controller.admin;

import com.mirario.institute.backend.base.api.v1.vo.admin.request.ConfigCreateRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.ConfigQueryRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.ConfigUpdateRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.ConfigCreateResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.ConfigLoadResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.ConfigQueryResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.ConfigUpdateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Config;
import com.mirario.institute.developer.center.backend.management.domain.exception.ConfigException;
import com.mirario.institute.developer.center.backend.management.domain.service.ConfigService;
import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.backend.common.framework.vo.response.DefaultApiResponse;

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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "BaseAdminConfig", tags = {"BaseAdminConfig"}, description = "配置项的操作接口")
@RestController
@RequestMapping(value = "/v1/admin/configs")
public class AdminConfigController {

	private static final Logger log = LoggerFactory.getLogger(AdminConfigController.class);
	
	// The injected service behind every endpoint in this controller.
	@Autowired
	private ConfigService configService;

	// These annotations only document parameters for Swagger. Filters travel as bracketed query
	// names such as mapBean[configKey]=x, which bind into the request's map, and each description
	// marks its filter as an exact or fuzzy match.
	@ApiOperation(value = "查询配置列表", notes = "查询配置列表", nickname = "systemAdminConfigQuery")
	@ApiImplicitParams({
		// Documented defaults such as pageSize 20 appear only on the Swagger page; Spring does not
		// apply them when binding ConfigQueryRequest.
		@ApiImplicitParam(paramType = "query", name = "loadAll", dataType = "boolean", required = true, value = "是否加载全部", defaultValue = "false"),
		@ApiImplicitParam(paramType = "query", name = "pageIndex", dataType = "int", required = true, value = "分页 - 页码", defaultValue = "0", example = "0"),
		@ApiImplicitParam(paramType = "query", name = "pageSize", dataType = "int", required = true, value = "分页 - 每页记录数", defaultValue = "20", example = "20"),
		@ApiImplicitParam(paramType = "query", name = "mapBean[deleted]", dataType = "boolean", required = false, value = "查询条件 - 删除状态 (精确)" ),
		@ApiImplicitParam(paramType = "query", name = "mapBean[categoryCode]", dataType = "string", required = false, value = "查询条件 - 分类代码 (精确)" ),
		@ApiImplicitParam(paramType = "query", name = "mapBean[categoryName]", dataType = "string", required = false, value = "查询条件 - 分类名称 (模糊)" ),
		@ApiImplicitParam(paramType = "query", name = "mapBean[name]", dataType = "string", required = false, value = "查询条件 - 名称 (模糊)" ),
		@ApiImplicitParam(paramType = "query", name = "mapBean[description]", dataType = "string", required = false, value = "查询条件 - 描述 (模糊)" ),
		@ApiImplicitParam(paramType = "query", name = "mapBean[configKey]", dataType = "string", required = false, value = "查询条件 - 配置Key (精确)" )
	})
	@RequestMapping(method = RequestMethod.GET, produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<ConfigQueryResponseData> query(ConfigQueryRequest configQueryRequest) {
		// Passes loadAll, page index, page size, filters and ordering through unchanged. The
		// response is then built with of(request) followed by build(page), the same way as the
		// account query.
		Page<Config> page = configService.selectPageList(
			configQueryRequest.isLoadAll(),
			configQueryRequest.getPageIndex(),
			configQueryRequest.getPageSize(),
			configQueryRequest.getMapBean(),
			configQueryRequest.getOrderBy()
		);
		ConfigQueryResponseData resp = ConfigQueryResponseData.of(configQueryRequest).build(page);
		return new DefaultApiResponse<ConfigQueryResponseData>(resp);
	}
	
	@ApiOperation(value = "根据ID获取配置项", notes = "根据ID获取配置项", nickname = "systemAdminConfigLoad")
	@RequestMapping(method = RequestMethod.GET, path = {"/{id}"}, produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<ConfigLoadResponseData> load(
			@PathVariable(value = "id") String id) {
		// A null or empty id fails with a ConfigException carrying a message key; every check in
		// this class throws that type.
		if(id == null || id.length() == 0) {
			throw ConfigException.newInstance("exception.get.id.must.not.empty");
		}
		Config config = configService.selectById(id);
		// A missing record is raised as exception.get.domain.not.exist rather than returned as an
		// empty body.
		if(config == null) {
			throw ConfigException.newInstance("exception.get.domain.not.exist");
		}
		ConfigLoadResponseData resp = ConfigLoadResponseData.build(config);
		return new DefaultApiResponse<ConfigLoadResponseData>(resp);
	}

	// The only endpoint here that declares 201 CREATED. The body's entity is inserted with no
	// further checks, and the response is built from what insert returns.
	@ApiOperation(value = "创建配置项", notes = "创建配置项", nickname = "systemAdminConfigCreate")
	@RequestMapping(method = RequestMethod.POST, consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.CREATED)
	@ResponseBody
	public DefaultApiResponse<ConfigCreateResponseData> create(
			@RequestBody ConfigCreateRequest configCreateRequest) {
		Config entity = configCreateRequest.getEntity();
    	Config ret = configService.insert(entity);
    	ConfigCreateResponseData resp = ConfigCreateResponseData.build(ret);
		return new DefaultApiResponse<ConfigCreateResponseData>(resp);
	}

	@ApiOperation(value = "更新配置项", notes = "更新配置项", nickname = "systemAdminConfigUpdate")
	@RequestMapping(method = RequestMethod.PUT, path = {"/{id}"}, consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<ConfigUpdateResponseData> update(
			@PathVariable(value = "id") String id,
			@RequestBody ConfigUpdateRequest configUpdateRequest) {
		if(id == null || id.length() == 0) {
			throw ConfigException.newInstance("exception.update.id.must.not.empty");
		}
		// The stored record is needed both for the editable check and as the base for the merge.
		Config tmp = configService.selectById(id);
		if(tmp == null) {
			throw ConfigException.newInstance("exception.update.domain.not.exist");
		}
		
		// Checks the stored flag, not the request's, so a body sending editable=true cannot unlock
		// a record saved as non-editable.
		if(!tmp.getEditable()) {
			throw ConfigException.newInstance("exception.editable.can.not.update");
		}
		
		Config entity = configUpdateRequest.getEntity();
		// The path id is set on the request entity before merging, so the merge works on the
		// record named in the URL.
		entity.setId(id);
    	entity = EntityUtils.merge(tmp, entity);
		// Set after the merge, so the saved record stays editable whatever the body or the merge
		// produced. Only editable records pass the check above, so this keeps the flag at true.
		entity.setEditable(true);
    	Config ret = configService.update(entity);
		ConfigUpdateResponseData resp = ConfigUpdateResponseData.build(ret);
		return new DefaultApiResponse<ConfigUpdateResponseData>(resp);
	}

	// Spring's matching ranks the literal path /loadByCategoryKey above the /{id} pattern, so this
	// request is not treated as a load by id.
	@ApiOperation(value = "根据 categoryCode、configKey 获取配置项", notes = "根据 categoryCode、configKey 获取配置项", nickname = "systemAdminConfigLoadByCategoryKey")
	@RequestMapping(method = RequestMethod.GET, path = {"/loadByCategoryKey"}, produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<ConfigLoadResponseData> loadByCategoryKey(
			@RequestParam(value = "categoryCode") String categoryCode,
			@RequestParam(value = "configKey") String configKey) {
		// @RequestParam defaults to required, so Spring rejects absent parameters before this
		// method runs. These checks catch values that are present but empty: for example,
		// ?categoryCode=&configKey=timeout fails here with exception.load.params.must.not.empty,
		// the same key used for either parameter.
		if(categoryCode == null || categoryCode.length() == 0) {
			throw ConfigException.newInstance("exception.load.params.must.not.empty");
		}
		if(configKey == null || configKey.length() == 0) {
			throw ConfigException.newInstance("exception.load.params.must.not.empty");
		}
		// A null result from the category-and-key lookup is raised as
		// exception.load.domain.not.exist.
		Config config = configService.selectByCategoryKey(categoryCode, configKey);
		if(config == null) {
			throw ConfigException.newInstance("exception.load.domain.not.exist");
		}
		ConfigLoadResponseData resp = ConfigLoadResponseData.build(config);
		return new DefaultApiResponse<ConfigLoadResponseData>(resp);
	}

}
