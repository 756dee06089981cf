/*
 * Returns the grants of an account as two separate String lists, one of role ids and one of role
 * group ids.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedAccountRoleIdsGetResponseData implements IApiResponseData {

	private static final long serialVersionUID = 792458586298927361L;

	private List<String> roleIds;

	private List<String> rolegroupIds;
}
