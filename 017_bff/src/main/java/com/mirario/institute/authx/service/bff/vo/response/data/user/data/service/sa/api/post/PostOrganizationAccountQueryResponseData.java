/*
 * Response payload declaring only a serialVersionUID, so the response it represents carries no
 * fields of its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.post;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PostOrganizationAccountQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 539426687573815471L;
}
