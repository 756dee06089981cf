/*
 * Wraps a Client as update response data by subclassing it, so the response carries every Client
 * property and adds no fields of its own.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.uniauth.client.dto.Client;

import org.springframework.beans.BeanUtils;

/**
 * The client, as API response data.
 */
public class ClientUpdateResponseData extends Client implements IApiResponseData {

	private static final long serialVersionUID = 229570068673733865L;

	/**
	 * Copies each property of the client onto a new instance through Spring's BeanUtils, a shallow
	 * copy: lists are shared, not duplicated.
	 */
	public static ClientUpdateResponseData of(Client client) {
		ClientUpdateResponseData data = new ClientUpdateResponseData();
		BeanUtils.copyProperties(client, data);
		return data;
	}
}
