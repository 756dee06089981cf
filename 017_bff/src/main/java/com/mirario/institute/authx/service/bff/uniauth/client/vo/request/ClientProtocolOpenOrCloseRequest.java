/*
 * Request body naming a protocol and whether to turn it on or off.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.vo.request;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClientProtocolOpenOrCloseRequest implements IApiRequest {

	private static final long serialVersionUID = 77107213550486088L;

	private String protocol;

	/**
	 * This is a primitive boolean, so it reads as false when never set.
	 */
	private boolean enable;
}
