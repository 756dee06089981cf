/*
 * Wraps the authorization method model of a service for the admin client.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceAuthMethodModel;
import lombok.Getter;
import lombok.Setter;

/**
 * 服务的授权方式
 */
@Getter
@Setter
public class DevServiceAuthMethodGetResponseData implements IApiResponseData {

	private static final long serialVersionUID = 5587245939158062071L;

	private DevServiceAuthMethodModel authMethod;

	/**
	 * The static factory stores the model as given, so a null model yields a response whose
	 * authMethod is null.
	 */
	public static DevServiceAuthMethodGetResponseData build(DevServiceAuthMethodModel authMethod) {
		DevServiceAuthMethodGetResponseData data = new DevServiceAuthMethodGetResponseData();
		data.authMethod = authMethod;
		return data;
	}
}
