/*
 * Response payload with a single String field, success, exposed through Lombok accessors and null
 * until a caller assigns it.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SecuritySettingCreateResponseData implements IApiResponseData {

	private static final long serialVersionUID = 57647570898499580L;

	private String success;
}
