/*
 * Carries a business system role tree as a list of raw Maps in the field maps, with keys defined
 * by the code that fills it.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.common;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BusinessSystemRoleTreeResponseData implements IApiResponseData {

	private static final long serialVersionUID = 388540463375484627L;

	private List<Map> maps;
}
