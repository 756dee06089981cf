/*
 * Answers a service update by extending the Service entity, so the response holds its inherited
 * properties.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Service;

public class ServiceUpdateResponseData extends Service implements IApiResponseData {

	private static final long serialVersionUID = 537855304951412291L;
}
