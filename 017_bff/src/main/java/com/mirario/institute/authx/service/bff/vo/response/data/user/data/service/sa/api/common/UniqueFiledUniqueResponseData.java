/*
 * Response payload with one String field, unique, exposed through Lombok accessors; it is null
 * until a caller sets it.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.common;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UniqueFiledUniqueResponseData implements IApiResponseData {

	private static final long serialVersionUID = 172900507339422936L;

	private String unique;
}
