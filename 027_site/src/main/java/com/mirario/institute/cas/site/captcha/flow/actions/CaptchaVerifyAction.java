/*
 * Gates a Spring Web Flow step on a captcha check. When the configured flag is on, it takes the
 * `captchaToken` request parameter and POSTs it to a captcha controller on localhost. The
 * `casServer.config.captchaVerifyType` value picks that controller's path. The JSON `verifyResult`
 * of the reply becomes either `success()` or a `captchaError` event that carries an error message.
 * Settings are looked up through `ConfigManager` on every execution, so config changes take effect
 * on the next request.
 */
package com.mirario.institute.cas.site.captcha.flow.actions;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.core.utils.HttpUtils;
import com.mirario.institute.cas.site.config.Config;
import com.mirario.institute.cas.site.config.ConfigManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.HttpResponse;
import org.apereo.cas.web.support.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.binding.message.MessageBuilder;
import org.springframework.binding.message.MessageContext;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

public class CaptchaVerifyAction extends AbstractAction {

	private static final Logger log = LoggerFactory.getLogger(CaptchaVerifyAction.class);
	
    /**
     * Used three times: as the event id returned on failure, and as both the message code and the
     * default text of the error message.
     */
    public static final String EVENT_ID_CAPTCHA_ERROR = "captchaError";
    
	private final ConfigManager configManager;
	
	/**
	 * A key that is absent yields `defaultValue`. A key that is present yields true only if its
	 * value parses as true with `Boolean.valueOf`, which ignores case, so "TRUE" passes while
	 * "yes", "1" or null give false.
	 */
	private boolean isConfigEnabled(String configKey, boolean defaultValue) {
		Config config = configManager.getConfigs().get(configKey);
		if(config == null) {
			return defaultValue;
		}
		String configValue = config.getConfigValue();
		return (configValue != null && Boolean.valueOf(configValue));
	}

	/**
	 * Collapses an absent key, a null value and an empty value into the single result null.
	 */
	private String getConfigValue(String configKey) {
		Config config = configManager.getConfigs().get(configKey);
		if(config == null) {
			return null;
		}
		String configValue = config.getConfigValue();
		if(configValue == null || configValue.isEmpty()) {
			return null;
		}
		return configValue;
	}

	@Override
	protected Event doExecute(final RequestContext requestContext)
			throws Exception {

		// The default is false, so a missing key turns verification off and every request passes.
		if(!isConfigEnabled("casServer.config.captchaVerifyEnabled", false)) {
			return success();
		}

		// Becomes a path segment of the verify URL, e.g. "image" selects /cas/captcha/image/verify
		// and "slide" selects /cas/captcha/slide/verify.
		String captchaVerifyType = getConfigValue("casServer.config.captchaVerifyType");
		
		HttpServletRequest request = WebUtils.getHttpServletRequestFromExternalWebflowContext(requestContext);
		
		String captchaTokenRequest = request.getParameter("captchaToken");
		// A missing or empty token fails at once, without any HTTP call.
		if(captchaTokenRequest == null || captchaTokenRequest.isEmpty()) {
			log.error("ValidateCaptcha Error, captchaTokenRequest is empty");
			return getError(requestContext);
		}
		
		// The token is URL-encoded, so a '+' or '&' in it is sent as %2B or %26 instead of being
		// read as a space or a new query parameter.
		String url = "http://localhost:8080/cas/captcha/"+ captchaVerifyType + "/verify?captchaToken=" + URLEncoder.encode(captchaTokenRequest, "UTF-8");
		
		boolean verifyResult = verifyCaptcha(url);
		
		if(verifyResult == true) {
			return success();
		} else {
			log.error("ValidateCaptcha Error, captchaTokenRequest [{}] verify fail"
					, captchaTokenRequest);
			return getError(requestContext);
		}
		
	}
	
	/**
	 * Adds an error message to the flow's `MessageContext` so the view can show it. It then
	 * returns the `captchaError` event, which the flow definition uses to choose its transition.
	 */
	private Event getError(final RequestContext requestContext) {

		MessageContext messageContext = requestContext.getMessageContext();
		messageContext.addMessage(
				new MessageBuilder().error()
						.code(EVENT_ID_CAPTCHA_ERROR)
						.defaultText(EVENT_ID_CAPTCHA_ERROR)
						.build());
		
		return getEventFactorySupport().event(this,
				EVENT_ID_CAPTCHA_ERROR);
	}

	/**
	 * Any exception from the call or the parsing is logged and leaves the result false, so a
	 * network or server failure counts as a failed captcha. The finally block hands the response
	 * to `HttpUtils.close` on every path.
	 */
	private boolean verifyCaptcha(String url) {

		boolean verifyResult = false;
		
		HttpResponse httpResponse = null;
		try {
			httpResponse = HttpUtils.execute(url, "POST");
			
			JSONObject resultJsonObject = parseJSONObject(httpResponse);
			
			if(resultJsonObject != null) {
				// The verify endpoints write this value as the string "true" or "false", which
				// `getBooleanValue` converts; a missing key reads as false.
				verifyResult = resultJsonObject.getBooleanValue("verifyResult");
			}
			
		} catch (Exception e) {
			log.info("Get verifyResult from url [{}] excption: ", url, e);
		} finally {
			HttpUtils.close(httpResponse);
		}
		
		return verifyResult;
	}

	/**
	 * Reads the whole body as UTF-8, joining lines without separators, and returns null for a null
	 * response or an I/O error. A JSON syntax error from `parseObject` is not caught here and
	 * reaches the catch in `verifyCaptcha`.
	 */
	private JSONObject parseJSONObject(HttpResponse httpResponse) {
		try {
			if(httpResponse == null) {
				return null;
			}
			
	        StringBuilder entityStringBuilder=new StringBuilder();
	        BufferedReader b = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(),"UTF-8"),8*1024);
	        String line=null;
	        while((line=b.readLine())!=null){
	            entityStringBuilder.append(line);
	        }
	        
	        log.debug("Fetch response [{}]", entityStringBuilder.toString());
	        
	        JSONObject resultJsonObject = JSONObject.parseObject(entityStringBuilder.toString());
			
			return resultJsonObject;
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * `ConfigManager` is supplied by the caller and consulted on every `doExecute`.
	 */
	public CaptchaVerifyAction(ConfigManager configManager) {
		this.configManager = configManager;
	}
}
