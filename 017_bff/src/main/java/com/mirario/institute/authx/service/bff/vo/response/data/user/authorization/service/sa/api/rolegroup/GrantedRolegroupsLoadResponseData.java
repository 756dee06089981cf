/*
 * Returns granted role groups as a list of String-keyed maps, whose keys are decided by the code
 * that fills it.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedRolegroupsLoadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 357237550545142882L;

	private List<Map<String, Object>> grantedRolegroups;
}
