/*
 * Response data that answers whether a client exists, as a single boolean built through the static
 * factory.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

/**
 * Whether the client exists.
 */
@Getter
@Setter
public class ClientExistResponseData implements IApiResponseData {

	private static final long serialVersionUID = 352701914382582146L;

	private boolean exist;

	/**
	 * Builds the response in one call; for example, of(false) gives data whose isExist() returns
	 * false.
	 */
	public static ClientExistResponseData of(boolean exist) {
		ClientExistResponseData data = new ClientExistResponseData();
		data.setExist(exist);
		return data;
	}
}
