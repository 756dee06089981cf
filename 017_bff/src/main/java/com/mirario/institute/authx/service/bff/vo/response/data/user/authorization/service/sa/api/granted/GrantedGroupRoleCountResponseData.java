/*
 * Returns per-group role counts as a list of GrantedGroupRoleCount objects in one field with
 * Lombok-generated accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroupRoleCount;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedGroupRoleCountResponseData implements IApiResponseData {

	private static final long serialVersionUID = 379954345144089505L;

	private List<GrantedGroupRoleCount> grantedGroupRoleCounts;
}
