/*
 * Reads and updates login configuration under /api/v2/admin/adapter and hands both operations to
 * AuthConfigService. GET passes an optional keys filter straight through and returns the service's
 * query model unchanged. PUT requires a request body, calls the service's update and turns its
 * boolean result into a SuccessResponseModel carrying a success or fail message key. The class is
 * marked deprecated.
 */
package com.mirario.institute.authx.service.bff.controller.auth;

import com.mirario.institute.authx.service.bff.dto.SuccessResponseModel;
import com.mirario.institute.authx.service.bff.dto.UniauthQuerySuccessResponseModel;
import com.mirario.institute.authx.service.bff.service.auth.AuthConfigService;
import com.mirario.institute.authx.service.bff.uniauth.config.vo.request.ConfigUpdateRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Deprecated
@RestController
@RequestMapping("/api/v2/admin/adapter")
@Api(value="认证服务 - 登陆配置管理（cas与uniauth适配）", tags="认证服务 - 登陆配置管理接口（cas与uniauth适配）")
public class AuthConfigController {
	
	private static final Logger log = LoggerFactory.getLogger(AuthConfigController.class);
			
	@Autowired
	private AuthConfigService authConfigService;
	
	/**
	 * 查询登陆配置
	 * @param keys 配置键(optional)
	 */
	@RequestMapping(value = "loginConfigs", method = RequestMethod.GET)
	@ApiOperation(value = "获取登陆配置", notes = "获取登陆配置")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "keys", value = "查询条件 - 配置键(精确)", required = false, dataType = "string", paramType = "query"),
	})
	public UniauthQuerySuccessResponseModel query(String keys) {
		log.debug("AuthConfigController.query");
		
		// keys is bound from the query string by name and is null when omitted. The service
		// receives it as it is and decides how null is treated.
		UniauthQuerySuccessResponseModel query = authConfigService.query(keys);
		
		return query;
	}
	
	/**
	 * 修改登陆配置
	 */
	@RequestMapping(value = "loginConfigs", method = RequestMethod.PUT)
	@ApiOperation(value = "根据配置ID修改登陆配置", notes = "根据配置ID修改登陆配置", nickname="v1AdminLoginConfigsUpdate")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "match", value = "匹配认证服务（cas或uniauth）", required = false, dataType = "string", paramType = "query"),
			
	})
	public SuccessResponseModel update(@RequestBody ConfigUpdateRequest configUpdateRequest) {
		log.debug("AuthConfigController.update");
		
		// A null body is rejected with a plain RuntimeException before the service is called.
		if(configUpdateRequest == null) {
			throw new RuntimeException("配置修改内容不能为空");
		}
		
		SuccessResponseModel res = new SuccessResponseModel();
		
		// Both outcomes return normally with the same response type. The caller must read the
		// success field, which holds loginConfigs.update.success or loginConfigs.update.fail, to
		// tell them apart.
		if(authConfigService.update(configUpdateRequest)) {
			
			res.setSuccess("loginConfigs.update.success");
		}else {
			
			res.setSuccess("loginConfigs.update.fail");
		}
		
		return res;
	}
	
	
}
