/*
 * Reply data for loading a federation login setting; it holds only a success string, not the
 * setting's fields.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FederationLoginSettingLoadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 265151250374393092L;

	private String success;
}
