/*
 * Update response that takes all its fields from SecurityStrategy and declares nothing but its own
 * serialVersionUID.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.SecurityStrategy;

public class SecurityStrategyUpdateResponseData extends SecurityStrategy implements IApiResponseData {

	private static final long serialVersionUID = 573276585382692496L;
}
