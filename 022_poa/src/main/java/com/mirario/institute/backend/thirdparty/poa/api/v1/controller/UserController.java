/*
 * Serves one GET endpoint that looks up a user's profile by account name and returns it wrapped in
 * DefaultApiResponse. The name from the path is checked for being non-empty, passed to
 * UserService.loadUserInfoByAccountName, and the returned model is converted with
 * UserInfoResponseData.of. Failures surface as a RuntimeException carrying a message key, and the
 * empty-name case reuses the username key from the roles endpoint.
 */
package com.mirario.institute.backend.thirdparty.poa.api.v1.controller;

import com.mirario.institute.backend.common.framework.vo.response.DefaultApiResponse;
import com.mirario.institute.backend.thirdparty.poa.api.v1.vo.response.UserInfoResponseData;
import com.mirario.institute.backend.thirdparty.poa.model.UserInfoModel;
import com.mirario.institute.backend.thirdparty.poa.service.UserService;

import io.swagger.annotations.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "AgentPoaUser",
     tags = { "AgentPoaUser" },
     description = "POA用户服务代理接口")
@RestController
@RequestMapping(value = "/v1/poa/user")
public class UserController {
	private final static Logger log = LoggerFactory.getLogger(UserController.class);
	
	@Autowired
	private UserService userService;
	
	// This path has a leading slash while the roles path has none. Both resolve under the class
	// prefix, giving /v1/poa/user/users/accountName/{accountName}.
	@GetMapping(path = {"/users/accountName/{accountName}"},
			produces = {"application/json"})
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<UserInfoResponseData> loadUserInfoByAccountName(
			@PathVariable(value = "accountName") String accountName
			) {
		
		if(accountName == null || accountName.length() == 0) {
			throw new RuntimeException("exception.get.username.must.not.empty");
		}
		
		UserInfoModel userInfoModel = userService.loadUserInfoByAccountName(accountName);

		// A null model means no such account, so the conversion below is never reached with null
		// input.
		if(userInfoModel == null) {
			throw new RuntimeException("exception.get.account.not.exist");
		}
		
		UserInfoResponseData data = UserInfoResponseData.of(userInfoModel);

		return new DefaultApiResponse<>(data);
	}
	
}
