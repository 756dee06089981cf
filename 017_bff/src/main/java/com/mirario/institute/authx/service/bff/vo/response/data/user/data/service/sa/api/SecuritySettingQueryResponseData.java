/*
 * Response payload declaring no instance fields, so the response it is used for carries no data of
 * its own.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SecuritySettingQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 105678044266268591L;
}
