/*
 * Only reorders constructor arguments: name, path, max age, secure flag, domain, cookie value
 * manager, remember-me max age and http-only flag go unchanged to CookieRetrievingCookieGenerator
 * in its own order.
 */
package com.mirario.institute.cas.site.web.support;

import org.apereo.cas.web.support.CookieRetrievingCookieGenerator;
import org.apereo.cas.web.support.CookieValueManager;

/**
 * The ticket-granting cookie (TGC) generator of the site, with remember-me max age.
 */
public class CasServerTGCCookieRetrievingCookieGenerator extends CookieRetrievingCookieGenerator {

	public CasServerTGCCookieRetrievingCookieGenerator(CookieValueManager casCookieValueManager, String name, String path,
			String domain, int rememberMeMaxAge, boolean secure, int maxAge, boolean httpOnly) {
		super(name, path, maxAge, secure, domain, casCookieValueManager, rememberMeMaxAge, httpOnly);
	}

}
