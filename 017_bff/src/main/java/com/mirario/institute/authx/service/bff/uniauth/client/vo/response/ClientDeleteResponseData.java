/*
 * Response data for deleting a client, holding only a message string with Lombok getter and
 * setter.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClientDeleteResponseData implements IApiResponseData {

	private static final long serialVersionUID = 990610110917674096L;

	private String message;
}
