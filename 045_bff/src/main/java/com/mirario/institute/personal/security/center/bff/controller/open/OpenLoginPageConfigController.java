/*
 * Serves the login page configuration under the open API path by wrapping whatever
 * LoginPageConfigService.load returns in the standard response.
 */
package com.mirario.institute.personal.security.center.bff.controller.open;

import com.mirario.institute.license.LicenseControlSwitch;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.modal.LoginPageConfig;
import com.mirario.institute.personal.security.center.bff.service.LoginPageConfigService;
import com.mirario.institute.personal.security.center.bff.vo.response.config.data.LoginPageConfigLoadResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@LicenseControlSwitch(funcs = {
    //获取登录页面配置
    "D-01-01"
})
@Api(value = "open-loginPageConfig", tags = "open-loginPageConfig", description = "公开接口 - 登录页面配置")
@RestController
@RequestMapping("/api/v1/open/loginPageConfig")
public class OpenLoginPageConfigController {
	
	// Source of the configuration; this controller adds no caching or checks of its own.
	@Autowired
    private LoginPageConfigService loginPageConfigService;
	
	// Handles GET on the base path itself and answers JSON with HTTP 200.
	@GetMapping(produces = "application/json")
    @ResponseStatus(value = HttpStatus.OK)
    @ResponseBody
	@ApiOperation(value = "获取登录页配置", notes = "获取登录页配置")
	public DefaultApiResponse<LoginPageConfigLoadResponseData> load() {
		// The loaded object is placed in the response as is, so even a null from the service is
		// wrapped with code 0 and the success message.
		LoginPageConfig load = loginPageConfigService.load();
		LoginPageConfigLoadResponseData data = new LoginPageConfigLoadResponseData();
		data.setLoginPageConfig(load);
		DefaultApiResponse<LoginPageConfigLoadResponseData> response = new DefaultApiResponse<>(0, "获取成功", data);
        return response;
	}
	
}
