/*
 * Consumes a captcha token in the login flow. When the switch is on, the token is loaded from
 * CaptchaTokenStore and expired at once, and only a stored result whose isVerifyResult is true
 * lets the login through. A failure adds an error message coded "captchaError" and signals an
 * event of the same name for the flow to route.
 */
package com.mirario.institute.cas.site.web.flow.actions;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.web.support.WebUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.binding.message.MessageBuilder;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

import com.mirario.institute.cas.site.captcha.store.CaptchaTokenInfo;
import com.mirario.institute.cas.site.captcha.store.CaptchaTokenStore;
import com.mirario.institute.cas.site.config.ConfigManager;

/**
 * With config "casServer.config.captchaVerifyEnabled", a login is let through only with a captcha
 * token (request parameter "captchaToken") that a captcha verification marked as passed; each
 * token serves once. With skipN, a request that carries no token is not asked for one.
 */
public class CasServerValidateCaptchaAction extends AbstractAction {

	public static final String EVENT_ID_CAPTCHA_ERROR = "captchaError";

	@Autowired
	private CaptchaTokenStore captchaTokenStore;

	/**
	 * When true, a blank or missing token counts as success; when false, it is a captcha error.
	 */
	private final boolean skipN;
	private final ConfigManager configManager;

	public CasServerValidateCaptchaAction(boolean skipN, ConfigManager configManager) {
		this.skipN = skipN;
		this.configManager = configManager;
	}

	@Override
	protected Event doExecute(RequestContext requestContext) throws Exception {
		if (!configManager.getConfigValue("casServer.config.captchaVerifyEnabled", false)) {
			return success();
		}
		HttpServletRequest request = WebUtils.getHttpServletRequestFromExternalWebflowContext(requestContext);
		String captchaToken = request.getParameter("captchaToken");
		if (StringUtils.isBlank(captchaToken)) {
			return skipN ? success() : captchaError(requestContext);
		}
		CaptchaTokenInfo captchaTokenInfo = captchaTokenStore.loadCaptchaTokenInfo(captchaToken);
		// Expiring before the result is checked spends the token even on a failed attempt, so
		// replaying a token that already passed finds nothing and is refused.
		captchaTokenStore.expireCaptchaTokenInfo(captchaToken);
		if (captchaTokenInfo != null && captchaTokenInfo.isVerifyResult()) {
			return success();
		}
		return captchaError(requestContext);
	}

	private Event captchaError(RequestContext requestContext) {
		requestContext.getMessageContext().addMessage(
				new MessageBuilder().error().code(EVENT_ID_CAPTCHA_ERROR).defaultText(EVENT_ID_CAPTCHA_ERROR).build());
		return getEventFactorySupport().event(this, EVENT_ID_CAPTCHA_ERROR);
	}

}
