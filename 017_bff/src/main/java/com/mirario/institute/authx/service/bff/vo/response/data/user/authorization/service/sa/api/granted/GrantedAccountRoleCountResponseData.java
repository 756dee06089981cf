/*
 * Returns per-account role counts as a list of GrantedAccountRoleCount objects in one field with
 * Lombok-generated accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedAccountRoleCount;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedAccountRoleCountResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1088271460216176897L;

	private List<GrantedAccountRoleCount> grantedAccountRoleCounts;
}
