/*
 * Returns whatever UserContext.getUser() yields and logs it at debug level, as a bare User rather
 * than inside a DefaultApiResponse wrapper.
 */
package com.mirario.institute.backend.biz.api.v1.admin;

import com.mirario.institute.developer.center.backend.common.transmit.user.User;
import com.mirario.institute.developer.center.backend.common.transmit.user.UserContext;

import io.swagger.annotations.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "BizAdminHello", tags = "BizAdminHello", description = "示例接口")
@RestController
@RequestMapping("/v1/admin/hello")
public class AdminHelloController {

	private static final Logger log = LoggerFactory.getLogger(AdminHelloController.class);
	
	@RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	public User biz() {
		// The value from the context is returned as is; with no @ResponseStatus, Spring answers
		// with its default 200.
		User user = UserContext.getUser();
		log.debug("{}", user);
		return user;
	}

}
