/*
 * Answers a role group creation with only the id String, set and read through Lombok accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RolegroupCreateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 28853941026771645L;

	private String id;
}
