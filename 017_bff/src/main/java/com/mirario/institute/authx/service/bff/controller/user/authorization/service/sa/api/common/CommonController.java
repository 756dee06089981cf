/*
 * Exposes read-only HTTP GET endpoints under /api/v2/admin/commons. They return nested trees of
 * business domains, systems, applications and roles, plus a check on whether a value in a unique
 * column is already used. Every handler follows the same path: Spring binds the query string into
 * a request object or into plain String arguments, the handler writes one info log naming itself,
 * then hands the arguments unchanged to the injected CommonService, whose result is serialized to
 * JSON. The controller holds no state besides the logger and the service reference, and no call
 * order between endpoints is required.
 */
package com.mirario.institute.authx.service.bff.controller.user.authorization.service.sa.api.common;

import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.common.CommonService;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemApplicationRoleTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemApplicationTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemRoleTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.BusinessSystemTreeRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.common.GcommonBusinessSystemTreeRequest;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common.BusinessSystemApplicationRoleTreeResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common.BusinessSystemApplicationTreeResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common.BusinessSystemRoleTreeResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common.BusinessSystemTreeResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.common.GcommonBusinessSystemTreeResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.common.UniqueFiledUniqueResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * 授权服务 -  通用管理接口
 */
@RestController
@RequestMapping(path = "/api/v2/admin/commons")
@Api(value = "授权服务 -  通用管理接口", tags = { "授权服务 -  通用管理接口" }, description = "授权服务 -  通用管理接口")
public class CommonController {
	// Shared by all handlers; each writes a fixed string holding only its own method name, so
	// query values never reach the log.
	private static final Logger log = LoggerFactory.getLogger(CommonController.class);

	// Field injection: Spring sets this after construction, so it stays null if the class is built
	// with new outside the container, and every handler would then throw NullPointerException.
	@Autowired
	private CommonService commonService;
	
	/**
	 * 获取 业务域-系统 树
	 */
	@GetMapping(path = "/businessSystemTree", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(
		value = "获取 业务域-系统 树", 
		notes = "获取 业务域-系统 树")
	@ApiImplicitParams({
		// These entries only feed the Swagger documentation; they neither validate nor bind.
		// Binding comes from the properties of BusinessSystemTreeRequest, so a parameter listed
		// here but absent from that type is ignored, and required=false changes nothing at
		// runtime. allowMultiple marks ids a client may repeat, as in businessIds=a&businessIds=b.
		@ApiImplicitParam(name = "businessIds", 
			value = "查询条件 - 业务域ids (精确)",
			required = false,
	        dataType = "string",
	        paramType = "query",
	        allowMultiple = true),
		@ApiImplicitParam(name = "businessKey",
			value = "查询条件 - 角色key (模糊)",
			required = false,
	        dataType = "string",
	        paramType = "query"),
		@ApiImplicitParam(name = "systemIds",
			value = "查询条件 - 系统ids (精确)",
			required = false,
	        dataType = "string",
	        paramType = "query",
	        allowMultiple = true),
		@ApiImplicitParam(name = "systemKey",
			value = "查询条件 - 系统key (模糊)",
			required = false,
	        dataType = "string",
	        paramType = "query")
	})
	public BusinessSystemTreeResponse businessSystemTree(
			BusinessSystemTreeRequest businessSystemTreeRequest) {
		// Logged before delegation, so this line appears even when the service call fails
		// afterwards.
		log.info("Authorization.CommonController.businessSystemTree");
		
		// The request object has no Spring annotation, so Spring treats it as a model attribute:
		// each query parameter whose name matches a property is set on it, and unknown parameters
		// are dropped. With no query string at all, the service still gets a newly constructed
		// instance with nothing applied, never null.
		return commonService.businessSystemTree(businessSystemTreeRequest);
	}
	
	/**
	 * 获取 业务域-系统-应用 树
	 */
	@GetMapping(path = "/businessSystemApplicationTree", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(
		value = "获取 业务域-系统-应用 树", 
		notes = "获取 业务域-系统-应用 树")
	@ApiImplicitParams({
		// The same four domain and system filters as the business-system tree, plus exact
		// application ids and a fuzzy application key. Again this only documents; the matching
		// properties of BusinessSystemApplicationTreeRequest decide what binds.
		@ApiImplicitParam(name = "businessIds", 
			value = "查询条件 - 业务域ids (精确)",
			required = false,
	        dataType = "string",
	        paramType = "query",
	        allowMultiple = true),
		@ApiImplicitParam(name = "businessKey",
			value = "查询条件 - 角色key (模糊)",
			required = false,
	        dataType = "string",
	        paramType = "query"),
		@ApiImplicitParam(name = "systemIds",
			value = "查询条件 - 系统ids (精确)",
			required = false,
	        dataType = "string",
	        paramType = "query",
	        allowMultiple = true),
		@ApiImplicitParam(name = "systemKey",
			value = "查询条件 - 系统key (模糊)",
			required = false,
	        dataType = "string",
	        paramType = "query"),
		@ApiImplicitParam(name = "applicationIds",
			value = "查询条件 - 应用ids (精确)",
			required = false,
	        dataType = "string",
	        paramType = "query",
	        allowMultiple = true),
		@ApiImplicitParam(name = "applicationKey",
			value = "查询条件 - 应用key (模糊)",
			required = false,
	        dataType = "string",
	        paramType = "query")
	})
	public BusinessSystemApplicationTreeResponse businessSystemApplicationTree(
			BusinessSystemApplicationTreeRequest businessSystemApplicationTreeRequest) {
		// Same fixed-name info log as the other handlers, written before any service work.
		log.info("Authorization.CommonController.businessSystemApplicationTree");
		
		// Passes the bound request straight through; filtering, tree assembly and error handling
		// happen in the service, and an exception from it leaves this handler for Spring's error
		// handling.
		return commonService.businessSystemApplicationTree(businessSystemApplicationTreeRequest);
	}
	
	/**
	 * 获取 业务域-系统-角色 树
	 */
	@GetMapping(path = "/businessSystemRoleTree", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(
		value = "获取 业务域-系统-角色 树", 
		notes = "获取 业务域-系统-角色 树")
	@ApiImplicitParams({
		// roleKey is listed ahead of the domain and system filters here; the order in this list
		// affects only the documentation, not binding or filtering.
		@ApiImplicitParam(name = "roleKey",
			value = "查询条件 - 角色key (模糊)",
			required = false,
	        dataType = "string",
	        paramType = "query"),
		@ApiImplicitParam(name = "businessIds", 
			value = "查询条件 - 业务域ids (精确)",
			required = false,
	        dataType = "string",
	        paramType = "query",
	        allowMultiple = true),
		@ApiImplicitParam(name = "businessKey",
			value = "查询条件 - 角色key (模糊)",
			required = false,
	        dataType = "string",
	        paramType = "query"),
		@ApiImplicitParam(name = "systemIds",
			value = "查询条件 - 系统ids (精确)",
			required = false,
	        dataType = "string",
	        paramType = "query",
	        allowMultiple = true),
		@ApiImplicitParam(name = "systemKey",
			value = "查询条件 - 系统key (模糊)",
			required = false,
	        dataType = "string",
	        paramType = "query")
	})
	public BusinessSystemRoleTreeResponse businessSystemRoleTree(BusinessSystemRoleTreeRequest businessSystemRoleTreeRequest) {
		// Logged before delegation, like the other endpoints.
		log.info("Authorization.CommonController.businessSystemRoleTree");

		// No checks are made here, so an empty or partly filled request reaches the service as
		// bound.
		return commonService.businessSystemRoleTree(businessSystemRoleTreeRequest);
	}
	
	/**
	 * 获取 业务域-系统-应用-角色 树
	 */
	@GetMapping(path = "/businessSystemApplicationRoleTree", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(
		value = "获取 业务域-系统-应用-角色 树", 
		notes = "获取 业务域-系统-应用-角色 树")
	@ApiImplicitParams({
		// Combines the filters of the application tree and the role tree, seven parameters in all:
		// roleKey, domain ids and key, system ids and key, application ids and key.
		@ApiImplicitParam(name = "roleKey",
			value = "查询条件 - 角色key (模糊)",
			required = false,
	        dataType = "string",
	        paramType = "query"),
		@ApiImplicitParam(name = "businessIds", 
			value = "查询条件 - 业务域ids (精确)",
			required = false,
	        dataType = "string",
	        paramType = "query",
	        allowMultiple = true),
		@ApiImplicitParam(name = "businessKey",
			value = "查询条件 - 角色key (模糊)",
			required = false,
	        dataType = "string",
	        paramType = "query"),
		@ApiImplicitParam(name = "systemIds",
			value = "查询条件 - 系统ids (精确)",
			required = false,
	        dataType = "string",
	        paramType = "query",
	        allowMultiple = true),
		@ApiImplicitParam(name = "systemKey",
			value = "查询条件 - 系统key (模糊)",
			required = false,
	        dataType = "string",
	        paramType = "query"),
		@ApiImplicitParam(name = "applicationIds",
			value = "查询条件 - 应用ids (精确)",
			required = false,
	        dataType = "string",
	        paramType = "query",
	        allowMultiple = true),
		@ApiImplicitParam(name = "applicationKey",
			value = "查询条件 - 应用key (模糊)",
			required = false,
	        dataType = "string",
	        paramType = "query")
	})
	public BusinessSystemApplicationRoleTreeResponse businessSystemApplicationRoleTree(
			BusinessSystemApplicationRoleTreeRequest businessSystemApplicationRoleTreeRequest) {
		// Fixed-name info log; the request contents are not written.
		log.info("Authorization.CommonController.businessSystemApplicationRoleTree");
		
		// Returns whatever the service builds; with @ResponseStatus(OK) a normal return is always
		// sent as 200, and only an exception changes the status.
		return commonService.businessSystemApplicationRoleTree(businessSystemApplicationRoleTreeRequest);
	}
	
	/**
	 * 获取通用/业务用户组 - 业务域 - 系统树
	 */
	@GetMapping(path = "/gcommonBusinessSystemTree", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	@ApiOperation(
		value = "获取通用/业务用户组 - 业务域 - 系统树", 
		notes = "获取通用/业务用户组 - 业务域 - 系统树")
	@ApiImplicitParams({
		// Same parameter set as the first tree endpoint, but bound into
		// GcommonBusinessSystemTreeRequest, so which of them take effect depends on that type's
		// properties.
		@ApiImplicitParam(name = "businessIds", 
			value = "查询条件 - 业务域ids (精确)",
			required = false,
	        dataType = "string",
	        paramType = "query",
	        allowMultiple = true),
		@ApiImplicitParam(name = "businessKey",
			value = "查询条件 - 角色key (模糊)",
			required = false,
	        dataType = "string",
	        paramType = "query"),
		@ApiImplicitParam(name = "systemIds",
			value = "查询条件 - 系统ids (精确)",
			required = false,
	        dataType = "string",
	        paramType = "query",
	        allowMultiple = true),
		@ApiImplicitParam(name = "systemKey",
			value = "查询条件 - 系统key (模糊)",
			required = false,
	        dataType = "string",
	        paramType = "query")
	})
	public GcommonBusinessSystemTreeResponse gcommonBusinessSystemTree(
			GcommonBusinessSystemTreeRequest gcommonBusinessSystemTreeRequest) {
		// Same logging pattern as the other handlers.
		log.info("Authorization.CommonController.gcommonBusinessSystemTree");
		
		// Delegates unchanged; the difference from businessSystemTree lies only in the request
		// type and the service method called.
		return commonService.gcommonBusinessSystemTree(gcommonBusinessSystemTreeRequest);
	}
	/**
	 * 查询唯一字段是否重复
	 */
	@ApiOperation(value = "查询唯一字段是否重复", notes = "查询唯一字段是否重复")
	@GetMapping(path = "/queryUnique", produces = MediaType.APPLICATION_JSON_VALUE)
	@io.swagger.annotations.ApiImplicitParams(value = {
			@io.swagger.annotations.ApiImplicitParam(name = "tableName", value = "表名",
					dataType = "String", paramType = "query", defaultValue = ""),
			@io.swagger.annotations.ApiImplicitParam(name = "tabelField", value = "唯一字段名",
					dataType = "String", paramType = "query", defaultValue = ""),
			@io.swagger.annotations.ApiImplicitParam(name = "value", value = "字段值",
					dataType = "String", paramType = "query", defaultValue = ""),
			@io.swagger.annotations.ApiImplicitParam(name = "id", value = "修改的ID",
					dataType = "String", paramType = "query", defaultValue = ""),
	})
	public UniqueFiledUniqueResponse queryUnique(String tableName,String tabelField,String value,String id) {
		
		// The four String arguments have no annotation, so Spring binds each from the query
		// parameter with the same name as the Java parameter, tabelField included, and passes null
		// when it is missing. defaultValue="" above is documentation only and does not turn a
		// missing parameter into an empty string.
		log.info("Authorization.CommonController.queryUnique");

		// All four values go to the service as received. For example, a call with tableName,
		// tabelField and value but no id reaches the service with id null, and how that case is
		// treated is decided there. No @ResponseStatus is set, but a normal return still yields
		// 200.
		return this.commonService.queryUnique(tableName, tabelField, value, id);
	}
}
