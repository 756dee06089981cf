/*
 * Reply data for removing a login mode, holding a single success string with Lombok getter and
 * setter.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LoginModeRemoveResponseData implements IApiResponseData {

	private static final long serialVersionUID = 977374028276464107L;

	private String success;
}
