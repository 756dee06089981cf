/*
 * Handles "/" and "/index" by redirecting to a configured URI when one is set, or else by
 * rendering the "index" view.
 */
package com.mirario.institute.personal.security.center.zuul.controller;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class IndexController {

	@Value("${application.index.redirect.uri}")
	private String redirectUri;
	
	@RequestMapping(path = {"/", "/index"})
	public String index() {
		
		// A whitespace-only value counts as unset and falls through to the view.
		if(redirectUri != null && redirectUri.trim().length() != 0) {
			return "redirect:" + redirectUri;
		}
		
		return "index";

	}
	
}
