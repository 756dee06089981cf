/*
 * Returns a SecuritySetting entity as load-response data: it adds no fields and implements
 * IApiLoadResponseData rather than IApiResponseData, unlike the plain response classes.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.SecuritySetting;

public class SecuritySettingLoadResponseData extends SecuritySetting implements IApiLoadResponseData {

	private static final long serialVersionUID = 239265290620202035L;
}
