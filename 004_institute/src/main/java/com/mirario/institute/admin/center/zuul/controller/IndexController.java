/*
 * Serves "/" and "/index": redirects to the configured URI when it has non-blank text, otherwise
 * renders the "index" view.
 */
package com.mirario.institute.admin.center.zuul.controller;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class IndexController {
	@Value("${application.index.redirect.uri}")
	private String redirectUri;

	@RequestMapping(path = { "/", "/index" })
	public String index() {
		if (redirectUri != null && redirectUri.trim().length() != 0) {
			return "redirect:" + redirectUri;
		}

		return "index";
	}
}
