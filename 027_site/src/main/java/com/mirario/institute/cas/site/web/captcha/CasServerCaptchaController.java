/*
 * Serves GET /captcha/config as JSON: the two captcha settings from ConfigManager sit under data
 * in an envelope with code 0. An absent setting takes its default, so a fresh setup reports the
 * captcha as off with type slide.
 */
package com.mirario.institute.cas.site.web.captcha;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.config.ConfigManager;

/**
 * Tells the login page whether a captcha is asked for and which kind (slide, image, aliyunnc).
 */
@Controller("casServerCaptchaController")
public class CasServerCaptchaController {

	@Autowired
	private ConfigManager configManager;

	@GetMapping("/captcha/config")
	@ResponseBody
	public JSONObject config() {
		JSONObject data = new JSONObject();
		data.put("captchaVerifyEnabled", configManager.getConfigValue("casServer.config.captchaVerifyEnabled", false));
		data.put("captchaVerifyType", configManager.getConfigValue("casServer.config.captchaVerifyType", "slide"));
		JSONObject resp = new JSONObject();
		// The code is fixed at 0; this endpoint produces no other value.
		resp.put("code", 0);
		resp.put("data", data);
		return resp;
	}

}
