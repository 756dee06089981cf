/*
 * Load response that takes all its fields from Config and declares nothing but its own
 * serialVersionUID.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Config;

public class ConfigLoadResponseData extends Config implements IApiLoadResponseData {

	private static final long serialVersionUID = 146831564662413628L;
}
