/*
 * Cookie settings that reuse the CAS cookie property model, with the name preset to CAS_TRACE_ID
 * unless a bound name overrides it.
 */
package com.mirario.institute.cas.site.configuration.properties;

import org.apereo.cas.configuration.model.support.cookie.CookieProperties;

public class IdentityCookieProperties extends CookieProperties{

    private static final long serialVersionUID = 9100377639067682691L;

    public IdentityCookieProperties() {
        super.setName("CAS_TRACE_ID");
    }

    public String toString() {
        return "IdentityCookieProperties()";
    }
}
