/*
 * Serves a slider captcha in four steps that share one token entry in `CaptchaTokenStore`. `/init`
 * issues the token. `/position` stores the client's `SlideInfo` and a start position. `/track`
 * runs `SildeValidator` on the submitted track and stores the result with the user agent and
 * client address. `/verify` reports that result once and expires the token. `/position` must come
 * before `/track`, which reads the stored start position back. Every save passes a lifetime of 600
 * and so refreshes the entry.
 */
package com.mirario.institute.cas.site.captcha.slide;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.captcha.store.CaptchaTokenInfo;
import com.mirario.institute.cas.site.captcha.store.CaptchaTokenStore;
import com.mirario.institute.cas.site.captcha.store.CaptchaTokenUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController("slideCaptchaController")
@RequestMapping(path = "/captcha/slide")
public class SlideCaptchaController {

	/**
	 * Passed to `getHeader`, which matches header names without regard to case.
	 */
	public static final String USER_AGENT_HEADER = "user-agent";

	@Autowired
	private CaptchaTokenStore captchaTokenStore;
	
	/**
	 * Also sets the number of points in the track that `SildeValidator.main` simulates.
	 */
	public static final int SLIDE_LENGTH = 300;

	@GetMapping(path = "/init")
	public String initSlideCaptcha() {

		String captchaToken = CaptchaTokenUtil.generateKey();

		CaptchaTokenInfo captchaTokenInfo = new CaptchaTokenInfo(captchaToken);

		// The key returned by the store replaces the generated one and is what the client
		// receives.
		captchaToken = captchaTokenStore
				.saveCaptchaTokenInfo(captchaTokenInfo, 600);

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("captchaToken", captchaToken);

		return jsonObject.toJSONString();
	}

	/**
	 * 记录初始位置
	 * 
	 * @param captchaToken
	 * @param slideInfo
	 * @return 初始坐标的 JSON
	 */
	@PostMapping(path = "/position")
	public String loadSlideCaptcha(@RequestParam(name = "captchaToken") String captchaToken
			, @RequestBody SlideInfo slideInfo) {

		CaptchaTokenInfo captchaTokenInfo = captchaTokenStore
				.loadCaptchaTokenInfo(captchaToken);
		if (captchaTokenInfo == null) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("result", "error");
			return jsonObject.toJSONString();
		}

		//模拟初始坐标
		int initPositionX = 0;
		int initPositionY = 0;
		
		// Kept in the token entry for `/track` to read back.
		captchaTokenInfo.getCaptchaTokenInfo().put("slideInfo", slideInfo);
		captchaTokenInfo.getCaptchaTokenInfo().put("initPositionX", initPositionX);
		captchaTokenInfo.getCaptchaTokenInfo().put("initPositionY", initPositionY);
		
		captchaTokenStore.saveCaptchaTokenInfo(captchaTokenInfo, 600);

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("initPositionX", initPositionX);
		jsonObject.put("initPositionY", initPositionY);

		return jsonObject.toJSONString();
	}

	/**
	 * 记录移动轨迹
	 * 
	 * @param captchaToken
	 * @param slideTrackInfo
	 * @param request
	 * @param response
	 * @return 结果 JSON
	 */
	@PostMapping(path = "/track")
	public String submitSlideCaptcha(@RequestParam(name = "captchaToken") String captchaToken
			, @RequestBody SlideTrackInfo slideTrackInfo
			, HttpServletRequest request, HttpServletResponse response) {

		CaptchaTokenInfo captchaTokenInfo = captchaTokenStore
				.loadCaptchaTokenInfo(captchaToken);
		if (captchaTokenInfo == null) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("result", "error");
			return jsonObject.toJSONString();
		}

		// get user-agent
		String userAgent = request.getHeader(USER_AGENT_HEADER);
		// get client ip
		String clientIpAddress = request.getRemoteAddr();
		
		SlideInfo slideInfo = new SlideInfo();
		// Without a stored `SlideInfo`, a fresh default instance is passed to the validator.
		if (captchaTokenInfo.getCaptchaTokenInfo().containsKey("slideInfo")) {
			slideInfo = (SlideInfo) captchaTokenInfo.getCaptchaTokenInfo().get("slideInfo");
		}
		// If `/position` never ran, the lookup gives null and `String.valueOf` makes "null", so
		// `Integer.valueOf` throws `NumberFormatException`.
		int initPositionX = Integer.valueOf(String.valueOf(captchaTokenInfo.getCaptchaTokenInfo().get("initPositionX")));
		int initPositionY = Integer.valueOf(String.valueOf(captchaTokenInfo.getCaptchaTokenInfo().get("initPositionY")));

		// The raw track, user agent and client address are kept alongside the result.
		captchaTokenInfo.getCaptchaTokenInfo().put("trackInRequest", slideTrackInfo);
		captchaTokenInfo.getCaptchaTokenInfo().put("userAgent", userAgent);
		captchaTokenInfo.getCaptchaTokenInfo().put("clientIpAddress", clientIpAddress);
		
		boolean verifyResult = false;
		//空验证
		if(slideTrackInfo != null 
				&& slideTrackInfo.getTrackPoints() != null
				&& slideTrackInfo.getTrackPoints().size() > 0) {
			verifyResult = SildeValidator.validate(slideInfo, initPositionX, initPositionY
					, slideTrackInfo);
		}
		
		captchaTokenInfo.setVerifyResult(verifyResult);
		
		captchaTokenStore.saveCaptchaTokenInfo(captchaTokenInfo, 600);

		JSONObject jsonObject = new JSONObject();
		// A known token always gets "ok"; whether the track passed is revealed only through
		// `/verify`.
		jsonObject.put("result", "ok");

		return jsonObject.toJSONString();
	}

	@PostMapping(path = "/verify")
	public String verifyImageWordCaptcha(@RequestParam(name = "captchaToken") String captchaToken
			, HttpServletRequest request, HttpServletResponse response) {

		CaptchaTokenInfo captchaTokenInfo = captchaTokenStore
				.loadCaptchaTokenInfo(captchaToken);
		if (captchaTokenInfo == null) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("result", "error");
			return jsonObject.toJSONString();
		}

		// Expiring the token before answering means a second verify of the same token gets
		// "error".
		captchaTokenStore.expireCaptchaTokenInfo(captchaToken);

		JSONObject jsonObject = new JSONObject();
		// Written as the string "true" or "false", not as a JSON boolean.
		jsonObject.put("verifyResult", String.valueOf(captchaTokenInfo.isVerifyResult()));

		return jsonObject.toJSONString();
	}
}
