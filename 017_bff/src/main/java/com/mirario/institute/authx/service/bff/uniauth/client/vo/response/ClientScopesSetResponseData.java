/*
 * Response data for setting a client's API scopes, holding only a message string with Lombok
 * accessors.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClientScopesSetResponseData implements IApiResponseData {

	private static final long serialVersionUID = 890758751632300598L;

	private String message;
}
