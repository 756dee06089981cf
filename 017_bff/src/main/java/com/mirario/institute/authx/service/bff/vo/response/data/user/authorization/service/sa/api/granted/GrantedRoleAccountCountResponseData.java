/*
 * Returns per-role account counts as a list of GrantedRoleAccountCount objects in one field with
 * Lombok-generated accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRoleAccountCount;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedRoleAccountCountResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1113909942221158681L;

	private List<GrantedRoleAccountCount> grantedRoleAccountCounts;
}
