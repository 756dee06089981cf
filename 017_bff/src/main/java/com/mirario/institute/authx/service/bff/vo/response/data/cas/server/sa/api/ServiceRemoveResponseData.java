/*
 * Answers a service removal with the inherited properties of Service itself; it adds only a
 * serialization id of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.cas.server.sa.api.Service;

public class ServiceRemoveResponseData extends Service implements IApiResponseData {

	private static final long serialVersionUID = 271887165444459950L;
}
