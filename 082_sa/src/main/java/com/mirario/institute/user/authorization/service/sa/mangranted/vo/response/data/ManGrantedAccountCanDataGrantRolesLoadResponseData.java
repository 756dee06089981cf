/*
 * Carries the answer to a load request as a super-admin flag plus a list of ManGrantedAccountRole
 * entries. The constructor is private, so callers get an empty instance from of() and fill both
 * fields with one chained build call. The setters stay public for later changes. Until build or
 * setManGrantedAccountRoles runs, the role list is null.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;

import java.util.List;

public class ManGrantedAccountCanDataGrantRolesLoadResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = 1855471101759574193L;

	private boolean isSuperAdmin;
	private List<ManGrantedAccountRole> manGrantedAccountRoles;
	
	private ManGrantedAccountCanDataGrantRolesLoadResponseData() {
		super();
	}
	
	public static ManGrantedAccountCanDataGrantRolesLoadResponseData of() {
		ManGrantedAccountCanDataGrantRolesLoadResponseData data = new ManGrantedAccountCanDataGrantRolesLoadResponseData();
		return data;
	}
	
	/**
	 * Sets both fields through the setters and returns this, so it can chain straight after of().
	 * The list is stored as given, so later changes made by the caller show through here.
	 */
	public ManGrantedAccountCanDataGrantRolesLoadResponseData build(boolean isSuperAdmin, List<ManGrantedAccountRole> manGrantedAccountRoles) {
		this.setSuperAdmin(isSuperAdmin);
		this.setManGrantedAccountRoles(manGrantedAccountRoles);
		return this;
	}

	public boolean isSuperAdmin() {
		return isSuperAdmin;
	}

	public void setSuperAdmin(boolean isSuperAdmin) {
		this.isSuperAdmin = isSuperAdmin;
	}

	public List<ManGrantedAccountRole> getManGrantedAccountRoles() {
		return manGrantedAccountRoles;
	}

	public void setManGrantedAccountRoles(List<ManGrantedAccountRole> manGrantedAccountRoles) {
		this.manGrantedAccountRoles = manGrantedAccountRoles;
	}

}
