/*
 * Reuses the Service entity as create response data by subclassing it, so the response carries
 * Service's inherited properties and the create marker interface.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Service;

public class ServiceCreateResponseData extends Service implements IApiCreateResponseData {

	private static final long serialVersionUID = 690871243786295758L;
}
