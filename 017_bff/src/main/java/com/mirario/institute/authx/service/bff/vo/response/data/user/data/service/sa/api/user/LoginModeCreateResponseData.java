/*
 * Reply data for creating a login mode, carrying one success string behind Lombok-generated
 * accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LoginModeCreateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 364984822035673126L;

	/**
	 * Starts as null.
	 */
	private String success;
}
