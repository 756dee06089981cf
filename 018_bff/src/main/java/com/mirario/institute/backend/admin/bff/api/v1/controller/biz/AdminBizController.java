/*
 * Demo GET endpoint that calls BizService.query and then answers with a fixed string, whatever the
 * query returned.
 */
package com.mirario.institute.backend.admin.bff.api.v1.controller.biz;

import com.mirario.institute.backend.admin.bff.api.v1.service.biz.BizService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

// 演示代码
@RestController
@RequestMapping(value = "/v1/admin/biz")
public class AdminBizController {

	/**
	 * Spring injects this field when it creates the controller; it is null in instances created
	 * with new.
	 */
	@Autowired
	BizService bizService;

	@RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	public String biz() {
		// The query result is discarded, so only the call's side effects matter; if it throws, the
		// exception propagates and "biz" is never returned.
		bizService.query(true, -1, -1);
		return "biz";
	}

}
