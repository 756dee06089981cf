package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The ids of the roles and role groups granted to the groups.
 */
@Getter
@Setter
public class GrantedGroupRolesGetResponseData implements IApiResponseData {

	private static final long serialVersionUID = 7392325077608462957L;

	private List<String> roleIds;

	private List<String> rolegroupIds;
}
