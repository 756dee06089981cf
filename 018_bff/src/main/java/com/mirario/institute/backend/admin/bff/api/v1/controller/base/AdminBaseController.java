/*
 * Demo GET endpoint that answers with a greeting built from the username that UserContext holds
 * for the current request.
 */
package com.mirario.institute.backend.admin.bff.api.v1.controller.base;

import com.mirario.institute.developer.center.backend.common.transmit.user.UserContext;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

// 演示代码
@RestController
@RequestMapping(value = "/v1/admin/base")
public class AdminBaseController {

	@RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	public String hello() {
		// If getUsername returns null, Java string concatenation produces the text "hello, null"
		// rather than failing.
		return "hello, " + UserContext.getUsername();
	}
}
