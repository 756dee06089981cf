/*
 * Response data for an API key refresh, holding the key as text plus a message string, with Lombok
 * getter and setter.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClientApiKeyRefreshResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1081165703049075182L;

	private String apiKey;

	private String message;
}
