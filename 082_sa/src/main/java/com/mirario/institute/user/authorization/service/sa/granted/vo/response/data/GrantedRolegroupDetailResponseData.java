/*
 * Copies a GrantedRolegroupDetail into a subclass that also implements IApiLoadResponseData, so
 * the role-group grant fields can be returned as a load response.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRolegroupDetail;

public class GrantedRolegroupDetailResponseData extends GrantedRolegroupDetail implements IApiLoadResponseData {

	private static final long serialVersionUID = -2873867144806561610L;
	
	/**
	 * A null argument returns an instance with none of these fields set, not null. Otherwise five
	 * values are copied: role group id, grant expiry date, role name, grant date and id. Any other
	 * field of GrantedRolegroupDetail stays unset unless it is added to this list.
	 */
	public static GrantedRolegroupDetailResponseData of(GrantedRolegroupDetail grantedRolegroupDetail) {
		GrantedRolegroupDetailResponseData grantedGroupRolegroupDetailResponseData = new GrantedRolegroupDetailResponseData();
		if (grantedRolegroupDetail == null) {
			return grantedGroupRolegroupDetailResponseData;
		}
		
		grantedGroupRolegroupDetailResponseData.setRolegroupId(grantedRolegroupDetail.getRolegroupId());
		grantedGroupRolegroupDetailResponseData.setGrantExpiredDate(grantedRolegroupDetail.getGrantExpiredDate());
		grantedGroupRolegroupDetailResponseData.setRoleName(grantedRolegroupDetail.getRoleName());
		grantedGroupRolegroupDetailResponseData.setGrantDate(grantedRolegroupDetail.getGrantDate());
		grantedGroupRolegroupDetailResponseData.setId(grantedRolegroupDetail.getId());
		
		return grantedGroupRolegroupDetailResponseData;
	}

}
