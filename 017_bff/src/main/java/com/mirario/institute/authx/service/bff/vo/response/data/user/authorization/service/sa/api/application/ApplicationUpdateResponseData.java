/*
 * Answers an application update by subclassing Application, so the response holds that entity's
 * inherited properties.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.Application;

public class ApplicationUpdateResponseData extends Application implements IApiResponseData {

	private static final long serialVersionUID = 9954358264386302L;
}
