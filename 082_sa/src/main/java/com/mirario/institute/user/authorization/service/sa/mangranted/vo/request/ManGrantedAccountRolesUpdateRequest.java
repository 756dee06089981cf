/*
 * Request body for updating granted roles. It holds one expiry date and the list of account-role
 * entities to apply, through plain accessors with no checks.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.request;

import com.mirario.institute.common.vo.request.IApiCreateRequest;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;

import java.util.Date;
import java.util.List;

public class ManGrantedAccountRolesUpdateRequest implements IApiCreateRequest {

	private static final long serialVersionUID = 5910311988157399969L;
	
	/**
	 * One date applies to every entry in the list. Null is stored as given.
	 */
	private Date grantExpiredDate;
	
	private List<ManGrantedAccountRole> manGrantedAccountRoles;
	
	public Date getGrantExpiredDate() {
		return grantExpiredDate;
	}

	public void setGrantExpiredDate(Date grantExpiredDate) {
		this.grantExpiredDate = grantExpiredDate;
	}

	public List<ManGrantedAccountRole> getManGrantedAccountRoles() {
		return manGrantedAccountRoles;
	}

	public void setManGrantedAccountRoles(List<ManGrantedAccountRole> manGrantedAccountRoles) {
		this.manGrantedAccountRoles = manGrantedAccountRoles;
	}

	

}
