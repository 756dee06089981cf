/*
 * Exposes role administration for one application over HTTP: syncing its roles, listing them, and
 * creating, updating or deleting a role, with the target application taken from the X-App-Id
 * header. Every handler follows the same path. It copies all request headers into a JSON object
 * for a debug log line, logs the account and app headers, and makes one call to AdminService or
 * RoleService. It then wraps the service's answer in a fixed envelope of code, message and
 * data.responseMessage. The controller keeps no per-request state beyond the two injected services
 * and the static logger.
 */
package com.mirario.institute.user.authorization.service.sa.ability.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.sa.ability.service.AdminService;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.service.RoleService;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.AppRoleCreateRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.AppRoleUpdateRequest;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Handler paths are appended to this base path, so role creation is served at POST
 * /api/user/auth/admin/create/user.
 */
@RestController
@RequestMapping(path = "/api/user/auth/admin")
public class UserAuthAdminAPI {

	/**
	 * Carries the sync, create, update and delete calls; only the role listing goes to roleService
	 * instead.
	 */
	@Autowired
	private AdminService adminService;

	@Autowired
	private RoleService roleService;
	
	private static final Logger log = LoggerFactory.getLogger(UserAuthAdminAPI.class);

	/**
	 * 根据URL同步的应用
	 */
	@ApiOperation(value = "根据同步地址同步应用下的角色", notes = "根据同步地址同步应用下的角色", nickname = "v1SycnRoleByAppId")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "X-App-Id", value = "应用标识", required = true, dataType = "string", paramType = "header"), })
	@RequestMapping(method = RequestMethod.POST, path = "/sycnRole")
	public JSONObject sycnRoleByAppId(@RequestHeader(name = "X-Account-Name") String accountNameInHeader,
			@RequestHeader(name = "X-App-Id") String appIdInHeader, HttpServletRequest request, HttpServletResponse response) {

		// Both X-Account-Name and X-App-Id are bound with Spring's default required=true, so a
		// request lacking either is rejected before this body runs; the account name is only
		// logged and never passed to a service.
		JSONObject requestHeaders = new JSONObject();
		Enumeration<String> e = request.getHeaderNames();
		while (e.hasMoreElements()) {
			String headerName = e.nextElement();
			// For a header sent more than once, getHeader returns only the first value, so the
			// logged map holds one value per name.
			requestHeaders.put(headerName, request.getHeader(headerName));
		}

		// The header map is built on every call, even when debug logging is off, because only the
		// log call itself checks the level.
		log.debug("requestHeaders: {}", requestHeaders.toJSONString());

		log.debug("X-Account-Name: {}, X-App-Id: {}", accountNameInHeader, appIdInHeader);
		// The service's JSON result is passed through unchanged as data.responseMessage; if the
		// service throws, the exception leaves this method before any envelope is built.
		JSONObject jsonObject = adminService.syncRoleByApp(appIdInHeader);
		JSONObject data = new JSONObject();
		data.put("responseMessage", jsonObject);
		// The envelope {code: 0, message, data: {responseMessage}} is the same in every handler
		// here, and code is never anything but 0, so clients read the payload from
		// data.responseMessage.
		JSONObject result = new JSONObject();
		result.put("code", 0);
		result.put("message", "同步成功");
		result.put("data", data);
		return result;
	}
	
	/**
	 * 根据应用ID获取应用下角色
	 */
	@ApiOperation(value = "根据应用ID获取应用下角色", notes = "根据应用ID获取应用下角色", nickname = "v1GetUserByApp")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "X-App-Id", value = "应用标识", required = true, dataType = "string", paramType = "header"), })
	@RequestMapping(method = RequestMethod.GET, path = "/getUser/app")
	public JSONObject getUserByApp(@RequestHeader(name = "X-Account-Name") String accountNameInHeader,
			@RequestHeader(name = "X-App-Id") String appIdInHeader, HttpServletRequest request, HttpServletResponse response) {

		JSONObject requestHeaders = new JSONObject();
		Enumeration<String> e = request.getHeaderNames();
		while (e.hasMoreElements()) {
			String headerName = e.nextElement();
			requestHeaders.put(headerName, request.getHeader(headerName));
		}

		log.debug("requestHeaders: {}", requestHeaders.toJSONString());

		log.debug("X-Account-Name: {}, X-App-Id: {}", accountNameInHeader, appIdInHeader);
		// Listing reads straight from RoleService rather than AdminService; an app with two roles
		// yields a two-element array, and one with none yields an empty array.
		List<Role> roles = roleService.findByApplicationId(appIdInHeader);
		JSONArray jsonArray = new JSONArray();
		for(Role role : roles) {
			// Role entities are added as objects rather than converted, so they are serialized
			// together with the envelope when the response is written.
			jsonArray.add(role);
		}
		JSONObject data = new JSONObject();
		data.put("responseMessage", jsonArray);
		JSONObject result = new JSONObject();
		result.put("code", 0);
		result.put("message", "获取角色列表成功");
		result.put("data", data);
		return result;
	}
	
	/**
	 * 创建角色
	 */
	@ApiOperation(value = "创建角色", notes = "创建角色", nickname = "v1CreateUser")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "X-App-Id", value = "应用标识", required = true, dataType = "string", paramType = "header"), })
	@RequestMapping(method = RequestMethod.POST, path = "/create/user")
	public JSONObject createUser(@RequestHeader(name = "X-Account-Name") String accountNameInHeader,
			@RequestHeader(name = "X-App-Id") String appIdInHeader, @RequestBody AppRoleCreateRequest appRoleCreateRequest, 
			HttpServletRequest request, HttpServletResponse response) {

		JSONObject requestHeaders = new JSONObject();
		Enumeration<String> e = request.getHeaderNames();
		while (e.hasMoreElements()) {
			String headerName = e.nextElement();
			requestHeaders.put(headerName, request.getHeader(headerName));
		}

		log.debug("requestHeaders: {}", requestHeaders.toJSONString());

		log.debug("X-Account-Name: {}, X-App-Id: {}", accountNameInHeader, appIdInHeader);
		// The body has already been bound to AppRoleCreateRequest by Spring; it goes to the
		// service together with the app id from the header.
		JSONObject user = adminService.createRole(appIdInHeader, appRoleCreateRequest);
		JSONObject data = new JSONObject();
		data.put("responseMessage", user);
		JSONObject result = new JSONObject();
		result.put("code", 0);
		result.put("message", "创建角色成功");
		result.put("data", data);
		return result;
	}
	
	/**
	 * 更新角色
	 */
	@ApiOperation(value = "更新角色", notes = "更新角色", nickname = "v1CreateUser")
	@ApiImplicitParams({
			// The id path variable comes from the {id} segment, e.g. POST
			// /api/user/auth/admin/update/user/42 gives id "42".
			@ApiImplicitParam(name = "X-App-Id", value = "应用标识", required = true, dataType = "string", paramType = "header"), 
			@ApiImplicitParam(name = "id", value = "角色ID", required = true, dataType = "string", paramType = "path"), 
			
	})
	@RequestMapping(method = RequestMethod.POST, path = "/update/user/{id}")
	public JSONObject updateUser(@RequestHeader(name = "X-Account-Name") String accountNameInHeader,
			@RequestHeader(name = "X-App-Id") String appIdInHeader, @PathVariable("id") String id, @RequestBody AppRoleUpdateRequest appRoleUpdateRequest, 
			HttpServletRequest request, HttpServletResponse response) {

		JSONObject requestHeaders = new JSONObject();
		Enumeration<String> e = request.getHeaderNames();
		while (e.hasMoreElements()) {
			String headerName = e.nextElement();
			requestHeaders.put(headerName, request.getHeader(headerName));
		}

		log.debug("requestHeaders: {}", requestHeaders.toJSONString());

		log.debug("X-Account-Name: {}, X-App-Id: {}", accountNameInHeader, appIdInHeader);
		// updateRole takes the path id first and the app id second, while deleteRole below takes
		// the app id first; keep each call's order when editing, since both are Strings and a swap
		// would still compile.
		JSONObject user = adminService.updateRole(id, appIdInHeader, appRoleUpdateRequest);
		JSONObject data = new JSONObject();
		data.put("responseMessage", user);
		JSONObject result = new JSONObject();
		result.put("code", 0);
		result.put("message", "更新角色成功");
		result.put("data", data);
		return result;
	}
	
	/**
	 * 删除角色
	 */
	@ApiOperation(value = "删除角色", notes = "删除角色", nickname = "v1DeleteUser")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "X-App-Id", value = "应用标识", required = true, dataType = "string", paramType = "header"), 
			@ApiImplicitParam(name = "id", value = "角色ID", required = true, dataType = "string", paramType = "path"), 
			
	})
	@RequestMapping(method = RequestMethod.POST, path = "/delete/user/{id}")
	public JSONObject deleteUser(@RequestHeader(name = "X-Account-Name") String accountNameInHeader,
			@RequestHeader(name = "X-App-Id") String appIdInHeader, @PathVariable("id") String id, HttpServletRequest request, HttpServletResponse response) {

		JSONObject requestHeaders = new JSONObject();
		Enumeration<String> e = request.getHeaderNames();
		while (e.hasMoreElements()) {
			String headerName = e.nextElement();
			requestHeaders.put(headerName, request.getHeader(headerName));
		}

		log.debug("requestHeaders: {}", requestHeaders.toJSONString());

		log.debug("X-Account-Name: {}, X-App-Id: {}", accountNameInHeader, appIdInHeader);
		// The argument order here is app id, then role id, the reverse of the updateRole call
		// above.
		JSONObject user = adminService.deleteRole(appIdInHeader, id);
		JSONObject data = new JSONObject();
		data.put("responseMessage", user);
		JSONObject result = new JSONObject();
		result.put("code", 0);
		result.put("message", "删除角色成功");
		result.put("data", data);
		return result;
	}

}
