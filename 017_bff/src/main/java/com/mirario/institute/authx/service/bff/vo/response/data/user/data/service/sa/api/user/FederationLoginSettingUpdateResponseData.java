/*
 * Reply data for updating a federation login setting, made of one success string.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FederationLoginSettingUpdateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 983742437769116947L;

	/**
	 * Null until a setter is called.
	 */
	private String success;
}
