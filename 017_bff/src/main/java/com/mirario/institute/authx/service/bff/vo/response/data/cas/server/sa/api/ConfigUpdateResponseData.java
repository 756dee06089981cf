/*
 * Update response that takes all its fields from Config and adds only its serialVersionUID.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Config;

public class ConfigUpdateResponseData extends Config implements IApiResponseData {

	private static final long serialVersionUID = 1142333664619117010L;
}
