/*
 * Load response that takes all its fields from AuthenticationLog and declares nothing but its own
 * serialVersionUID.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.AuthenticationLog;

public class AuthenticationLogLoadResponseData extends AuthenticationLog implements IApiLoadResponseData {

	private static final long serialVersionUID = 697247608112749765L;
}
