/*
 * Produces ID-token strings: a fresh unique ID with the ID-Token prefix becomes the jti, which
 * JJWTTokenUtil turns into a token together with the caller's claims.
 */
package com.mirario.institute.cas.site.services;

import com.mirario.institute.cas.site.common.util.JJWTTokenUtil;

import java.util.Map;

import org.apereo.cas.ticket.UniqueTicketIdGenerator;
import org.apereo.cas.util.DefaultUniqueTicketIdGenerator;

public class CasServerIdTokenGenerator {
	
	private static final String PREFIX = "ID-Token";
	/**
	 * One static generator instance serves every call.
	 */
	private static final UniqueTicketIdGenerator defaultIdTokenGenerator = new DefaultUniqueTicketIdGenerator();

    public static String generateIdToken(Map<String, Object> claims) {
    		String jti = defaultIdTokenGenerator.getNewTicketId(PREFIX);
        return JJWTTokenUtil.instance().generateToken(jti, claims);
    }
}
