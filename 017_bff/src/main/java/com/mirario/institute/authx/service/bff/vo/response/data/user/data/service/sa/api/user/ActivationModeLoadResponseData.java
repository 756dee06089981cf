/*
 * Reply data for loading an activation mode; it carries only a success string, not the mode's
 * fields.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ActivationModeLoadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 319185716515378285L;

	private String success;
}
