/*
 * Response data for setting a client's security group ids, holding only a message string with
 * Lombok accessors.
 */
package com.mirario.institute.authx.service.bff.uniauth.client.vo.response;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClientAppGroupIdsSetResponseData implements IApiResponseData {

	private static final long serialVersionUID = 947504749818903496L;

	private String message;
}
