/*
 * Reply data for updating a user, holding one success string with Lombok-generated getter and
 * setter.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserUpdateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 261340311297437254L;

	private String success;
}
