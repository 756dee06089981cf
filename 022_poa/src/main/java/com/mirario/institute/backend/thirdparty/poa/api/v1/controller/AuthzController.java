/*
 * Exposes a GET endpoint that returns the roles of the account named in the URL path. The username
 * from the path must be non-empty. It then goes to AuthzService.loadAccountRoles, the list is
 * converted by RoleListResponseData.of, and the result is wrapped in DefaultApiResponse. A blank
 * username or a null role list ends the request with a RuntimeException whose message is a key
 * string rather than readable text.
 */
package com.mirario.institute.backend.thirdparty.poa.api.v1.controller;

import com.mirario.institute.backend.common.framework.vo.response.DefaultApiResponse;
import com.mirario.institute.backend.thirdparty.poa.api.v1.vo.response.RoleListResponseData;
import com.mirario.institute.backend.thirdparty.poa.model.Role;
import com.mirario.institute.backend.thirdparty.poa.service.AuthzService;

import io.swagger.annotations.Api;

import java.util.List;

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

@Api(value = "AgentPoaAuthz",
     tags = { "AgentPoaAuthz" },
     description = "POA授权服务代理接口")
@RestController
@RequestMapping(value = "/v1/poa/authz")
public class AuthzController {
	private final static Logger log = LoggerFactory.getLogger(AuthzController.class);
	
	@Autowired
	private AuthzService authzService;
	
	// Mapped under the class prefix, so the full path is /v1/poa/authz/roles/account/{username}.
	@GetMapping(path = {"roles/account/{username}"},
			produces = {"application/json"})
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<RoleListResponseData> loadAccountApplicationRoles(
			@PathVariable(value = "username") String username
			) {
		
		if(username == null || username.length() == 0) {
			throw new RuntimeException("exception.get.username.must.not.empty");
		}
		
		List<Role> roles = authzService.loadAccountRoles(username);

		// Null, not an empty list, is read as a missing account, so an account with no roles still
		// gets a normal response.
		if(roles == null) {
			throw new RuntimeException("exception.get.account.not.exist");
		}
		
		RoleListResponseData data = RoleListResponseData.of(roles);

		return new DefaultApiResponse<>(data);
	}
	
}
