/*
 * Returns the details of granted groups as a list of GrantedGroupDetail objects in one field with
 * Lombok-generated accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroupDetail;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedGroupDetailResponseData implements IApiResponseData {

	private static final long serialVersionUID = 873930591292707317L;

	private List<GrantedGroupDetail> grantedGroupDetails;
}
