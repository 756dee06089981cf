package com.mirario.institute.cas.site.authentication.principal;

import org.apereo.cas.authentication.principal.AbstractWebApplicationService;

/**
 * The web application service the CAS server site creates for a login request.
 */
public class CasServerWebApplicationService extends AbstractWebApplicationService {

	private static final long serialVersionUID = -6417294398406315405L;

	public CasServerWebApplicationService() {
	}

	public CasServerWebApplicationService(String id, String originalUrl, String artifactId) {
		super(id, originalUrl, artifactId);
	}

}
