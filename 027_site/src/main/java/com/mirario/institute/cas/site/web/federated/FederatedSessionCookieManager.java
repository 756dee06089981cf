/*
 * Carries the whole HTTP session across a round trip in a cookie: store copies every session
 * attribute into an ordered map, serializes it with the configured StringSerializer, hex-encodes
 * the result and writes it as the cookie value. restore reads that cookie back, decodes and
 * deserializes it into session attributes, and then deletes the cookie. Nothing comes back unless
 * store ran earlier for the same browser; with no cookie or a blank one, restore only deletes the
 * cookie.
 */
package com.mirario.institute.cas.site.web.federated;

import com.google.common.collect.Maps;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.val;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.util.EncodingUtils;
import org.apereo.cas.util.serialization.StringSerializer;
import org.apereo.cas.web.support.CookieRetrievingCookieGenerator;

public class FederatedSessionCookieManager {

	private final CookieRetrievingCookieGenerator cookieGenerator;
    private final StringSerializer<Map<String, Object>> serializer;
    
    
    public void store(final HttpServletRequest request, final HttpServletResponse response) {
        // A linked map keeps the attributes in enumeration order; every attribute is included, so
        // the serializer has to handle every value type kept in the session.
        val session = Maps.<String, Object>newLinkedHashMap();
        val webSession = request.getSession();

        val e = webSession.getAttributeNames();
        while (e.hasMoreElements()) {
            val name = e.nextElement();
            val value = webSession.getAttribute(name);
            session.put(name, value);
        }

        val cookieValue = serializeSessionValues(session);
        this.cookieGenerator.addCookie(request, response, cookieValue);
    }

    public void restore(final HttpServletRequest request, final HttpServletResponse response) {
        val value = this.cookieGenerator.retrieveCookieValue(request);
        if (StringUtils.isNotBlank(value)) {
            val blob = EncodingUtils.hexDecode(value);
            val session = this.serializer.from(blob);
            session.forEach((k, v) -> request.getSession().setAttribute(k, v));
        }
        // Runs whether or not a cookie was found, so a saved session is applied at most once.
        this.cookieGenerator.removeCookie(response);
    }

    private String serializeSessionValues(final Map<String, Object> attributes) {
        // Hex encoding gives two characters per byte, so the cookie value holds only hex digits.
        val blob = this.serializer.toString(attributes);
        return EncodingUtils.hexEncode(blob);
    }

	public FederatedSessionCookieManager(CookieRetrievingCookieGenerator cookieGenerator,
			StringSerializer<Map<String, Object>> serializer) {
		super();
		this.cookieGenerator = cookieGenerator;
		this.serializer = serializer;
	}

    
    
}
