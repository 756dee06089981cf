/*
 * Returns the details of granted accounts as a list of GrantedAccountDetail objects in one field
 * with Lombok-generated accessors.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedAccountDetail;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedAccountDetailResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1142703189268015499L;

	private List<GrantedAccountDetail> grantedAccountDetails;
}
