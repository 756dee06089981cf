/*
 * Copies a GrantedRoleDetail into a subclass that also implements IApiLoadResponseData, so the
 * same role-grant fields can be returned as a load response.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleDetail;

public class GrantedRoleDetailResponseData extends GrantedRoleDetail implements IApiLoadResponseData {

	private static final long serialVersionUID = -2873867144806561610L;
	
	/**
	 * A null argument yields an instance with none of these fields set, rather than null or an
	 * exception. Otherwise exactly five values are copied: role id, grant expiry date, role name,
	 * grant date and id. A field added to GrantedRoleDetail is not carried over unless a line is
	 * added here.
	 */
	public static GrantedRoleDetailResponseData of(GrantedRoleDetail grantedRoleDetail) {
		GrantedRoleDetailResponseData grantedGroupRoleDetailResponseData = new GrantedRoleDetailResponseData();
		if (grantedRoleDetail == null) {
			return grantedGroupRoleDetailResponseData;
		}
		
		grantedGroupRoleDetailResponseData.setRoleId(grantedRoleDetail.getRoleId());
		grantedGroupRoleDetailResponseData.setGrantExpiredDate(grantedRoleDetail.getGrantExpiredDate());
		grantedGroupRoleDetailResponseData.setRoleName(grantedRoleDetail.getRoleName());
		grantedGroupRoleDetailResponseData.setGrantDate(grantedRoleDetail.getGrantDate());
		grantedGroupRoleDetailResponseData.setId(grantedRoleDetail.getId());
		
		return grantedGroupRoleDetailResponseData;
	}

}
