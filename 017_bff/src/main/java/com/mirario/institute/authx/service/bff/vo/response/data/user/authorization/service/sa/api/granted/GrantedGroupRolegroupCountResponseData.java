/*
 * Returns per-group role group counts as a list of GrantedGroupRolegroupCount objects in one field
 * with Lombok-generated accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroupRolegroupCount;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedGroupRolegroupCountResponseData implements IApiResponseData {

	private static final long serialVersionUID = 223480710314223923L;

	private List<GrantedGroupRolegroupCount> grantedGroupRolegroupCounts;
}
