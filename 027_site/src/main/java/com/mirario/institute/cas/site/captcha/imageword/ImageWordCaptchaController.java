/*
 * Serves an image-text captcha as four steps that share one token entry in `CaptchaTokenStore`.
 * `/init` creates the token. `/code.jpg` draws an image and stores its text under "code". `/code`
 * compares the user's answer and stores the outcome. `/verify` reports that outcome once and
 * expires the token. Each save passes a lifetime of 600 to the store, so every step also refreshes
 * the entry's expiry.
 */
package com.mirario.institute.cas.site.captcha.imageword;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.captcha.CaptchaGenerator;
import com.mirario.institute.cas.site.captcha.store.CaptchaTokenInfo;
import com.mirario.institute.cas.site.captcha.store.CaptchaTokenStore;
import com.mirario.institute.cas.site.captcha.store.CaptchaTokenUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController("imageWordCaptchaController")
@RequestMapping(path = "/captcha/image")
public class ImageWordCaptchaController {

	@Autowired
	private CaptchaTokenStore captchaTokenStore;

	@GetMapping(path = "/init")
	public String initImageWordCaptcha() {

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

	@GetMapping(path = "/code.jpg")
	public void loadImageWordCaptcha(@RequestParam(name = "captchaToken") String captchaToken
			, HttpServletRequest request, HttpServletResponse response) {

		response.setContentType("image/jpeg");// 设置相应类型,告诉浏览器输出的内容为图片
		response.setHeader("Pragma", "No-cache");// 设置响应头信息，告诉浏览器不要缓存此内容
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expire", 0);

		try {

			CaptchaTokenInfo captchaTokenInfo = captchaTokenStore
					.loadCaptchaTokenInfo(captchaToken);
			if (captchaTokenInfo == null) {
				// For an unknown or expired token the response ends with no image body, although
				// the image headers are already set.
				return;
			}

			// 输出图像验证码，并返回验证码文本
			String code = CaptchaGenerator.writeImageAndReturnText(response);

			// Every image request draws new text and overwrites the stored code, so only the most
			// recently loaded image can be answered correctly.
			captchaTokenInfo.getCaptchaTokenInfo().put("code", code);

			captchaTokenStore.saveCaptchaTokenInfo(
					captchaTokenInfo, 600);
		} catch (Exception e) {
			// Failures are only printed; the client still gets whatever was already written.
			e.printStackTrace();
		}
	}

	@PostMapping(path = "/code")
	public String submitImageWordCaptcha(@RequestParam(name = "captchaToken") String captchaToken
			, @RequestParam(name = "code") String code
			, HttpServletRequest request, HttpServletResponse response) {

		CaptchaTokenInfo captchaTokenInfo = captchaTokenStore
				.loadCaptchaTokenInfo(captchaToken);
		if (captchaTokenInfo == null) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("result", "error");
			return jsonObject.toJSONString();
		}

		// The answer is kept under "codeInRequest" next to the expected code.
		Object codeInToken = captchaTokenInfo.getCaptchaTokenInfo().get("code");
		
		captchaTokenInfo.getCaptchaTokenInfo().put("codeInRequest", code);
		// 尚未生成验证码时不能通过
		captchaTokenInfo.setVerifyResult(codeInToken != null && code.equalsIgnoreCase(String.valueOf(codeInToken)));
		
		captchaTokenStore.saveCaptchaTokenInfo(captchaTokenInfo, 600);

		JSONObject jsonObject = new JSONObject();
		// A known token always gets "ok", right or wrong; the outcome is revealed only through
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

		// expire this captchaToken
		captchaTokenStore.expireCaptchaTokenInfo(captchaToken);

		JSONObject jsonObject = new JSONObject();
		// Written as the string "true" or "false", not as a JSON boolean.
		jsonObject.put("verifyResult", String.valueOf(captchaTokenInfo.isVerifyResult()));

		return jsonObject.toJSONString();
	}
}
