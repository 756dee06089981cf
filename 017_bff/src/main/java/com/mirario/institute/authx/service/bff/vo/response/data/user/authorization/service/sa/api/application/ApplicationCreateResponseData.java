/*
 * Exposes an Application entity as create response data by subclassing it, so the response holds
 * Application's inherited properties and is typed by the create marker interface.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.application;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.Application;

public class ApplicationCreateResponseData extends Application implements IApiCreateResponseData {

	private static final long serialVersionUID = 933939392217171513L;
}
