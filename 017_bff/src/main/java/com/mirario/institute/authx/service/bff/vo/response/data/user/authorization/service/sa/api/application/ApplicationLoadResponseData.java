/*
 * Exposes an Application entity as load response data by subclassing it, so the response holds
 * Application's inherited properties and is typed by the load marker interface.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.Application;

public class ApplicationLoadResponseData extends Application implements IApiLoadResponseData {

	private static final long serialVersionUID = 20539766979811792L;
}
