/*
 * Reuses the Service entity as load response data by subclassing it and adding only the load
 * marker interface and an id.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Service;

public class ServiceLoadResponseData extends Service implements IApiLoadResponseData {

	private static final long serialVersionUID = 365316676175145317L;
}
